/*
 * Forwards a click to onLazyClick only for a non-null view and only when clickEnable(v) returns
 * true.
 */
package com.jp.clear.transcendency.ext

import android.view.View

/**
 *
 * Des: 防抖动
 */
interface OnLazyClickListener : View.OnClickListener {

    fun onLazyClick(v: View)

    override fun onClick(v: View?) {
        v?.let {
            if (clickEnable(v))
                onLazyClick(v)
        }
    }
}

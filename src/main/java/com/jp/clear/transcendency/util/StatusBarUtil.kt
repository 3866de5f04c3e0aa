package com.jp.clear.transcendency.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /**
     * For a bar drawn under the status bar: adds the status-bar height to its top padding (and to
     * its height when that is fixed).
     */
    fun setPaddingSmart(context: Context, view: View) {
        val height = ImmersionBar.getStatusBarHeight(context)
        // Only fixed heights grow; match_parent and wrap_content are negative, and wrap_content
        // already grows with the padding.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        // Calling this twice adds the height twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    //dark 为 true 时状态栏文字图标为深色
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}

/*
 * A confirmation dialog: tapping sure runs the registered callback and then closes it, while
 * tapping cancel only closes it.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

class FFSeeVideoDialog(private val mContext: Context) : FFBaseDialog(mContext) {
    /**
     * This stays null until setOnClickAgree is called, and in that case tapping sure only
     * dismisses the dialog.
     */
    var onClickListen: OnClickListen? = null
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.yh_dialog_see_video
    }

    override fun setWidthScale() = 0.8f
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            // The callback runs before dismiss, so the dialog is still showing while it executes.
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

    }

    interface OnClickListen {
        fun onClickAgree()
    }
}

/*
 * Shows a tip dialog with one acknowledge button, at 0.8 width scale and with null enter and exit
 * animators.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.jp.clear.transcendency.R

/**
 * 知道了提示框
 */
class FFIKnowTipDialog(context: Context) : FFBaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dd_dialog_i_know_tip
    }

    override fun init() {
        // Calls onClickConfirm on the listener, when one is set, before dismissing, so the
        // callback runs while the dialog is still showing.
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener {
            onClickListen?.onClickConfirm()
            dismiss()
        }
    }

    var onClickListen: OnClickListen? = null

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfirm()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}

/*
 * Tells the user that file deletion has finished. It has a single button that calls onClickAgree
 * on the listener, if one is set, and then dismisses; the layout and the 0.8 width scale are
 * supplied through the base class hooks.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

/**
 * 删除文件完成确定弹框
 */
class FFDeleteFileFinishDialog(private val mContext: Context) : FFBaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.yh_dialog_delete_file_finish
    }

    override fun init() {
        // This is the only wired control; with no listener set, a click just closes the dialog.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
    }

    var onClickListen: OnClickListen? = null
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()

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

/*
 * Asks the user to confirm deleting the checked files and shows how many there are. Confirm calls
 * onClickAgree on the listener, if one is set, and then dismisses; cancel only dismisses.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

/**
 * 删除文件提示框
 */
class FFDeleteFileDialog(private val mContext: Context, var size: Int = 0) : FFBaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.yh_dialog_delete_file
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // size is read once here, so changing it later does not update the text; with size 3 the
        // text reads 您勾选了3个文件，是否确认删除？
        findViewById<TextView>(R.id.tv_content).text = "您勾选了" + size + "个文件，是否确认删除？"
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

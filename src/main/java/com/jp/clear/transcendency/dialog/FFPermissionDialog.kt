/*
 * Asks the user to grant a permission. The constructor type chooses the message: 0 for storage and
 * 1 for camera (flashlight). The agree button calls OnClickListen.onClickAgree and then dismisses
 * the dialog. Cancel only dismisses it. The dialog takes 80% of the screen width and has no
 * animations.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

class FFPermissionDialog(private val mContext: Context, var type: Int = 0) : FFBaseDialog(mContext) {

    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int = R.layout.yh_dialog_permission //初始化dialog布局

    override fun setEnterAnim(): AnimatorSet? = null //dialog进入动画

    override fun setExitAnim(): AnimatorSet? = null //dialog退出动画

    override fun setWidthScale(): Float = 0.8f  //dialog宽度占屏比

    override fun init() {
        click(findViewById<TextView>(R.id.tv_sure)) {
            onClickListen?.onClickAgree()
            dismiss()
        }
        click(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        // Any type other than 0 or 1 leaves the text that the layout defines for tv_content.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_content).text = "当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
            }
                 }
    }

    /**
     * 设置监听
     * @param onClickListen OnClickListen
     */
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }


    interface OnClickListen {
        fun onClickAgree()
    }

}

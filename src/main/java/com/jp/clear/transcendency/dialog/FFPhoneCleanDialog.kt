/*
 * Confirmation dialog for phone cleaning with two buttons. The view with id
 * dialog_phone_clean_cancel calls OnClickListen.onClickSure when a listener is set and then
 * dismisses. The view with id dialog_phone_clean_sure only dismisses. The dialog takes 80% of the
 * screen width and has no animations.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

class FFPhoneCleanDialog(var mContext: Context) : FFBaseDialog(mContext) {

    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int =
        R.layout.dialog_phone_clean //初始化dialog布局

    override fun setEnterAnim(): AnimatorSet? = null //dialog进入动画

    override fun setExitAnim(): AnimatorSet? = null //dialog退出动画

    override fun setWidthScale(): Float = 0.8f  //dialog宽度占屏比

    override fun init() {
        click(findViewById<TextView>(R.id.dialog_phone_clean_cancel)) {
           // The safe call keeps the listener optional; the dismiss that follows runs either way.
           onClickListen?.onClickSure()
            dismiss()
        }
        click(findViewById<TextView>(R.id.dialog_phone_clean_sure)) {
            dismiss()
        }
    }

    /**
     * 设置监听
     * @param onClickListen OnClickListen
     */
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }


    interface OnClickListen {

        fun onClickSure()
    }
}

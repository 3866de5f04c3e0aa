/*
 * Permission tip dialog with a settings button and a cancel button. The settings button calls
 * OnSelectQuitListener.sure when a listener is set and then dismisses. Cancel only dismisses. The
 * dialog takes 80% of the screen width and has no animations.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.jp.clear.transcendency.R

class FFPermissionsTipDialog(context: Context) : FFBaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    private val contentViewId: Int
    var tcontext: Context? = context

   //初始化dialog布局
    init {
        // The layout id is fixed at construction and returned by getContentViewId() to the base
        // dialog.
        contentViewId = R.layout.dd_dialog_permission_tip_zm //初始化dialog布局
    }

    override fun init() {
        findViewById<TextView>(R.id.bt_setting).setOnClickListener(View.OnClickListener {
           //退出dialog
            if (listener != null) {
                // The null check makes the listener optional; without one, the button only closes
                // the dialog.
                listener!!.sure()
            }
            dismiss()
        })
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener (View.OnClickListener { //退出dialog
            dismiss()
        })
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null //dialog进入动画
    }

    override fun setExitAnim(): AnimatorSet? {
        return null //dialog退出动画
    }

    override fun setWidthScale(): Float {
        return 0.8f //dialog宽度占屏比
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) { //退出dialog   界面的点击事件
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure() //退出dialog
    }
}

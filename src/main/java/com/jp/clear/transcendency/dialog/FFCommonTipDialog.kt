/*
 * Shows a shared tip dialog with a title, a content text, a confirm button and a cancel button
 * that can be hidden. init fills the views from the constructor values and wires both buttons.
 * Each click first calls its listener, when one is set, and then dismisses. Listeners are read at
 * click time, so they may be set before or after init.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView

import com.jp.clear.transcendency.R

/**
 * 共用提示框
 */
class FFCommonTipDialog(context: Context, title: String, content: String, private val isShowCancel: Boolean = true, private var confirm: String? = null) : FFBaseDialog(context) {
    private var mTitle: String = title
    private var mContent: String = content
    override fun getContentViewId(): Int {
        return R.layout.dd_dialog_common_tip
    }

    override fun init() {
        //取消
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onClickCancelListen?.onClickCancel()
            dismiss()
        }
        //确定
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.onClickConfirm()
            dismiss()
        }

        // An empty title hides the title view rather than leaving blank space; any other title
        // replaces the layout's text.
        if (mTitle.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        if (mContent != null) {
            findViewById<TextView>(R.id.tv_content).text = mContent
        }

        if (!isShowCancel) {
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE

        }

        // With confirm null, the button keeps the label from the layout.
        if (confirm != null) {
            findViewById<TextView>(R.id.tv_confirm).text = confirm
        }
    }

    /**
     * Replaces the content text; it relies on the content view already existing.
     */
    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_content).text = content
    }

    /**
     * Only changes the text, so a title that init hid because it was empty stays hidden.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    var onClickListen: OnClickListen? = null
    var onClickCancelListen: OnCancelClickListen? = null//取消监听

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun setCancelListen(onClickListen: OnCancelClickListen) {
        this.onClickCancelListen = onClickListen
    }

    interface OnClickListen {
        //确认
        fun onClickConfirm()
    }

    interface OnCancelClickListen {
        //取消
        fun onClickCancel()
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

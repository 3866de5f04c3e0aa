/*
 * Shows a first-run consent dialog whose body text holds two clickable links. Tapping either link
 * records "agreementDialogIsClick" in MmkvUtil and opens a web page through WebJHelper. The host
 * passes in an AgreementCallBack, and showAgreementDialog does this before show. The cancel button
 * only calls onDelay and leaves the dialog open. The agree button calls onAgree and then
 * dismisses. Outside taps are ignored, every key-down is consumed, and back finishes the owner
 * activity.
 */
package com.jp.clear.transcendency.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.wb.WebJHelper
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.SpanUtils

class AgreementDialogFF : Dialog {
    /**
     * Set through setCallBack; both button listeners dereference it with !!, so it must be
     * assigned before the user taps a button.
     */
    private var mCallBack: AgreementCallBack? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView adds content, so this order cannot
        // be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.yh_app_splash_dialog_agreement)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own background; the width
        // fills the screen and the height wraps the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "欢迎使用" + context.getString(R.string.app_name)

        val tvAgreement: TextView = findViewById(R.id.tv_agreement)
        // A transparent highlight stops a coloured block from flashing behind a link while it is
        // pressed.
        tvAgreement.highlightColor = Color.TRANSPARENT
        // The two bracketed titles are the link segments, and each carries its own ClickableSpan
        // that routes to Helper.
        SpanUtils.with(findViewById(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Forcing the colour and underline here means the link look does not depend on the
                // TextView's own link colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").create()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel only notifies the host and does not dismiss; the splash screen responds by
            // finishing the activity.
            mCallBack!!.onDelay()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // onAgree runs while the dialog is still showing, and the dialog dismisses itself
            // afterwards.
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * 按键监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true for every key keeps back from reaching the default cancel handling;
        // ownerActivity is non-null only when a caller set it, as showAgreementDialog does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    interface AgreementCallBack {
        fun onDelay()
        fun onAgree()
    }

    /**
     * Each link first sets the same click flag, then opens the page named by "user_agreement" or
     * "privacy_agreement", the same keys under which the splash stores the downloaded URLs.
     */
    object Helper {
        fun showAgreement(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            WebJHelper.showWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            WebJHelper.showWeb(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    companion object {
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            // A null activity shows nothing, so the callback is never invoked.
            val dialog = activity?.let { AgreementDialogFF(it) }
            if (dialog != null) {
                dialog.setCallBack(callBack)
                // Setting the owner is what lets the back key finish the activity.
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }

}

/*
 * An account-cancellation confirmation dialog whose wording depends on step. Step 1 replaces the
 * title, the button label and the body, while any other step replaces only the body and keeps the
 * layout's title and button text. Both bodies are parsed by Html.fromHtml, so their font tag shows
 * part of the sentence in red.
 */
package com.jp.clear.transcendency.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.click

class FFUnRegistAccountDialog(
    context: Context, private val step: Int
) : FFBaseDialog(context) {
    var onClickListen: OnClickListen? = null
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.yh_dialog_unregist_account
    }

    override fun setWidthScale() = 0.8f
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        if (step == 1){
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener is called and the dialog is dismissed; with no listener set, tapping only
        // dismisses.
        findViewById<TextView>(R.id.tv_sure).click {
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

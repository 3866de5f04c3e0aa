/*
 * Animates the stored WeChat size counting down to zero, then opens FinishActivityFF with
 * from_statu 5 and closes itself. dispatchKeyEvent swallows the back key, so the animation's end
 * listener is the usual way out of this screen.
 */
package com.jp.clear.transcendency.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.bumptech.glide.Glide
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.view.NumberAnimTextView

import kotlinx.android.synthetic.main.yh_activity_wechat_anim.*

class WeChatAnimActivityFF : FFBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_wechat_anim
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every back key event is consumed here, so the key never reaches onBackPressed.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_we_chat_clear)

        natv.setDuration(3000)
        // Counts down from the stored WeChat size to "0" over the 3000 ms duration.
        natv.setNumberString(FFAC.getInstance().getWxSize().toString(), "0")
        natv.setOnEndListener (object: NumberAnimTextView.OnEndListener {
            override fun onEnd() {
                // Skips the navigation if the activity is already closing when the animation ends.
                if (isFinishing) return

                // Replaces the activity's own intent property with the launch intent for the next
                // screen.
                intent = Intent(this@WeChatAnimActivityFF, FinishActivityFF::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun initData() {
    }
}

/*
 * Runs a WeChat-cleanup scan screen with sizes drawn at random, then hands off to
 * WeChatAnimActivityFF. initView first checks the stored "wx_time" and goes straight to
 * FinishActivityFF if the last visit was recent. Otherwise it picks four random byte sizes, starts
 * the oval animations and queues a handler message. When that message is handled, update() starts
 * the counter and slide animations. When the counter ends, the four sizes are shown and the next
 * activity starts.
 */
package com.jp.clear.transcendency.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.FFMessageYHWrap
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.AnimatorUtils
import com.jp.clear.transcendency.util.ArithUtil
import com.jp.clear.transcendency.util.DataCleanManager
import com.jp.clear.transcendency.util.SPUtils
import com.jp.clear.transcendency.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

class WeChatClearActivityFF : FFBaseActivity() {
    var expression: Long = 0
    var file: Long = 0
    var total: Long = 0
    private var wechatSize: Long = 0

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun update() {
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            -1f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f
        )
        translateAnimation.duration = 3000
        translateAnimation.fillAfter = true
        findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(translateAnimation)

        val div =
            ArithUtil.div(total + wechatSize + file + expression, 1024.0)
        val size = ArithUtil.div(div, 1024.0)

        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setDuration(3000)
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).numberString =
            FFAC.getInstance().wxSize.toString()
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setOnEndListener(object : NumberAnimTextView.OnEndListener{
            // If the screen was closed early through rl_deep_back, nothing runs, so no labels
            // change and no second activity opens.
            override fun onEnd() {
                if (isFinishing) return
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE
                // The headline shows FFAC's wxSize in MB, while the four rows below show the
                // random byte counts formatted by DataCleanManager, so the rows need not add up to
                // the headline.
                findViewById<TextView>(R.id.tv_total_cache).text = FFAC.getInstance().wxSize.toString() + "M"
                findViewById<TextView>(R.id.tv_cache).text =
                    DataCleanManager.getFormatSize(wechatSize)
                findViewById<TextView>(R.id.tv_cache_two).text =
                    DataCleanManager.getFormatSize(total)
                findViewById<TextView>(R.id.tv_cache_3).text =
                    DataCleanManager.getFormatSize(file)
                findViewById<TextView>(R.id.tv_cache_4).text =
                    DataCleanManager.getFormatSize(expression)
                val intent = Intent(this@WeChatClearActivityFF, WeChatAnimActivityFF::class.java)
                startActivity(intent)
                finish()

            }

        })

    }


    /**
     * Queues a message rather than calling update() directly. The handler runs it only after
     * initView returns, when the four sizes set after this call are already assigned; obj is never
     * read.
     */
    fun getAllPhotoInfo() {
        val message = Message()
        message.obj = 1
        handler.sendMessage(message)
    }

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_wechart_clear
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_wxzq")


        // Any visit within 5 minutes (300000 ms) of the stored "wx_time" skips the scan and opens
        // FinishActivityFF with from_statu 5.
        if (Date().time - SPUtils.getInstance().getLong("wx_time") < 1000 * 60 * 5) {
            var intent = Intent(this, FinishActivityFF::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent);
            finish()
        } else {
            getAllPhotoInfo()
            val random = Math.random()
            // Each size is 10 MiB plus up to 5 MiB, in [10485760, 15728640) bytes. For example,
            // random 0.5 gives 10485760 + 2621440 = 13107200.
            wechatSize = (1024 * 1024 * 10 + random * 1024 * 1024 * 5).toLong()
            total = (1024 * 1024 * 10 + Math.random() * 1024 * 1024 * 5).toLong()
            file = (1024 * 1024 * 10 + Math.random() * 1024 * 1024 * 5).toLong()
            expression = (1024 * 1024 * 10 + Math.random() * 1024 * 1024 * 5).toLong()
            AnimatorUtils.startAnim(findViewById(R.id.iv_oval))
            AnimatorUtils.startAnim(findViewById(R.id.iv_oval_one))
            AnimatorUtils.startAnim(findViewById(R.id.iv_oval_two))
            AnimatorUtils.startAnim(findViewById(R.id.iv_oval_3))
            AnimatorUtils.startAnim(findViewById(R.id.iv_oval_4))
            findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener {
                val intent = Intent(this, WeChatAnimActivityFF::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun initData() {
        // Saves the current time, which initView compares against on a later visit to decide
        // whether to skip the scan.
        SPUtils.getInstance().put("wx_time", Date().time)
        EventBus.getDefault().post(FFMessageYHWrap.getInstance("notifi"))

    }
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(FFMessageYHWrap.getInstance("show"))

    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the queued update message, so update() cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

}

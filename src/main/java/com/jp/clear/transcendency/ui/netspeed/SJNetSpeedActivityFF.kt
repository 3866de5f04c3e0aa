/*
 * Runs a network speed test through FFSpeedViewModel unless one finished less than five minutes
 * ago, judged by the "net_time" timestamp in SPUtils, in which case it goes straight to
 * SJFinishActivityFF in mode 6. During a test, the LiveData observer handles three kinds of steps:
 * delay, current speed and average speed. Current speed drives the gauge, tracks the peak in
 * mSpeedInfo and stores the formatted value in FFSourceConfig for the finish page. The
 * average-speed step ends the test: 500 ms later it saves the timestamp and opens the finish page.
 * Pending handler work is dropped in onDestroy.
 */
package com.jp.clear.transcendency.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.speed.FFSizeUtils
import com.jp.clear.transcendency.speed.FFSpeedTestStepInfo
import com.jp.clear.transcendency.speed.bean.FFSpeedInfo
import com.jp.clear.transcendency.speed.viewmodel.FFSpeedViewModel
import com.jp.clear.transcendency.config.FFSourceConfig
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.SPUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.cs_activity_net_speed.*

import java.util.Date

class SJNetSpeedActivityFF : FFBaseActivity() {

    private var mSpeedViewModel: FFSpeedViewModel? = null
    var mSpeedInfo: FFSpeedInfo? = null
    /**
     * Swallows the back key without finishing, so a running test cannot be left that way.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    override fun setLayoutId(): Int {
        return R.layout.cs_activity_net_speed
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "nettest")
        val currentTimeMillis = Date().time
        val lastTestTime = SPUtils.getInstance().getLong("net_time")

        // A test within the last five minutes goes straight to the result page
        if (currentTimeMillis - lastTestTime < 1000 * 60 * 5) {
            val mIntent = Intent(this,SJFinishActivityFF::class.java)
            mIntent.putExtra("from_statu",6)
            startActivity(mIntent)
            finish()
            return
        }
        tv_nds.setNumberString("10", "20")
        tv_nds.duration = 2000
        tv_up_speed.setNumberString("0.01", "5.00")
        tv_up_speed.duration = 2000
        tv_down_speed.setNumberString("100", "150")
        tv_down_speed.duration = 2000
        // ViewModelProviders.of(this) scopes the view model to this activity. Observing after
        // startSpeedTest still delivers the LiveData's current value, but earlier intermediate
        // steps are not replayed.
        mSpeedViewModel = ViewModelProviders.of(this).get(FFSpeedViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()
        // Created before observing so the non-null assertions inside the observer hold.
        mSpeedInfo = FFSpeedInfo()
        mSpeedViewModel!!.getSpeedTestStepInfoMutableLiveData().observe(this, Observer { stepInfo ->
            stepInfo?.let {
                val stepType = stepInfo.stepType
                val data = stepInfo.data
                when (stepType) {
                    // network delay
                    FFSpeedTestStepInfo.STEP_TYPE_NET_DELAY -> if (data > 0) {
                        tv_nds.text = "" + data
                        mSpeedInfo!!.setNetDelay(data)
                    } else {
                        tv_nds.text = "0.00"
                        mSpeedInfo!!.setNetDelay(-1)
                    }
                    // current speed
                    FFSpeedTestStepInfo.STEP_TYPE_CURRENT_SPEED -> {
                        val sizeFormat = FFSizeUtils.formatKbSize(data.toLong())
                        tv_speed.text = FFSizeUtils.formatDouble(sizeFormat.value)
                        tv_up_speed.setText(FFSizeUtils.formatDouble(sizeFormat.value))
                        speedTestView.setSpeedValue(data)
                        // Keeps the running peak of all current-speed samples.
                        if (data > mSpeedInfo!!.maxSpeed) {
                            mSpeedInfo!!.maxSpeed = data
                        }
                        // The finish page reads this value through getNet, so it must parse as a
                        // Float.
                        FFSourceConfig.getInstance().setTestNet(FFSizeUtils.formatDouble(sizeFormat.value).toFloat())
                    }
                    // test finished
                    FFSpeedTestStepInfo.STEP_TYPE_AVERAGE_SPEED -> {
                        // data is the measured average speed, shown in the same unit as the current
                        // speed.
                        val mKb = FFSizeUtils.formatDouble(FFSizeUtils.formatKbSize(data.toLong()).value)
                        tv_down_speed.text = mKb
                        mSpeedInfo!!.averageSpeed = data
                        // Only this path saves "net_time", so only a completed test starts the
                        // five-minute skip window. The isFinishing check keeps a closing activity
                        // from launching the finish page.
                        handler.postDelayed({
                            if(isFinishing){
                                return@postDelayed
                            }
                            SPUtils.getInstance()
                                .put("net_time", Date().time)
                            val mIntent1 = Intent(this,SJFinishActivityFF::class.java)
                            mIntent1.putExtra("from_statu",6)
                            startActivity(mIntent1)
                            finish()
                        },500)
                    }
                }
            }
        })

    }

    override fun initData() {
    }

    /**
     * Created with the main looper at construction time, so the delayed navigation runs on the UI
     * thread.
     */
    val handler = Handler()
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so the delayed navigation cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }
}

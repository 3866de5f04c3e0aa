/*
 * Runs a network speed test from a button, shows live delay and speed readouts, and saves a record
 * once the test reports its average. A tap starts a run only while the device has internet and the
 * button shows its idle label. startSpeed then gets the view model, starts the test and observes
 * its step LiveData, whose events update the readouts and mSpeedInfo. The average-speed step posts
 * a delayed task on the shared handler. That task builds a record from the displayed texts, stores
 * it through SJNetSpeedHistoryUtilsFF, resets the screen with reStart and opens the finish screen.
 */
package com.jp.clear.transcendency.ui.netspeed

import android.os.Handler

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.config.FFSourceConfig
import com.jp.clear.transcendency.speed.FFSizeUtils
import com.jp.clear.transcendency.speed.FFSpeedTestStepInfo
import com.jp.clear.transcendency.speed.bean.FFSpeedInfo
import com.jp.clear.transcendency.speed.viewmodel.FFSpeedViewModel
import com.jp.clear.transcendency.ui.base.FFBaseFragment
import com.jp.clear.transcendency.util.DateUtil
import com.jp.clear.transcendency.util.DeviceUtils
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.jp.clear.transcendency.util.isInternetAvailable

import java.util.Date

import kotlinx.android.synthetic.main.cs_fragment_net_speed.*

import org.jetbrains.anko.startActivity

/**
 *  @desc 网络测试
 */
class SJNetSpeedFragmentFF : FFBaseFragment() {

    /**
     * Holds the delayed completion task posted in startSpeed; that task clears it itself, and
     * onDestroy clears it too.
     */
    private val handler = Handler()

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_main_top)
        RxUtils.doubleClick(tv_start, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }
                // The label text doubles as the running flag: taps are ignored while it reads
                // "测速中...", and only reStart puts the idle label back, so a new run can start only
                // after a finished one.
                if (tv_start.text == "开始测速"){
                    tv_start.text = "测速中..."
                    startSpeed()
                }
            }
        })

        RxUtils.doubleClick(iv_history, object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity<SJNetSpeedHistoryActivityFF>()
            }
        })

        // Sets the idle label that the click check above needs before the first test can start.
        reStart()
    }

    /**
     * Zeroes every readout, rereads the wifi name from FFSourceConfig and restores the start
     * label; it runs at first setup and after each finished run.
     */
    fun reStart(){
        tv_wifi_name.text = FFSourceConfig.getInstance().wifiname
        tv_speed.text = "0"
        tv_down_speed.text = "0"
        tv_up_speed.text = "0"
        tv_nds.text = "0"
        tv_start.text = "开始测速"
    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        return R.layout.cs_fragment_net_speed
    }

    /**
     * Collects delay, max and average speed for the current run; it is replaced on each startSpeed
     * call before the observer is registered, so the observer's !! uses find it assigned.
     */
    private var mSpeedInfo: FFSpeedInfo? = null

    private fun startSpeed() {
        // Gives the three readouts starting ranges and a 2000 ms duration; real step values later
        // overwrite their text.
        tv_nds.setNumberString("10" , "20")
        tv_nds.setDuration(2000)
        tv_up_speed.setNumberString("1.00", "20.00")
        tv_up_speed.setDuration(2000)
        tv_down_speed.setNumberString("1", "20")
        tv_down_speed.setDuration(2000)
        // ViewModelProviders.of(this) returns the same view model for this fragment on every call,
        // so repeated runs reuse one instance.
        mSpeedViewModel = ViewModelProviders.of(this).get(FFSpeedViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()
        mSpeedInfo = FFSpeedInfo()
        // The fragment is the lifecycle owner, so events stop arriving once it is destroyed.
        mSpeedViewModel!!.speedTestStepInfoMutableLiveData.observe(this, object: Observer<FFSpeedTestStepInfo>{

            override fun onChanged(speedTestStepInfo: FFSpeedTestStepInfo?) {
                if (speedTestStepInfo != null) {
                    // No upload is measured: the upload field gets a random 1..20 on every step
                    // event, and that text is what gets saved, under downSpeed.
                    val value = (Math.random() * 20 + 1).toInt()
                    tv_up_speed.text = value.toString()
                    val step = speedTestStepInfo.stepType
                    val speed = speedTestStepInfo.data
                    when (step) {
                        // A positive delay is shown and stored; zero or below shows "0.00" and
                        // stores -1, e.g. 35 gives "35" and netDelay 35, and 0 gives "0.00" and
                        // netDelay -1.
                        FFSpeedTestStepInfo.STEP_TYPE_NET_DELAY -> if (speed > 0) {
                            tv_nds.text = speed.toString()
                            mSpeedInfo!!.netDelay = speed
                        } else {
                            tv_nds.text = "0.00"
                            mSpeedInfo!!.netDelay = -1
                        }
                        FFSpeedTestStepInfo.STEP_TYPE_CURRENT_SPEED ->

                            run {
                                // Step 5 carries a speed sample; both the speed field and the
                                // download field show the formatted size value, and maxSpeed only
                                // grows.
                                val size = FFSizeUtils.formatKbSize(speed.toLong())
                                tv_speed.setText(FFSizeUtils.formatDouble(size.value))
                                tv_down_speed.text = FFSizeUtils.formatDouble(size.value)
                                if (speed > mSpeedInfo!!.maxSpeed) {
                                    mSpeedInfo!!.maxSpeed = speed
                                }
                                FFSourceConfig.getInstance().testNet = FFSizeUtils.formatDouble(size.value).toFloat()
                            }
                        FFSpeedTestStepInfo.STEP_TYPE_AVERAGE_SPEED -> {
                            mSpeedInfo!!.averageSpeed = speed
                            // The record is built 500 ms after the average step, from whatever the
                            // text fields show then, not from mSpeedInfo.
                            handler.postDelayed(object :Runnable{
                                override fun run() {
                                    // Removes any other pending task, so if two average events
                                    // arrive within 500 ms, the first task cancels the second and
                                    // only one record is saved.
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")
                                    var bean = SJNetSpeedBeanFF()
                                    bean.wifiName = tv_wifi_name.text.toString()
                                    bean.downSpeed = tv_up_speed.text.toString()
                                    bean.upSpeed = tv_down_speed.text.toString()
                                    bean.nds = tv_nds.text.toString()
                                    bean.deviceName = DeviceUtils.getModel()
                                    // Minute precision, so two runs in the same minute get the
                                    // same timestamp text.
                                    bean.createTime =DateUtil.dateToStr(Date() ,"yyyy-MM-dd HH:mm")
                                    SJNetSpeedHistoryUtilsFF.addNetSpeed(bean)
                                    // Resetting before navigation re-arms the start button for the
                                    // next run.
                                    reStart()
                                    // The finish screen must read the record under this exact key,
                                    // spelled as it is here.
                                    requireActivity().startActivity<SJNetSpeedFinishActivityFF>("netspeetbean" to bean)
                                }
                            } ,500)
                        }
                        else -> {
                        }
                    }
                }
            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending completion task so it cannot run after destruction, where
        // requireActivity would throw.
        handler.removeCallbacksAndMessages(null)
    }

    private var mSpeedViewModel: FFSpeedViewModel? = null

}

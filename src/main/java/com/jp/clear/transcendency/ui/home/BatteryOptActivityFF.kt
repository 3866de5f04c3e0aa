/*
 * Shows a battery-optimisation screen: tv_battery is given a 4000 duration and a 0 to 100 range
 * with a % suffix while a one-second timer ticks four times. When the timer completes, the screen
 * opens FinishActivityFF with from_statu 4 and closes itself. The back and stop buttons and
 * onPause all dispose the timer and close the screen. The finish screen is therefore reached only
 * if the activity stays in the foreground for the whole run.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.yh_activity_battery_opt.*
import org.jetbrains.anko.startActivity

class BatteryOptActivityFF : FFBaseActivity() {

    private var mdDisposable: Disposable? = null
    private var isStartLoadGG: Boolean = false

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_battery_opt
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, false)

        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_stop, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()

            }
        })
        tv_battery.setDuration(4000)
        tv_battery.setNumberString("0", "100")
        tv_battery.setPostfixString("%")
        startTest()

    }

    private fun startTest() {
        // intervalRange(0, 4, 1, 1, SECONDS) emits 0 to 3, the first after 1 s and then one each
        // second, so it completes at about 4 s, in line with the 4000 duration. observeOn brings
        // the completion to the main thread, where the views are touched.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                tv_stop.setVisibility(View.GONE)
                toFinish()
            }
            .subscribe()
    }

    private fun toFinish() {
        // The from_statu value 4 is passed as an extra to FinishActivityFF.
        startActivity<FinishActivityFF>("from_statu" to 4)
        isStartLoadGG = false
        finish()

    }

    override fun onBackPressed() {
        // Back is ignored while isStartLoadGG is true. It is only ever set to false, so back always
        // disposes the timer and closes.
        if (!isStartLoadGG) {
            if (mdDisposable != null) {
                mdDisposable!!.dispose()
            }
            super.onBackPressed()
        }
    }

    /**
     * Leaving the foreground before the four ticks cancels the timer and closes the screen without
     * opening the finish screen. Starting FinishActivityFF also triggers this, which disposes the
     * already completed timer again.
     */
    override fun onPause() {
        super.onPause()
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
        isStartLoadGG = false
        finish()
    }
}

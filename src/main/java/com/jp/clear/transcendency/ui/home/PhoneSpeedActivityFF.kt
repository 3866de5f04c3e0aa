/*
 * Runs a four-second speed-up animation, then records the result and opens FinishActivityFF.
 * initView picks a random boost and starts a 0 to 100% number animation; startTest's timer
 * completes after four ticks, subtracts the boost from FFAC's speedup_size, stores the time under
 * "speed_time" and calls toFinish. Leaving through back, the stop button or onPause disposes the
 * timer first, so that completion never runs.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.android.synthetic.main.yh_activity_phone_speed.*
import org.jetbrains.anko.startActivity

class PhoneSpeedActivityFF : FFBaseActivity() {

    private var mdDisposable: Disposable? = null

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
        // nextInt(9) gives 0 to 8, so speedup ranges from 3 to 11; a draw of 5 gives 8.
        speedup = Random.nextInt(9) + 3
        tv_speedup.setDuration(4000)
        tv_speedup.setNumberString("0", "100")
        tv_speedup.setPostfixString("%")

        startTest()
    }


    private var isStartLoadGG = false

    private fun toFinish() {
        startActivity<FinishActivityFF>("from_statu" to 3)
        isStartLoadGG = false
        finish()
    }

    private var speedup: Int = 0
    private fun startTest() {
        // Emits 0 to 3 at 1, 2, 3 and 4 seconds and then completes, matching the 4000 ms
        // animation.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {

                }
                .doOnComplete {
                    tv_stop.visibility = View.GONE
                    // For example, a speedup_size of 80 and a speedup of 8 leave 72.
                    FFAC.getInstance().speedup_size = FFAC.getInstance().speedup_size - speedup
                    MmkvUtil.set("speed_time", System.currentTimeMillis())
                    toFinish()
                }.subscribe()
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int = R.layout.yh_activity_phone_speed

    override fun onBackPressed() {
        // Back is ignored while isStartLoadGG is true.
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposing here means going to the background abandons the test without updating
        // speedup_size or speed_time.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}

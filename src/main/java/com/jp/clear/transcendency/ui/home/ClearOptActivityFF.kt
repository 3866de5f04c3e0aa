/*
 * Runs a timed optimization screen with a score and three progress rows. initView either reuses
 * the stored score or draws a new one, then starts a timer that marks the rows done one by one.
 * Each row completion calls changeScore, which raises and stores the score only on a fresh run.
 * When the timer finishes, it stores the finish time that the next visit's ten-minute check reads,
 * then opens FinishActivityFF. Back presses and pauses dispose the timer so its callbacks stop.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.yh_activity_clear_opt.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class ClearOptActivityFF : FFBaseActivity() {

    private var score: Int = 0

    /**
     * True when the stored score is being reused, which makes changeScore leave both the displayed
     * and the saved score untouched.
     */
    private var keepSavedScore: Boolean = false

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_clear_opt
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

        // Within ten minutes of the last run the saved score is shown unchanged
        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") <= 1000 * 60 * 10) {
            score = MmkvUtil.getInt("clear_opt_score")
            keepSavedScore = true
        } else {
            // Random.nextInt(15) yields 0..14, so a fresh score starts between 65 and 79.
            score = Random.nextInt(15) + 65
            MmkvUtil.set("clear_opt_score", score)
            keepSavedScore = false
        }

        tv_opt_score.duration = 1500
        tv_opt_score.setNumberString("1", score.toString())
        startTest()
    }

    private var mdDisposable: Disposable? = null

    private var isStartLoadGG = false

    private fun startTest() {
        tv_progress_name_1.text = "优化中"
        tv_progress_name_2.text = "优化中"
        tv_progress_name_3.text = "优化中"

        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE

        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE

        // intervalRange emits 0..5, the first after 1 s and then one per second, so row 1 finishes
        // at about 2 s, row 2 at about 4 s and row 3 on completion at about 6 s. It is observed on
        // the main thread because each step changes views.
        mdDisposable =
            Flowable.intervalRange(0, 6, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it == 1L) {
                        tv_progress_name_1.text = "优化完成"
                        iv_progress_complate_1.visibility = View.VISIBLE
                        progressbar_1.visibility = View.GONE

                        changeScore()
                    } else if (it == 3L) {
                        tv_progress_name_2.text = "优化完成"
                        iv_progress_complate_2.visibility = View.VISIBLE
                        progressbar_2.visibility = View.GONE

                        changeScore()
                    }
                }
                .doOnComplete {
                    tv_progress_name_3.text = "优化完成"
                    iv_progress_complate_3.visibility = View.VISIBLE
                    progressbar_3.visibility = View.GONE

                    changeScore()

                    MmkvUtil.set("clear_opt_time", System.currentTimeMillis())

                    tv_stop.visibility = View.GONE

                    toFinish()
                }
                .subscribe()
    }

    /**
     * Each call adds 3..9, and a run makes three calls, so a fresh start of 65 ends between 74 and
     * 92.
     */
    private fun changeScore() {
        if (!keepSavedScore) {
            score += Random.nextInt(7) + 3
            MmkvUtil.set("clear_opt_score", score)
            tv_opt_score.text = "$score"
        }
    }

    private fun toFinish() {
        startActivity<FinishActivityFF>("from_statu" to 1)
        isStartLoadGG = false
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Disposing stops the timer so its completion cannot open FinishActivityFF after the
            // user has left.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()

        // Any pause ends the run before completion, so clear_opt_time is not written and the next
        // visit draws a fresh score unless an earlier run finished within ten minutes.
        mdDisposable?.dispose()

        isStartLoadGG = false

        finish()
    }

    override fun initData() {

    }

}

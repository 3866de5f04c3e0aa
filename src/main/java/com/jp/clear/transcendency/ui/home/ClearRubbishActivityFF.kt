/*
 * Runs a two-phase timed sequence on one screen. First a scan animation counts a displayed size up
 * to a stored value, then a clearing animation slides the result rows away and opens a finish
 * screen. initView wires the back and action buttons, scales the stored size and starts the scan
 * through startTest. The scan's completion relabels the action button, and only that label lets a
 * click reach startClear. Both phases run an RxJava interval timer observed on the main thread and
 * share mdDisposable, which back presses and onPause dispose.
 */
package com.jp.clear.transcendency.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.SizeUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.view.NumberAnimTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class ClearRubbishActivityFF : FFBaseActivity() {
    /**
     * Gate for onBackPressed: back is honoured only while this is false, and onPause resets it to
     * false.
     */
    private var isStartLoadGG = false
    /**
     * A tenth of the stored size, rounded to two decimals. The scan shows 1x, 3x, 6x and 8x of it
     * before jumping to the full stored value.
     */
    private var rubbishSize = 0.toDouble()
    /**
     * Holds the most recently started row slide; each clearing tick replaces it.
     */
    private var animator: ValueAnimator? = null
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_clear_rubbish
    }

    /**
     * Shared by both timers. startTest assigns it first, and startClear overwrites it only after
     * the scan has completed.
     */
    private var mdDisposable: Disposable?=null
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_waste))
        StatusBarUtil.darkMode(this,false)
        RxUtils.doubleClick(findViewById<View>(R.id.rl_waste),object :RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }

        })
        RxUtils.doubleClick(findViewById<View>(R.id.tv_stop),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // The action button's label is its state. The stop label leaves, and the post-scan
                // label starts clearing. Any other label, such as the in-progress text set below,
                // makes the click do nothing, so clearing cannot start twice.
                if (findViewById<TextView>(R.id.tv_stop).text.toString()=="停止"){
                    onBackPressed()
                }else if (findViewById<TextView>(R.id.tv_stop).text.toString()=="放心清理") {
                    findViewById<TextView>(R.id.tv_stop).text  = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish1).text = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish2).text = "清理中"
                    startClear()
                }
            }

        })
        rubbishSize = String.format(Locale.US, "%.2f",FFAC.getInstance().rubbish_size/10).toDouble()
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
        // The first count-up, from zero to rubbishSize over 1600 ms, runs before the first scan
        // step at 1600 ms.
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setNumberString("0.00",rubbishSize.toString())
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
        startTest()
    }

    private fun startClear() {
        // Emits 0 to 5, the first at once and then one per second. Ticks 0 to 4 each slide one row
        // away in 1000 ms, and tick 5 does nothing, so completion comes about 5 seconds after the
        // click.
        mdDisposable = Flowable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    when(t){
                        0L->{
                            // Animates from 0 to the screen width in pixels, so the row ends fully
                            // off screen to the right.
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_hclj), "translationX", 0.0f, SizeUtils.getScreenWidth(this@ClearRubbishActivityFF).toFloat())

                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        1L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_xzcl), "translationX", 0.0f, SizeUtils.getScreenWidth(this@ClearRubbishActivityFF).toFloat())

                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        2L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_gglj), "translationX", 0.0f, SizeUtils.getScreenWidth(this@ClearRubbishActivityFF).toFloat())

                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        3L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_wyazb), "translationX", 0.0f, SizeUtils.getScreenWidth(this@ClearRubbishActivityFF).toFloat())

                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        4L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_qtlj), "translationX", 0.0f, SizeUtils.getScreenWidth(this@ClearRubbishActivityFF).toFloat())

                            animator!!.duration = 1000
                            animator!!.start()
                        }
                    }
                }
                .doOnComplete{
                    // Zeroed before leaving, so the next read of the stored size reflects the
                    // clear.
                    FFAC.getInstance().rubbish_size = 0.toDouble()
                    toFinish()
                }
                .subscribe()
    }

    private fun startTest(){
        // Resets all five rows to their in-progress look before the timer starts: check icons
        // hidden, spinners shown.
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.VISIBLE
        // Emits 0 to 9, the first after 800 ms and then every 800 ms, and completes at about 8000
        // ms. Odd ticks 1, 3, 5 and 7 land at 1600, 3200, 4800 and 6400 ms, 1600 ms apart to match
        // each count-up duration.
        mdDisposable= Flowable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    when(t){
                        1L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // With rubbishSize 51.2 this counts from 51.2 to about 153.6. Later
                            // steps reach about 307.2, 409.6 and finally the stored 512.0.
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setNumberString(rubbishSize.toString(),(rubbishSize*3).toString())
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        3L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setNumberString((rubbishSize*3).toString(),(rubbishSize*6).toString())
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        5L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setNumberString((rubbishSize*6).toString(),(rubbishSize*8).toString())
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        7L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.GONE
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // This is the only step that reads the stored value directly instead
                            // of a multiple of rubbishSize.
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setNumberString((rubbishSize*8).toString(),FFAC.getInstance().rubbish_size.toString())
                            findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                    }
                }
                .doOnComplete{
                    // The fifth row has no tick of its own; it completes only when the timer
                    // completes.
                    findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.GONE
                    // Setting this label is what lets the action button's click handler call
                    // startClear.
                    findViewById<TextView>(R.id.tv_stop).text  = "放心清理"
                    findViewById<TextView>(R.id.tv_scan_finish1).text = "扫描完成"
                    findViewById<TextView>(R.id.tv_scan_finish2).text = "扫描完成"
                }
                .subscribe()

    }
    override fun initData() {
    }
    private fun toFinish() {
        // Passes from_statu = 2 to the finish screen, then closes this one so back does not return
        // here.
        startActivity<FinishActivityFF>("from_statu" to 2)
        finish()
    }
    override fun onBackPressed() {
        // While the flag is true, the press is swallowed and the timer keeps running.
        if(isStartLoadGG ==false){
            // Disposes before leaving so no later tick touches views of a closed activity.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }
    /**
     * Any pause stops the running timer and finishes the activity, so a scan or clear interrupted
     * by leaving is never resumed.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG=false
        finish()
    }

}

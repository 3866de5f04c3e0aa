/*
 * Shows how much of the internal data partition is used, as a percentage score and as used/total
 * GB, then plays a timed three-step scan sequence. The sequence runs on an I/O thread, and each
 * step updates its row on the main thread. The three entry rows stay disabled until the sequence
 * completes; only then are they enabled and given click handlers that open other screens. The
 * subscription is kept in mdDisposable and disposed on back press or destroy, so late callbacks
 * stop touching the views.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.view.NumberAnimTextView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import kotlin.Pair

import org.jetbrains.anko.startActivity

/**
 * 功　　能：深度清理
 */
class DeepClearActivityFF : FFBaseActivity() {

    override fun initData() {

    }

    override fun setLayoutId(): Int = R.layout.yh_activity_deep_clear

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarUtil.darkMode(this,false)
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste),object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop),object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // These rows only become clickable in doOnComplete, and they get listeners there too, so a
        // tap during the scan does nothing.
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled=false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled=false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled=false

        val totalSize = getTotalInternalMemorySize().toFloat()
        val usedSize = (getTotalInternalMemorySize() - getAvailableInternalMemorySize()).toFloat()
        val bytesPerGb = (1024 * 1024 * 1024).toFloat()
        // Each call builds a new StatFs, so the figures come from separate reads. Example: 64 GB
        // total and 16 GB available gives 48/64*100 = 75. The toInt truncates, so 74.9 shows as
        // 74.
        val score = ((((getTotalInternalMemorySize() - getAvailableInternalMemorySize()).toFloat() / getTotalInternalMemorySize()) * 100).toInt())
        findViewById<NumberAnimTextView>(R.id.tv_opt_score).text = "${score}"

        // The "#.0" pattern keeps one decimal and needs no integer digit, so 0.5 GB prints as
        // ".5". With 48 GB used of 64 GB the text reads 48.0GB/64.0GB.
        val memory = "已用/共："+DecimalFormat("#.0").format((usedSize / bytesPerGb)) + "GB/" + DecimalFormat("#.0").format((totalSize / bytesPerGb)) + "GB"
        findViewById<TextView>(R.id.tv_av_tot_memory).text =memory

        // Start the scan only after the rows are disabled and the labels are filled.
        startTest()
    }


    /**
     * 检测内存
     */
    fun getTotalInternalMemorySize(): Long {

        val path = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        // Both values are widened to Long before multiplying. Example: 15,625,000 blocks of 4096
        // bytes is 64,000,000,000, which overflows Int.
        val blockSize = stat.getBlockSize().toLong()
        val totalBlocks = stat.getBlockCount().toLong()

        return (totalBlocks * blockSize)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the doOnNext and doOnComplete view updates from running after the
        // activity is gone.
        mdDisposable?.dispose()
    }

    private var mdDisposable: Disposable? = null
    private fun startTest(){
        // Emits 0, 1, 2 and 3 with pauses of 1 s, 1 s, 1 s and 50 ms, then completes, so the whole
        // sequence takes about 3.05 s. The sleeps run on the io scheduler because of subscribeOn.
        // Interruptions during a sleep are swallowed, so emission carries on after a dispose.
        mdDisposable = Flowable.create<Int>(FlowableOnSubscribe<Int> {
            it.onNext(0)
            try {
                Thread.sleep(1000)
            } catch (e:Exception){}
            it.onNext(1)
            try {
                Thread.sleep(1000)
            } catch (e:Exception){}
            it.onNext(2)
            try {
                Thread.sleep(1000)
            } catch (e:Exception){}
            it.onNext(3)
            try {
                Thread.sleep(50)
            } catch (e:Exception){}
            it.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{
                    // Value 0 has no branch, so row 1 keeps spinning until value 1 arrives about a
                    // second later. Value n finishes row n.
                    when(it){

                        1->{
                            findViewById<TextView>(R.id.tv_progress_name_1).text="扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility= View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility= View.GONE
                            findViewById<ImageView>(R.id.iv_next_1).visibility= View.GONE
                        }
                        2->{
                            findViewById<TextView>(R.id.tv_progress_name_2).text="扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility= View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility= View.GONE
                            findViewById<ImageView>(R.id.iv_next_2).visibility= View.GONE
                        }
                        3->{
                            findViewById<TextView>(R.id.tv_progress_name_3).text="扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility= View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility= View.GONE
                            findViewById<ImageView>(R.id.iv_next_3).visibility= View.GONE
                        }
                    }
                }
                .doOnComplete {
                    // Completion hides every check mark and shows every arrow again, the reverse
                    // of what doOnNext set, and hides the stop button.
                    findViewById<TextView>(R.id.tv_scan_state).text="扫描完成"
                    findViewById<TextView>(R.id.tv_stop).visibility= View.GONE
                    findViewById<ImageView>(R.id.iv_progress_complate_1).visibility= View.GONE
                    findViewById<ImageView>(R.id.iv_progress_complate_2).visibility= View.GONE
                    findViewById<ImageView>(R.id.iv_progress_complate_3).visibility= View.GONE
                    findViewById<ImageView>(R.id.iv_next_1).visibility= View.VISIBLE
                    findViewById<ImageView>(R.id.iv_next_2).visibility= View.VISIBLE
                    findViewById<ImageView>(R.id.iv_next_3).visibility= View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_azb).isEnabled=true

                    findViewById<LinearLayout>(R.id.ll_sptp).isEnabled=true
                    findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled=true
                    // This is the only call, so listeners are attached once, after a completed
                    // scan.
                    setClickListener()
                }.subscribe()

    }

    private fun setClickListener(){
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_azb),object : RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<InstallPkgActivityFF>()
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sptp),object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Uses the Anko helper to pass "file_type" = 1 as an intent extra.
                startActivity<VideoPhotoActivityFF>(Pair("file_type",1))
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_ypwj),object : RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<AudioFileActivityFF>()
            }
        })
    }

    /**
     * 检测可用内存
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        val blockSize = stat.getBlockSize().toLong()
        // The available-block count covers only blocks the app may use, so it can be lower than
        // the free-block count. The used size is computed from this figure.
        val availableBlocks = stat.getAvailableBlocks().toLong()
        return (availableBlocks * blockSize)
    }

    override fun onBackPressed() {
        // Dispose before finishing, so pending steps stop updating the views of a closing screen.
        mdDisposable?.let {
            it.dispose()
        }
        super.onBackPressed()
    }

}

/*
 * Lists the device's audio files in a four-column grid, lets the user select up to ten and deletes
 * the selected ones. initView wires the buttons and calls startScan. The scan fills audios in the
 * background, and on completion loadData hands that list to the adapter. Taps toggle each bean's
 * isSelect flag, and refreshCount updates the label and the clear button from the count. The clear
 * button goes through loadGGVideo and deleteFileDialog before deleteAudio removes the deleted
 * beans from the adapter's data.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFAudioAdapter
import com.jp.clear.transcendency.dialog.FFDeleteFileFinishDialog
import com.jp.clear.transcendency.ext.deleteFileDialog
import com.jp.clear.transcendency.ext.loadGGVideo
import com.jp.clear.transcendency.fileutils.AudioBean
import com.jp.clear.transcendency.fileutils.FileManager
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.yh_activity_audio_file.*

class AudioFileActivityFF : FFBaseActivity() {

    // Stays null until the scan completes and loadData runs, so every use goes through a safe
    // call.
    var mAdapter: FFAudioAdapter? = null
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_audio_file
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)

        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadGGVideo {
                    // The selected beans are gathered once here and used both for the dialog count
                    // and for deleteAudio. A null adapter gives a count of 0 and a null list.
                    val filter: List<AudioBean>? = mAdapter?.data?.filter { it.isSelect }
                    deleteFileDialog(filter?.size ?: 0) {
                        deleteAudio(filter)
                    }
                }


            }
        })
        startScan()
    }

    // A null or empty list does nothing and shows no dialog. A bean leaves the list only when
    // FileManager reports it deleted. A failed one stays in the list and stays selected, so
    // refreshCount still counts it.
    fun deleteAudio(filter: List<AudioBean>?) {
        if (filter != null && filter.isNotEmpty()) {
            for (audioBean in filter) {
                val deleteAudio = FileManager.getInstance(this)
                    .deleteAudio(audioBean)
                if (deleteAudio) {
                    mAdapter?.let {
                        val data = it.data
                        data.remove(audioBean)
                    }
                }
            }
            // A single full refresh after the loop, because positions shift as beans are removed.
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            FFDeleteFileFinishDialog(this).show()
        }

    }

    private fun startScan() {
        // The scan runs on the io scheduler and only fills audios; the UI switch and adapter setup
        // wait for onComplete on the main thread. A throwing scan ends the stream in the error
        // handler, without showing the list.
        mdDisposable = Flowable.create<Int>({
            audios =
                FileManager.getInstance(this).getMusics()
            it.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                rl_scaning.setVisibility(View.GONE)
                ll_content.setVisibility(View.VISIBLE)
                loadData()
            }
            .subscribe({}, { it.printStackTrace() })
    }

    // Replaced as a whole by the getMusics result on the io thread, and read on the main thread
    // only after onComplete.
    private var audios: MutableList<AudioBean> = mutableListOf()

    private fun loadData() {
        mAdapter = FFAudioAdapter(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = mAdapter
        // The empty view shows when the scan found no audio.
        mAdapter!!.setEmptyView(R.layout.yh_recycler_empty)
        // The adapter gets audios itself, so later removals through getData() change this same
        // list.
        mAdapter!!.setNewInstance(audios)
        // Caps the selection at ten. With 10 selected, tapping an unselected bean shows the toast
        // and changes nothing. Tapping a selected one still deselects it, leaving 9. With 9
        // selected, an unselected tap is allowed and makes 10.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val t = adapter.data.get(position) as AudioBean

            val jCleanMediaBeans =
                mAdapter?.data?.filter { it.isSelect };
            val size: Int? = jCleanMediaBeans?.size

            if (size != null && size >= 10) {
                if (!t.isSelect) {
                    ToastUtils.showShort("一次最多删除10个文件")
                    return@setOnItemClickListener
                }
            }
            t.isSelect = !t.isSelect
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // Sets the label and button state for the freshly loaded list.
        refreshCount()
    }

    // Counts selected beans on each call rather than keeping a counter. Zero or a null adapter
    // shows 0 and disables the clear button, so delete cannot start with nothing selected.
    private fun refreshCount() {
        val t =
            (mAdapter?.data?.filter { it.isSelect });
        val count = t?.size
        if (count != null && count > 0) {
            tv_select_count.text = "已选择" + count + "个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            tv_select_count.text = "已选择" + 0 + "个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }

    override fun onBackPressed() {
        // Disposing stops a scan still in progress from reaching doOnComplete and touching the
        // views.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers the activity ending without the back button.
        mdDisposable?.dispose()
    }


}

/*
 * Lists scanned videos and/or photos in a four-column grid and lets the user select files for
 * deletion. initView sets the title from the file_type extra and calls startScan, which fills
 * videoPhotos in the background, then swaps the scanning view for the content view and calls
 * loadData to build the adapter over that list. Item clicks toggle isSelect, and refreshCount
 * derives the counter text and the clear button's enabled state from the selected items. The clear
 * button confirms through deleteFileDialog, and deleteVideoPhoto removes from the adapter just the
 * files that FileManager reports as deleted.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFVideoPhotoAdapter
import com.jp.clear.transcendency.dialog.FFDeleteFileFinishDialog
import com.jp.clear.transcendency.ext.deleteFileDialog
import com.jp.clear.transcendency.ext.loadGGVideo
import com.jp.clear.transcendency.fileutils.FileManager
import com.jp.clear.transcendency.fileutils.VideoPhoto
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.yh_activity_video_photo.*

class VideoPhotoActivityFF : FFBaseActivity() {
    // Written only inside startScan's background block, and read by the UI only after doOnComplete
    // has switched to the main thread.
    private var videoPhotos = mutableListOf<VideoPhoto>()
    // Null until loadData runs after the scan completes, so the mAdapter?. calls before then give
    // a null selection, treated as zero.
    internal var mAdapter: FFVideoPhotoAdapter? = null
    private var mdDisposable: Disposable? = null
    private var file_type: Int? = null

    override fun setLayoutId(): Int = R.layout.yh_activity_video_photo

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)

        // Defaults to 1 when the extra is absent; any other value leaves the title unchanged and
        // makes startScan add nothing, so the empty view shows.
        file_type = intent?.getIntExtra("file_type", 1)

        when (file_type) {
            1 -> tv_title.text = "视频、图片专清"
            2 -> tv_title.text = "图片专清"
            3 -> tv_title.text = "短视频专清"
        }

        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadGGVideo {
                    // Computed inside the loadGGVideo callback, so it reflects the selection at
                    // the moment the callback runs; a null list is shown to the dialog as a count
                    // of 0.
                    val selectedList = mAdapter?.data?.filter { item -> item.isSelect }

                    deleteFileDialog(selectedList?.size ?: 0) {
                        deleteVideoPhoto(selectedList)
                    }
                }
            }
        })

        startScan()
    }

    internal fun deleteVideoPhoto(filter: List<VideoPhoto>?) {
        // With nothing selected, no list update, count refresh or finish dialog happens.
        if (filter == null || filter.isEmpty()) return

        for (statusItem in filter) {
            // A file whose delete returns false stays in the list and stays selected, so
            // refreshCount still counts it.
            if (FileManager.getInstance(this).deleteVideoPhoto(statusItem)) {
                mAdapter?.data?.remove(statusItem)
            }
        }
        // The whole list is refreshed because removals can come from scattered positions.
        mAdapter?.notifyDataSetChanged()
        refreshCount()

        FFDeleteFileFinishDialog(this).show()
    }

    private fun startScan() {
        // Runs on the io scheduler and only fills videoPhotos, never emitting items; the UI is
        // touched only in doOnComplete on the main thread.
        mdDisposable = Flowable.create<Int>({ emitter ->
            when (file_type) {
                1 -> {
                    val vds = FileManager.getInstance(this).videos
                    val pds = FileManager.getInstance(this).photos

                    videoPhotos.addAll(vds)
                    videoPhotos.addAll(pds)
                }
                2 -> {
                    val pds = FileManager.getInstance(this).photos
                    videoPhotos.addAll(pds)
                }
                3 -> {
                    val vds = FileManager.getInstance(this).videos
                    videoPhotos.addAll(vds)
                }
            }

            // No items are emitted, so the ERROR backpressure strategy never comes into play.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    rl_scaning.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE

                    loadData()
                }
                .subscribe()
    }

    private fun loadData() {
        mAdapter = FFVideoPhotoAdapter(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.yh_recycler_empty)
        // The adapter is handed videoPhotos itself, so removals through mAdapter.data act on the
        // scanned list.
        mAdapter!!.setNewInstance(videoPhotos)

        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as VideoPhoto

            // The count is taken before toggling, so with 10 selected a click on an eleventh item
            // shows the toast, while a click on one of the ten unselects it and leaves 9.
            val selectCount = mAdapter?.data?.filter { selected -> selected.isSelect }?.size

            // At most 10 files can be selected for one deletion
            if (selectCount != null && selectCount >= 10 && !item.isSelect) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                item.isSelect = !item.isSelect
                adapter.notifyItemChanged(position)

                refreshCount()
            }
        }

        // Nothing is selected yet, so this disables the clear button.
        refreshCount()
    }

    private fun refreshCount() {
        val selectCount = mAdapter?.data?.filter { item -> item.isSelect }?.size

        // A null count, meaning no adapter yet, falls into the zero branch.
        if (selectCount != null && selectCount > 0) {
            tv_select_count.text = "已选择${selectCount}张"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            tv_select_count.text = "已选择0张"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }

    override fun onBackPressed() {
        // Disposing before leaving keeps doOnComplete from touching views once the screen is
        // closing.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers exits that do not go through onBackPressed.
        mdDisposable?.dispose()
    }

    override fun initData() {
    }
}

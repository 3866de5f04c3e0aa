/*
 * Scans the device for APK files off the main thread, lists them in a selectable RecyclerView, and
 * deletes the chosen ones. startScan fills files on an io thread, then on the main thread swaps
 * the scanning view for the content and calls loadData to bind the list. Item clicks toggle
 * selection with a cap of 10, and refreshCount keeps the count label and the clear button's
 * enabled state and color in step with the selection. The clear button passes the selected beans
 * through loadGGVideo and deleteFileDialog to deleteAPKFile. The scan subscription is disposed on
 * back and on destroy.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFInstallPkgAdapter
import com.jp.clear.transcendency.dialog.FFDeleteFileFinishDialog
import com.jp.clear.transcendency.ext.deleteFileDialog
import com.jp.clear.transcendency.ext.loadGGVideo
import com.jp.clear.transcendency.fileutils.FileBean
import com.jp.clear.transcendency.fileutils.FileManager
import com.jp.clear.transcendency.fileutils.FileUtils
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.yh_activity_install_pkg.*

class InstallPkgActivityFF : FFBaseActivity() {

    // Holds the scan result; the whole list is replaced from the io thread, and it is read on the
    // main thread only after onComplete.
    private var files: MutableList<FileBean> = arrayListOf()
    private var mAdapter: FFInstallPkgAdapter? = null

    // Subscription of the scan, kept so leaving the screen can stop the completion callback from
    // touching views.
    private var mdDisposable: Disposable? = null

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
                this@InstallPkgActivityFF.loadGGVideo {
                    // The selection is taken once, before the dialog, so the count shown and the
                    // list deleted are the same; for example, 3 selected beans give a count of 3
                    // and those 3 beans.
                    val filter = mAdapter?.data?.filter { it.isSelect }
                    deleteFileDialog(filter?.size ?: 0) {
                        deleteAPKFile(filter)
                    }
                }
            }
        })
        startScan()
    }

    // Does nothing for a null or empty list, so no finish dialog appears then. Only beans whose
    // deleteApk returns true leave the adapter data; any that fail stay listed and still selected.
    fun deleteAPKFile(filter: List<FileBean>?) {
        if (!filter.isNullOrEmpty()) {
            filter.forEach {
                if (FileManager.getInstance(this).deleteApk(it)) {
                    mAdapter?.data?.remove(it)
                }
            }
            // A single full refresh after the loop, since several rows may have been removed.
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            FFDeleteFileFinishDialog(this).show()
        }
    }

    private fun startScan() {
        // The emitter never calls onNext and only completes, so the ERROR backpressure strategy
        // never comes into play.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { emitter ->
            files = FileManager.getInstance(this@InstallPkgActivityFF).getFilesByType(FileUtils.TYPE_APK)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // doOnComplete runs after observeOn, so these view changes and loadData happen
                    // on the main thread.
                    rl_scaning.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                    loadData()
                }
                .subscribe()
    }

    private fun loadData() {
        mAdapter = FFInstallPkgAdapter(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.yh_recycler_empty)
        // Adapter data is the scanned list; the empty layout shows when the scan found no APKs.
        mAdapter!!.setNewInstance(files)
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.data.get(i) as FileBean
            // at most 10 files may be selected at once
            if ((mAdapter?.data?.count { it.isSelect } ?: 0) >= 10 && !bean.isSelect) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                bean.isSelect = !bean.isSelect
                adapter.notifyItemChanged(i)
                refreshCount()
            }

        }

        // Sets the initial label and button state for the freshly bound list.
        refreshCount()
    }

    private fun refreshCount() {
        // Null before loadData creates the adapter, which falls to the zero branch and keeps the
        // clear button disabled.
        val selects = mAdapter?.data?.count { it.isSelect }
        if (selects != null && selects > 0) {
            tv_select_count.text = "已选择" + selects + "个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            tv_select_count.text = "已选择0个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int = R.layout.yh_activity_install_pkg

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

}

/*
 * Shows how full the internal data partition is and opens cleaning screens from three tiles.
 * initView sizes the storage through the two StatFs helpers and feeds one used-percent figure to
 * both a label and a progress bar. The image and large-video tiles go through checkPermissions and
 * then loadGGDialog before starting VideoPhotoActivityFF with a file_type extra. The WeChat tile
 * goes straight to loadGGDialog.
 */
package com.jp.clear.transcendency.ui.slim

import android.os.Environment
import android.os.StatFs

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.checkPermissions
import com.jp.clear.transcendency.ext.getPermissionExternal
import com.jp.clear.transcendency.ext.loadGGDialog
import com.jp.clear.transcendency.ui.base.FFBaseFragment
import com.jp.clear.transcendency.ui.home.VideoPhotoActivityFF
import com.jp.clear.transcendency.ui.home.WeChatClearActivityFF
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.yh_fragment_slim.*

import org.jetbrains.anko.support.v4.startActivity

class SlimFragmentFF : FFBaseFragment() {
    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_slim
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), ll_home_top)


        /**
         * 总容量
         */
        val totalSize = (getTotalInternalMemorySize() * 1f)
        /**
         * 剩余容量
         */
        val availableSize = (getAvailableInternalMemorySize() * 1f / 1024 / 1024 / 1024)

        // Used space as a share of total, times 100 and cut down to a whole number: 32 GB free of
        // 128 GB gives 75. If the total were 0, the division gives NaN and toInt() turns that into
        // 0.
        val usedPercent = (((getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1f / getTotalInternalMemorySize()) * 100).toInt()
        // The label and the progress bar take the same whole number, so the bar always matches the
        // figure shown.
        tv_used_space.text = usedPercent.toString()
        progressbar.progress = usedPercent
        // totalSize is still in bytes here, so it is divided by 1024³ to get GB. "#.0" prints no
        // leading zero, so half a GB shows as ".5".
        tv_av_tot_memory.text =
            "手机空间还剩${DecimalFormat("#.0").format(availableSize)}GB(${DecimalFormat("#.0").format(totalSize / 1024 / 1024 / 1024)}GB)"
        /**
         * 图片清理
         */
        RxUtils.doubleClick(ll_tpql, object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkPermissions(*getPermissionExternal()){
                    requireActivity().loadGGDialog {
                        // Only the file_type value separates this entry into VideoPhotoActivityFF
                        // from the video tile's: it is 2 here and 3 there.
                        startActivity<VideoPhotoActivityFF>("file_type" to 2)
                    }
                }

            }
        })
        /**
         * 大视频清理
         */
        RxUtils.doubleClick(ll_dspql, object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkPermissions(*getPermissionExternal()){
                    requireActivity().loadGGDialog {
                        startActivity<VideoPhotoActivityFF>("file_type" to 3)
                    }
                }

            }
        })
        /**
         * 微信专清
         */
        RxUtils.doubleClick(ll_wxzq, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Unlike the two tiles above, this one opens its screen without a checkPermissions
                // step.
                requireActivity().loadGGDialog {
                    startActivity<WeChatClearActivityFF>()
                }
            }
        })

    }


    /**
     * Returns the bytes of the partition holding Environment.getDataDirectory(), found as block
     * count times block size. Both values are widened to Long before multiplying, so 31,250,000
     * blocks × 4096 bytes = 128,000,000,000 does not overflow Int.
     */
    private fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }

    /**
     * Works like the total but uses availableBlocks, the blocks free to a non-root app. initView
     * calls each helper more than once, and every call builds a new StatFs and reads the file
     * system again.
     */
    private fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }
}

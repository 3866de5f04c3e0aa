/*
 * Shows a completion screen whose title depends on which task opened it, then offers three
 * follow-up entries. Each entry goes through RxUtils.doubleClick, then checkPermissions with
 * permissionExternal, then loadGGDialog. The next activity is started only inside that last
 * callback.
 */
package com.jp.clear.transcendency.ui.home

import android.os.Bundle
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ext.checkPermissions
import com.jp.clear.transcendency.ext.loadGGDialog
import com.jp.clear.transcendency.ext.permissionExternal
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import kotlinx.android.synthetic.main.yh_activity_activity_finish.*
import org.jetbrains.anko.startActivity

/**
 * 完成页面
 */
class FinishActivityFF : FFBaseActivity() {

    override fun setLayoutId() = R.layout.yh_activity_activity_finish

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_com_title)
        StatusBarUtil.darkMode(this, false)
        // A missing extra reads as 1, which gives the phone optimization title; any value outside
        // 1 to 5, such as 0 or 9, gets the same battery repair title as 4.
        when (intent.getIntExtra("from_statu", 1)) {

            1 -> {
                tv_common_title.text = "手机优化完成"
            }
            2 -> {
                tv_common_title.text = "清理垃圾完成"
            }
            3 -> {
                tv_common_title.text = "手机加速完成"
            }
            4 -> {
                tv_common_title.text = "电池修复完成"
            }
            5 -> {
                tv_common_title.text = "微信专清完成"
            }
            else -> {
                tv_common_title.text = "电池修复完成"
            }
        }
        iv_com_back.setOnClickListener { finish() }
        RxUtils.doubleClick(ll_sdql, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermissions(*permissionExternal) {
                    loadGGDialog {
                        // Only this entry finishes the completion screen after launching, so going
                        // back from deep clean does not return here.
                        startActivity<DeepClearActivityFF>()
                        finish()
                    }
                }
            }
        })
        RxUtils.doubleClick(ll_dspzq, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermissions(*permissionExternal) {
                    loadGGDialog {
                        // These two entries differ only in the file_type extra, 3 here and 2
                        // below, and neither finishes this screen, so it stays on the back stack.
                        startActivity<VideoPhotoActivityFF>("file_type" to 3)
                    }
                }
            }
        })
        RxUtils.doubleClick(ll_tpzq, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermissions(*permissionExternal) {
                    loadGGDialog {
                        startActivity<VideoPhotoActivityFF>("file_type" to 2)
                    }
                }
            }
        })
    }

    override fun initData() {

    }

}

/*
 * Shows one saved speed-test record. initView reads the SJNetSpeedBeanFF sent under the
 * "netspeetbean" extra and hands it to reStart, which copies its strings into the views. When the
 * extra is absent, the layout's defaults remain.
 */
package com.jp.clear.transcendency.ui.netspeed

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.StatusBarUtil
import kotlinx.android.synthetic.main.cs_activity_net_speed_finish.*

import java.io.Serializable

class SJNetSpeedFinishActivityFF : FFBaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.cs_activity_net_speed_finish
    }

    override fun initData() {


    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_main_top)
        val immersionBar = ImmersionBar.with(this)
        // Passing false keeps the status bar icons light against this screen's top area.
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        val netSpeedBean = intent.getSerializableExtra("netspeetbean")
        reStart(netSpeedBean)

        iv_back.setOnClickListener { finish() }

    }

    /**
     * The cast throws ClassCastException if the extra is a Serializable of any other type.
     */
    private fun reStart(netSpeedBean: Serializable?) {
        if(netSpeedBean==null){
            return
        }
        val mSerializable = netSpeedBean as SJNetSpeedBeanFF
        tv_wifi_name.setText(mSerializable.wifiName)
        tv_down_speed.setText(mSerializable.upSpeed)
        tv_up_speed.setText(mSerializable.downSpeed)
        tv_nds.setText(mSerializable.nds)
        tv_create_time.text = mSerializable.createTime
        tv_device_model.text = mSerializable.deviceName
    }
}

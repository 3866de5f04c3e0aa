/*
 * Shows the result screen after a security check or a network speed test. The caller picks the
 * mode with the integer extra "from_statu": 5 or 6 sets the title and result texts in initView,
 * and any other value leaves the layout's own texts and pos null. In mode 6 the speed comes from
 * FFSourceConfig's testNet, which SJNetSpeedActivityFF writes while testing, and getNet maps it to
 * a bandwidth tier. Both the back arrow and the hardware back key close the screen.
 */
package com.jp.clear.transcendency.ui.netspeed

import android.os.Bundle
import android.view.KeyEvent

import androidx.recyclerview.widget.LinearLayoutManager

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFFinishAdapter
import com.jp.clear.transcendency.bean.FFFinishBean
import com.jp.clear.transcendency.config.FFSourceConfig
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.StatusBarUtil
import kotlinx.android.synthetic.main.cs_activity_activity_finish.*

class SJFinishActivityFF : FFBaseActivity() {
    // Opaque tag chosen per mode in initView; it stays null when the mode is neither 5 nor 6.
    var pos: String? = null
    var finishAdapter: FFFinishAdapter? = null


    override fun setLayoutId(): Int {
        return R.layout.cs_activity_activity_finish
    }


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_com_title)
        //5安全检测，6网络测速
        when (intent.getIntExtra("from_statu", 1)) {
            5 -> {
                tv_common_title.text = "安全测试"
                tv_finish_context.text = "检测完成"
                tv_style_ok.text = "该网络未发生安全隐患"
                pos = "XzS/IMBFzLtVeP9RvrJveg=="
            }
            6 -> {
                tv_common_title.text = "网络测速"
                // testNet holds the last current-speed value stored by the speed test, already
                // formatted in the unit shown there.
                tv_finish_context.text = "${FFSourceConfig.getInstance().testNet}MB/S"
                tv_style_ok.text = "相当于${getNet()}MB带宽"
                pos = "w6USpPRuAQBoJbsfyFpfsg=="
            }
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.layoutManager = layoutManager
        finishAdapter = FFFinishAdapter(ArrayList())
        recycle_view.adapter = finishAdapter
        finishAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val finishBean = adapter.data[position] as FFFinishBean
            when (view.id) {
                R.id.tv_btn -> {
                    val itemId = finishBean.itemId
                }
            }
        }
        iv_com_back.setOnClickListener { finish() }
        val list = ArrayList<FFFinishBean>()
        finishAdapter?.addData(list)
    }

    // Buckets testNet into a bandwidth figure with half-open ranges, for example 35 falls in [20,
    // 50) and gives 200, and 10 gives 100. Zero, negatives and anything from 150 up match no range
    // and return 0.
    private fun getNet(): Int {
        var size = 0
        val testNet = FFSourceConfig.getInstance().testNet

        if (testNet > 0 && testNet < 10)
            size = 50
        else if (testNet >= 10 && testNet < 20)
            size = 100
        else if (testNet >= 20 && testNet < 50)
            size = 200
        else if (testNet >= 50 && testNet < 100)
            size = 500
        else if (testNet >= 100 && testNet < 150)
            size = 1000
        return size
    }

    // The back key ends the screen here and returns true, so super never sees it.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

}

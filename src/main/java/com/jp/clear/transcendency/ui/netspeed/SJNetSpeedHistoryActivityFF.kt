/*
 * Shows the stored speed-test records newest first and lets the user clear them all. initView sets
 * up the status bar, the back and delete actions, and the adapter with its empty view, then loads
 * the list. getDataList rereads storage every time, and a confirmed delete calls removeAll and
 * then getDataList, so the screen always matches what is stored.
 */
package com.jp.clear.transcendency.ui.netspeed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.dialog.FFDeleteNetSpeedDialog
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil

import kotlinx.android.synthetic.main.cs_activity_net_speed_history.*

class SJNetSpeedHistoryActivityFF : FFBaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_main_top)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        RxUtils.doubleClick(iv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                var dialog = FFDeleteNetSpeedDialog(this@SJNetSpeedHistoryActivityFF)
                dialog.setOnSelectButtonListener(object :FFDeleteNetSpeedDialog.OnSelectButtonListener{
                    override fun sure() {
                        // The reload after clearing gives an empty list, which shows the empty
                        // view and hides the delete icon.
                        SJNetSpeedHistoryUtilsFF.removeAll()
                        getDataList()
                    }
                })
                dialog.show()

            }
        })

        adapter = SJNetSpeedHistoryAdapterFF(this)
        recycler_view.setLayoutManager(LinearLayoutManager(this))
        recycler_view.setAdapter(adapter)
        // The adapter shows this layout whenever the data handed to setNewInstance is empty.
        adapter!!.setEmptyView(R.layout.cs_item_netspeed_history_empty)

        getDataList()
    }

    override fun initData() {
    }

    // The delete icon is visible only while at least one record exists.
    fun getDataList(){
        var data = SJNetSpeedHistoryUtilsFF.getHistoryList()
        if(data.isEmpty()){
            iv_delete.visibility = View.GONE
        }else{
            iv_delete.visibility = View.VISIBLE
        }
        // setNewInstance replaces the adapter's whole data set with the freshly read list.
        adapter?.setNewInstance(data)
    }

    private var adapter: SJNetSpeedHistoryAdapterFF? = null


    override fun setLayoutId(): Int {
        return R.layout.cs_activity_net_speed_history
    }
}

package com.jp.clear.transcendency.ui.netspeed

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R

/**
 * Binds each stored record's strings, with no formatting or null checks here.
 */
class SJNetSpeedHistoryAdapterFF(private val activity: Activity) : BaseQuickAdapter<SJNetSpeedBeanFF, BaseViewHolder>(R.layout.cs_item_netspeed_history) {

    override fun convert(holder: BaseViewHolder, item: SJNetSpeedBeanFF) {
        // The item layout shows no wifi or device name, only the time, speeds and delay.
        holder.setText(R.id.tv_createTime, item.createTime)
        // The record holds the two speeds crossed (SJNetSpeedFragmentFF), so they are crossed back, as on the finish screen.
        holder.setText(R.id.tv_downSpeed, item.upSpeed)
        holder.setText(R.id.tv_upSpeed, item.downSpeed)
        holder.setText(R.id.tv_nds, item.nds)
    }


}

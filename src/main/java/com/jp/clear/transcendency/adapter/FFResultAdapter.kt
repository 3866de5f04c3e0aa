/*
 * Lists optimisation results, each row showing an icon loaded by Glide, a title, a message and an
 * action button. The button's click is registered through RxUtils.doubleClick on every bind and
 * calls the lambda stored by setOnItemClickListener with that row's item.
 */
package com.jp.clear.transcendency.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.PhoneOptimizeListBean
import com.jp.clear.transcendency.util.RxUtils

class FFResultAdapter : BaseQuickAdapter<PhoneOptimizeListBean, BaseViewHolder>(R.layout.item_result) {
    private var mListener: ((PhoneOptimizeListBean) -> Unit)? = null

    fun setOnItemClickListener(mListener: (PhoneOptimizeListBean) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, data: PhoneOptimizeListBean) {
        Glide.with(holder.itemView.context)
                .load(data.phoneOptimizeIcon)
                .into(holder.getView<ImageView>(R.id.item_iv_result_icon))

        holder.setText(R.id.item_tv_result_title, data.phoneOptimizeTitle)
        holder.setText(R.id.item_tv_result_message, data.phoneOptimizeMessage)
        RxUtils.doubleClick(holder.getView(R.id.item_tv_result_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // mListener is read when the click happens, so a listener set after binding still
                // applies; with none set the click does nothing.
                mListener?.invoke(data)
            }

        })
    }
}

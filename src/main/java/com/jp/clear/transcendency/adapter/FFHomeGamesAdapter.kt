/*
 * Lists puzzle entries whose answer is hidden behind a button until a row is picked. mPosition
 * holds the one revealed row, and convert compares it with the holder's position to show either
 * the answer with accent styling or the prompt text with the other background.
 */
package com.jp.clear.transcendency.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.BrainsBean

class FFHomeGamesAdapter() : BaseQuickAdapter<BrainsBean, BaseViewHolder>(R.layout.item_home_games) {
    /**
     * -1 means no row is revealed; addClick sets it.
     */
    private var mPosition = -1
    init {
        addChildClickViewIds(R.id.tv_answer)

    }

    override fun convert(holder: BaseViewHolder, data: BrainsBean) {
        holder.setText(R.id.tv_content, data.content)

        if (mPosition == holder.adapterPosition) {
            holder.setText(R.id.tv_answer, data.answer)
            holder.setTextColorRes(R.id.tv_answer, R.color.colorAccent)
            holder.setBackgroundResource(R.id.tv_answer, R.drawable.shape_fff_12)
        } else {
            holder.setText(R.id.tv_answer, "查看答案")
            holder.setTextColorRes(R.id.tv_answer, R.color.color_FFFFFF)
            holder.setBackgroundResource(R.id.tv_answer, R.drawable.shape_ffa600_12)
        }
    }

    /**
     * The new row and the row revealed before are refreshed, so only one shows its answer.
     */
    fun addClick(position: Int) {
        val old = mPosition
        mPosition = position
        // Skipping old when it is -1 avoids refreshing a position that does not exist; clicking
        // the revealed row again keeps it revealed.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }
}

/*
 * Shows album photos in a list where each row loads its image with Glide and shows a selected or
 * unselected mark from isChoose. Taps on the mark are reported as child clicks of iv_choose_state,
 * and the three update methods change isChoose in the data before refreshing rows.
 */
package com.jp.clear.transcendency.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.FFPhotoAlbumBean

class FFChoosePictureAdapter(var mcontext: Context) : BaseQuickAdapter<FFPhotoAlbumBean, BaseViewHolder>(R.layout.dd_item_photo_album) {

    init {
        addChildClickViewIds(R.id.iv_choose_state)
    }

    override fun convert(holder: BaseViewHolder, item: FFPhotoAlbumBean) {
        val image = holder.getView<ImageView>(R.id.iv_choose_pic)
        Glide.with(mcontext).load(item.path).into(image)

        if (item.isChoose) {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.iv_select)
        } else {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.iv_unselect)
        }
    }

    /**
     * Flips one photo's choice and redraws only that row; a position outside the data throws.
     */
    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /**
     * Clears every choice first, so the toggle below always leaves exactly this photo chosen and
     * all others unchosen.
     */
    fun updateSingleItems(position: Int) {
        for (i in 0 until data.size) {
            data[i].isChoose = false
        }

        data[position].isChoose = !data[position].isChoose
        notifyDataSetChanged()
    }

    fun updateAllItems(ischoose: Boolean) {
        for (i in 0 until data.size) {
            data[i].isChoose = ischoose
        }

        notifyDataSetChanged()
    }
}

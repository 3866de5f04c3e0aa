/*
 * Shows one photo per row, loading each path string into iv_photo with Glide through the context
 * passed in; the data list holds plain paths rather than beans.
 */
package com.jp.clear.transcendency.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R

class FFPhotoPreviewAdapter(var mcontext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dd_item_photo_preview) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val image = holder.getView<ImageView>(R.id.iv_photo)
        Glide.with(mcontext).load(item).into(image)
    }
}

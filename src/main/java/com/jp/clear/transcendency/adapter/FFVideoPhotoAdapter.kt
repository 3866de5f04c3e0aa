/*
 * Lists photos and videos with a thumbnail, size and selection mark; Glide loads a centre-cropped
 * image from the file path, using a video or photo placeholder that also stands in when loading
 * fails.
 */
package com.jp.clear.transcendency.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.fileutils.FileUtils
import com.jp.clear.transcendency.fileutils.VideoPhoto

/**
 * 图片、视频
 */
class FFVideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<VideoPhoto, BaseViewHolder>(R.layout.yh_item_video_photo) {
    override fun convert(holder: BaseViewHolder, item: VideoPhoto) {
        val ivSelect = holder.getView<ImageView>(R.id.iv_selected)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)

        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.size))
        ivSelect.isSelected = item.isSelect
        // mode_type: 1 = photo, 2 = video
        when (item.mode_type) {
            // A mode_type other than 1 or 2 starts no load, so a recycled row keeps its previous
            // thumbnail. context is the adapter's property, not the constructor parameter, which
            // is not kept.
            2 ->
                Glide.with(context).load(item.path).placeholder(R.mipmap.mode_video)
                    .error(R.mipmap.mode_video).centerCrop().into(ivImage)
            1 ->
                Glide.with(context).load(item.path).placeholder(R.mipmap.mode_photo)
                    .error(R.mipmap.mode_photo).centerCrop().into(ivImage)
        }
    }
}

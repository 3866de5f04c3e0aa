/*
 * Binds audio entries to list rows: each row shows the item's size through
 * FileUtils.formatFileSize and sets the selection icon's selected state from isSelect, so a change
 * to isSelect shows only after the row is rebound.
 */
package com.jp.clear.transcendency.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.fileutils.AudioBean
import com.jp.clear.transcendency.fileutils.FileUtils

/**
 * 音频
 */
class FFAudioAdapter(context: Context) :
    BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.yh_item_audio) {
    override fun convert(holder: BaseViewHolder, item: AudioBean) {

        val ivSelect = holder.getView<ImageView>(R.id.iv_selected)

        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.size))
        ivSelect.isSelected = item.isSelect
    }
}

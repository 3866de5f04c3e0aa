/*
 * Lists APK files with an icon, name, size and selection mark. The icon comes from the item's
 * drawable when present, otherwise getApkIcon reads it from the archive at item.path, and if that
 * fails a default image is shown. The icon read here is not stored on the item, so each bind of
 * such a row reads the archive again.
 */
package com.jp.clear.transcendency.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.fileutils.FileBean
import com.jp.clear.transcendency.fileutils.FileUtils

/**
 * 安装包
 */
class FFInstallPkgAdapter(context: Context) :
    BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.yh_item_install_pkg) {
    override fun convert(holder: BaseViewHolder, item: FileBean) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val ivSelect = holder.getView<ImageView>(R.id.iv_selected)
        if (item.drawable != null) {
            ivIcon.setImageDrawable(item.drawable)
        }else{
           // context here is the adapter's own property, since the constructor parameter is not
           // kept as a field.
           val icon = getApkIcon(context, item.path)
            if (icon != null) {
                ivIcon.setImageDrawable(icon)
            }else{
                ivIcon.setImageResource(R.mipmap.iv_nol_apk)
            }
        }

        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.size))
        ivSelect.isSelected = item.isSelect
    }

    fun getApkIcon(context: Context, apkPath: String?): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        if (info != null) {
            val appInfo = info.applicationInfo
            // Pointing both source paths at the file lets loadIcon resolve the icon from the
            // uninstalled archive's resources; an icon too large to decode gives null instead.
            appInfo!!.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            try {
                return appInfo.loadIcon(pm)
            } catch (e: OutOfMemoryError) {
                return null
            }
        }
        return null
    }
}

package com.jp.clear.transcendency.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Meta-data values of any type, numbers included, are turned into text with toString.
 */
object ChannelUtil {
    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "official" when it is absent.
     */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString() ?: "official"
}

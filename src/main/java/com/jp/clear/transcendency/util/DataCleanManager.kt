package com.jp.clear.transcendency.util

import java.util.Locale

object DataCleanManager {
    /**
     * Bytes as e.g. "1.50MB".
     */
    fun getFormatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var i = 0
        // 1536 gives 1.50KB; sizes past TB stay in TB, and negatives stay in B.
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.US, "%.2f%s", value, units[i])
    }
}

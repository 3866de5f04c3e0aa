package com.jp.clear.transcendency.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * Fourteen digits from year to second, in local time, with no separators.
     */
    fun convertMsToDate(ms: Long): String = dateToStr(Date(ms), "yyyyMMddHHmmss")
}

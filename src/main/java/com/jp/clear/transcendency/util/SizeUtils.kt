package com.jp.clear.transcendency.util

import android.content.Context

object SizeUtils {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
}

package com.jp.clear.transcendency.util

import android.os.Build

object DeviceUtils {
    /**
     * Both values come from the build and do not change while the app runs.
     */
    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL
}

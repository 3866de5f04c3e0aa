package com.jp.clear.transcendency.util

import com.jp.clear.transcendency.app.FFMyApplication

object AppUtils {
    fun getAppVersionName(): String = FFMyApplication.CONTEXT.run {
        // versionName may be null, and empty text is returned then.
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }
}

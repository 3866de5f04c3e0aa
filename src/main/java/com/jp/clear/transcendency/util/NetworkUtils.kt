/*
 * Provides two top-level network helpers. safeApiCall runs a suspend request and turns a thrown
 * Exception into a ResultData value. isInternetAvailable asks the application context's
 * ConnectivityManager whether the active network uses an accepted transport.
 */
package com.jp.clear.transcendency.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.jp.clear.transcendency.app.FFMyApplication
import com.jp.clear.transcendency.bean.base.ResultData

/**
 * 安全的网络请求封装元素
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    // Any Exception from the request comes back as ResultData.Error instead of being thrown to
    // the caller.
    return try {
        call() // 协程调用请求接口
    } catch (e: Exception) { // 捕获异常
        ResultData.Error(e)
    }
}

/**
 * Describe 检测网络状态
 */
fun isInternetAvailable(): Boolean {
    val connectivityManager =
        FFMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23 and later the check reads the active network's capabilities; a null manager,
        // no active network or null capabilities all give false.
        val networkCapabilities =
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        networkCapabilities?.run {
            // Only Wi-Fi, cellular and Ethernet transports count as connected; any other transport
            // returns false.
            when {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } ?: false
    } else {
        // Older APIs use the active NetworkInfo instead and accept only Wi-Fi and mobile types, so
        // Ethernet gives false on this path.
        val type = connectivityManager?.activeNetworkInfo ?: return false
        type.type == ConnectivityManager.TYPE_WIFI || type.type == ConnectivityManager.TYPE_MOBILE
    }
}

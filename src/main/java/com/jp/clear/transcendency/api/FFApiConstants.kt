/*
 * Holds the base URLs and host-type codes, and maps a host type to its base URL. NEW_URL picks the
 * debug or release host by IS_DEBUG, and JISU_URL picks the JiSu host.
 */
package com.jp.clear.transcendency.api

const val BaseJiSuUrl = "https://api.jisuapi.com/"
const val newUrl = "https://app-api.sample-host.example/"
const val debugUrl = "https://t-app-api.sample-host.example/"


const val IS_DEBUG = false
const val THEME = "ntyy888"
const val NEW_URL = 2
const val JISU_URL = 3

//获取host
fun getHost(hostType: Int): String {
    val url = when (hostType) {
        NEW_URL -> {
            if (IS_DEBUG) {
                debugUrl
            } else {
                newUrl
            }
        }
        JISU_URL -> {BaseJiSuUrl}
        else -> null
    }
    // Any other host type, such as 1, throws instead of returning a URL.
    return url ?: throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
}

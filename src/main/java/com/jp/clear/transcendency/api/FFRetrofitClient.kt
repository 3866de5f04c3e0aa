/*
 * A concrete client that attaches CookieClass's cookie jar and creates FFApiService for its host
 * type the first time service is read.
 */
package com.jp.clear.transcendency.api

import com.jp.clear.transcendency.ext.CookieClass

import okhttp3.OkHttpClient

/**
 * 创建默认 Retrofit实现
 */
class FFRetrofitClient(hostType: Int) : FFBaseRetrofitClient() {

    val service by lazy { getService(FFApiService::class.java, hostType) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieClass.getCookieJar())
    }


}

package com.jp.clear.transcendency.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters to every request as headers.
 */
class FFHttpCommonInterceptor(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        params.forEach { (key, value) -> builder.header(key, value.toString()) }
        return chain.proceed(builder.build())
    }
}

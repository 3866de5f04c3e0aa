/*
 * Builds Retrofit services on one OkHttpClient setup: common request parameters, logging, body
 * buffering and 5-second timeouts. Subclasses customise the builder through handleBuilder.
 * getService ties these together with a base URL chosen by host type.
 */
package com.jp.clear.transcendency.api

import com.jp.clear.transcendency.util.AppUtils
import com.jp.clear.transcendency.util.DeviceUtils
import com.jp.clear.transcendency.util.MmkvUtil

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建 Retrofit 基类
 * open 允许被继承 或者实现接口
 * 不配置的话默认是final 不能被继承
 */
abstract class FFBaseRetrofitClient {

    companion object {
        /**
         * In seconds, used for both the connect and the read timeout.
         */
        private const val TIME_OUT = 5
    }

    /**
     * Reads the whole body into a string and rebuilds the response with a fresh body, so the full
     * body is held in memory.
     */
    private val mLoggingInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        val mediaType = response.body?.contentType()
        val content = response.body?.string()
        response.newBuilder()
            .body(if (content != null) content.toResponseBody(mediaType) else null).build()
    }

    /**
     *  添加共有参数
     */
    protected open fun getCommonHeadParams(): Map<String, Any> {
        val mapParams: MutableMap<String, Any> = HashMap()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val timestamp = System.currentTimeMillis()
        // The version name with its dots removed, e.g. "1.2.3" becomes 123; any non-digit
        // character makes toInt throw.
        val appVersion = AppUtils.getAppVersionName().replace(".","").toInt()

        mapParams["brand"] = brand
        mapParams["reqtime"] = timestamp

        mapParams["reqAppSource"] = "cfql"

        mapParams["appSource"] = "cfql"
        mapParams["appver"] =appVersion
        mapParams["versionname"] =appVersion
        mapParams["reqimei"] = ""
        // A missing channel value falls back to an empty string.
        mapParams["channel"] =MmkvUtil.getString("dst_chl") ?: ""
        return mapParams
    }

    /**
     *  返回 定制OkhttpClient.Builder
     */
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)


    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC/*全局参数*/
        // The parameter map, including reqtime, is computed once when the client is built, not for
        // each request.
        builder.addInterceptor(FFHttpCommonInterceptor(getCommonHeadParams()))
            .addInterceptor(logging)
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Runs after the shared setup, so subclasses can add settings or override them.
        handleBuilder(builder)
        return builder.build()
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call; hostType must be NEW_URL or JISU_URL,
     * or else getHost throws.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        return Retrofit.Builder().client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType)).build().create(serviceClass)
    }
}

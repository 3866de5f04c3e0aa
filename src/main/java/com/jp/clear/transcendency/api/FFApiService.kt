/*
 * Declares the Retrofit suspend endpoints. Feedback, update check and agreement config return
 * FFApiResult envelopes, while the games search returns GamesBean directly, with no code check.
 * All paths are relative, so the host comes from the base URL chosen when the service is built.
 */
package com.jp.clear.transcendency.api

import com.jp.clear.transcendency.bean.FFAgreementConfig
import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.bean.FFUpdateBean
import com.jp.clear.transcendency.bean.FFUpdateRequest
import com.jp.clear.transcendency.bean.GamesBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/*
  统一配置 新版接口
*/


interface FFApiService {

    /**
     * Each POST body bean is sent as JSON through the Gson converter that FFBaseRetrofitClient
     * adds.
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body map: FFFeedBackBean): FFApiResult<String?>

    /**
     *
     *@desc 检查更新
     *
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body body: FFUpdateRequest): FFApiResult<FFUpdateBean?>

    /**
     * Takes no parameters, so the request carries only the common parameters added by the client's
     * interceptor.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig( ): FFApiResult<List<FFAgreementConfig?>?>

    //游戏列表
    @GET("jzw/search")
    suspend fun getGamesList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): GamesBean

}

/*
 * Thin repository that sends an update request through the injected remote data source and returns
 * the ResultData<FFUpdateBean> it gets, success or error, unchanged.
 */
package com.jp.clear.transcendency.repository

import com.jp.clear.transcendency.bean.FFUpdateBean
import com.jp.clear.transcendency.bean.FFUpdateRequest
import com.jp.clear.transcendency.bean.base.ResultData
import com.jp.clear.transcendency.repository.datasource.FFRemoteDataSource

class FFMainRepository(private val mainDatasource : FFRemoteDataSource) {

    suspend fun getUpdate(body: FFUpdateRequest): ResultData<FFUpdateBean> {
        return mainDatasource.getUpdateStatus(body).also {
            if (it is ResultData.Success) {
            }
        }
    }

}

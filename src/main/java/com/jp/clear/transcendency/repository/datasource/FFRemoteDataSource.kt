/*
 * Makes two network calls, feedback and update status, each by passing a private helper to
 * safeApiCall. Each helper builds a client for NEW_URL, calls the service, and maps response code
 * 200 to Success with the returned data. Any other code becomes Error, carrying an IOException
 * whose message ends with the server message.
 */
package com.jp.clear.transcendency.repository.datasource

import com.jp.clear.transcendency.api.FFRetrofitClient
import com.jp.clear.transcendency.api.NEW_URL
import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.bean.FFUpdateBean
import com.jp.clear.transcendency.bean.FFUpdateRequest
import com.jp.clear.transcendency.bean.base.ResultData
import com.jp.clear.transcendency.util.safeApiCall

import java.io.IOException

class FFRemoteDataSource {
    suspend fun feedback(bean: FFFeedBackBean): ResultData<String> {
        return safeApiCall(call = {
            requestFeedback(bean)
        })
    }

    private suspend fun requestFeedback(bean: FFFeedBackBean): ResultData<String> {
        // A new FFRetrofitClient is constructed on every call rather than reused.
        val service = FFRetrofitClient(NEW_URL).service
        val result = service.getFeedResult(bean)
        // Only code 200 counts as success, so a response with code 201 or 500 both become Error.
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback" + result.message))
        }
    }

    suspend fun getUpdateStatus(body: FFUpdateRequest): ResultData<FFUpdateBean> {
        // Goes through safeApiCall like feedback, so both failure paths return ResultData.
        return safeApiCall(call = {
            updateStatus(body)
        })
    }

    private suspend fun updateStatus(body: FFUpdateRequest): ResultData<FFUpdateBean> {
        val service = FFRetrofitClient(NEW_URL).service
        val result = service.getUpdate(body)
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            ResultData.Error(IOException("Failed to ad" + result.message))
        }
    }
}

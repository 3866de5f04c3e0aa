package com.jp.clear.transcendency.repository

import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.bean.base.ResulthData
import com.jp.clear.transcendency.repository.datasource.FFRemoteDataSource

class FFFeedbackRepository(private val feedbackRemotehDataSource: FFRemoteDataSource) {
    /**
     * Description feedback
     */
    suspend fun feedback(bean: FFFeedBackBean): ResulthData<String> {
        // The result is returned unchanged whether it is Success or Error.
        return feedbackRemotehDataSource.feedback(bean).also {
            if (it is ResulthData.Success) {

            }
        }
    }
}

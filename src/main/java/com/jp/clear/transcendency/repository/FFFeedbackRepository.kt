/*
 * Thin repository that hands a feedback bean to the injected remote data source and returns its
 * ResultData<String> as is, so callers get both success and error results.
 */
package com.jp.clear.transcendency.repository

import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.bean.base.ResultData
import com.jp.clear.transcendency.repository.datasource.FFRemoteDataSource

class FFFeedbackRepository(private val feedbackRemoteDataSource: FFRemoteDataSource) {
    /**
     * Description feedback
     */
    suspend fun feedback(bean: FFFeedBackBean): ResultData<String> {
        return feedbackRemoteDataSource.feedback(bean).also {
            if (it is ResultData.Success) {

            }
        }
    }
}

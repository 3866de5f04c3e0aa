/*
 * Sends user feedback through the repository and publishes the server's reply string. getFeedback
 * runs the repository call on Dispatchers.IO inside launchUI and writes the returned data to
 * feedback only on success.
 */
package com.jp.clear.transcendency.vm

import androidx.lifecycle.MutableLiveData

import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.bean.base.ResultData
import com.jp.clear.transcendency.repository.FFFeedbackRepository
import com.jp.clear.transcendency.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FFFeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()
    fun getFeedback(bean: FFFeedBackBean) = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Any result that is not a success is dropped, so observers see no new value when the
        // request fails.
        when (result) {
            is ResultData.Success -> {
                feedback.value = result.data
            }
            else -> {}
        }
    }
}

/*
 * Fetches update information from the repository on Dispatchers.IO inside launchUI and publishes
 * it through data.
 */
package com.jp.clear.transcendency.vm

import androidx.lifecycle.MutableLiveData

import com.jp.clear.transcendency.bean.FFUpdateBean
import com.jp.clear.transcendency.bean.FFUpdateRequest
import com.jp.clear.transcendency.bean.base.ResultData
import com.jp.clear.transcendency.repository.FFMainRepository
import com.jp.clear.transcendency.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: FFMainRepository) : BaseViewModel() {
    val data = MutableLiveData<FFUpdateBean>()
    fun getMainUpdate(body: FFUpdateRequest, )= launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }
        when (result) {
            is ResultData.Success -> {
                // A successful response with null data becomes a new FFUpdateBean with status 0,
                // so observers always get a non-null bean on success, while failures post nothing.
                if (result.data == null){
                    val bean = FFUpdateBean()
                    bean.status = 0
                    data.value = bean
                }else{
                    data.value = result.data
                }
            }
            else -> {}
        }
    }
}

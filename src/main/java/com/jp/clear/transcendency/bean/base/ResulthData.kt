package com.jp.clear.transcendency.bean.base

sealed class ResulthData<out T : Any> {
    data class Success<out T : Any>(val data: T?) : ResulthData<T>()
    data class Error(val exception: Exception) : ResulthData<Nothing>()
}

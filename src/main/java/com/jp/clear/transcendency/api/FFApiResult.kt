/*
 * Wraps a response's code, message and payload; apiData returns the payload only when code is 200.
 */
package com.jp.clear.transcendency.api

/**
 * desc   :接口返回数据模型
 */
data class FFApiResult<T>(val code: Int, val message: String, var data: T) {
    fun apiData(): T {
        if (code != 200) {
            throw FFApiException(code, message)
        }
        return data
    }
}

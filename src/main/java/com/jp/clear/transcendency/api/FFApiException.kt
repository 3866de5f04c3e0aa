/*
 * Carries a non-200 response code and its message as an unchecked exception.
 */
package com.jp.clear.transcendency.api

class FFApiException(var code: Int, override var message: String) : RuntimeException()

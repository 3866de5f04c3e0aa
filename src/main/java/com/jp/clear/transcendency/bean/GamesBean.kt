/*
 * Top-level response that wraps a message, a status code and one AnswerBean page of results.
 */
package com.jp.clear.transcendency.bean

data class GamesBean(
   val msg:String,
    var result: AnswerBean,
    val status:Int
)

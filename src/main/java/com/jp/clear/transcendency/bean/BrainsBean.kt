/*
 * Pairs one content string with its answer, as an item in AnswerBean's list.
 */
package com.jp.clear.transcendency.bean

data class BrainsBean(
    val content:String,
    val answer:String
)

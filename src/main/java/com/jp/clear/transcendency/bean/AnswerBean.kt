/*
 * Holds one page of results: the total and paging values as strings, and a list of BrainsBean that
 * is null by default.
 */
package com.jp.clear.transcendency.bean

data class AnswerBean(
    val total: String,
    val pagenum: String,
    val pagesize: String,
    var list: MutableList<BrainsBean>?=null
)

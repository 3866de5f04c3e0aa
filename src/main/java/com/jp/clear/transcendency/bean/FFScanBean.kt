package com.jp.clear.transcendency.bean

/**
 * These are top-level file properties, shared across the whole process.
 */
var direction=0
var log_id = 0L
var words_result: List<WordsResultBean>? = null
var words_result_num=0

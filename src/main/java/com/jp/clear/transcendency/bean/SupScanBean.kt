/*
 * OCR result with text direction, log id, the recognized word entries and their count, all zero or
 * null by default.
 */
package com.jp.clear.transcendency.bean

/**
 * Baidu OCR general_basic result.
 */
class SupScanBean {
    var direction=0
    var log_id = 0L
    var words_result: List<WordsResultBean>? = null
    var words_result_num=0
}

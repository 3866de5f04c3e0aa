package com.jp.clear.transcendency.config

import com.jp.clear.transcendency.util.MmkvUtil

object FFAppConfig {
    private const val AGREE = "is_agree"

    //是否已同意隐私政策及用户协议
    val isAgree: Boolean get() = MmkvUtil.getBoolean(AGREE)

    fun saveAgreement(agree: Boolean) = MmkvUtil.set(AGREE, agree)

    //百度 OCR token 是否已获取
    var gotToken = false
}

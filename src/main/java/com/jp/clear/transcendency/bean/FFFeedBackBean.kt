package com.jp.clear.transcendency.bean

class FFFeedBackBean {
    var content: String? = null//反馈内容
    var contact: String? = null//联系方式
}

package com.jp.clear.transcendency.bean

class FFUpdateBean {
    var status = 0
    var configValue: String? = null//FFUpdateInfoBean 的 JSON
}

/*
 * Update parameters as nullable strings, mustUpdate included, all null until set.
 */
package com.jp.clear.transcendency.bean

/**
 * 升级的参数
 */
class FFUpdateInfoBean {
    var mustUpdate: String? = null
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
}

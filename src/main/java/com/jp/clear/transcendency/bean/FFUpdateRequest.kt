/*
 * Fields of an update check request: config key, app source and channel, each null until set.
 */
package com.jp.clear.transcendency.bean

class FFUpdateRequest {
    var configKey: String? = null
    var appSource: String? = null
    var channelName: String? = null//渠道名称
}

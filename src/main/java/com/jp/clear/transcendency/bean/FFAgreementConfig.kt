/*
 * Mutable holder for an agreement's app source, channel, protocol type and URL, each null until
 * set.
 */
package com.jp.clear.transcendency.bean

class FFAgreementConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}

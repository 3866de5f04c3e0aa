/*
 * Serializable holder for one speed-test record's display strings, passed between screens as an
 * intent extra.
 */
package com.jp.clear.transcendency.ui.netspeed

import java.io.Serializable

class SJNetSpeedBeanFF : Serializable {
    var wifiName = ""
    var deviceName = ""
    var downSpeed = ""
    var upSpeed = ""
    var nds = ""
    var createTime = ""

}

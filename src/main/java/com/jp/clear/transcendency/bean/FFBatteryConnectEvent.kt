/*
 * Carries the charging state. The three constructors set nothing, the connection only, or the
 * connection and its type; temperature, percent and health keep their defaults of null or zero.
 */
package com.jp.clear.transcendency.bean

class FFBatteryConnectEvent {
    var isConnected = false //充电连接状态
    var connectType = 0 //充电连接类型
    var batteryTem: String? = null //获取电池温度
    var percent = 0 //获取电池剩余电量百分比

    var batteryHealth = 0

    constructor(isConnected: Boolean, connectType: Int) {
        this.isConnected = isConnected
        this.connectType = connectType
    }

    constructor()

    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}

package com.jp.clear.transcendency.bean

class FFBatteryConnectEvent {
    var isConnected = false //充电连接状态
    var conncectType = 0 //充电连接类型
    var batteryTem: String? = null //获取电池温度
    var percent = 0 //获取电池剩余电量百分比

    var batteryHealth = 0

    /**
     * Temperature, percent and health keep their defaults unless they are set afterwards.
     */
    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }

    constructor()

    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}

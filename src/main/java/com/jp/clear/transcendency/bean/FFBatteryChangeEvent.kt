package com.jp.clear.transcendency.bean

class FFBatteryChangeEvent {
    var batteryVoltage: String? = null //电池电压
    var batteryTem: String? = null //电池温度
    var status = 0 //充电状态
    var percent = 0 //剩余电量百分比
    var batteryPercent: String? = null
    var batteryHealth = 0
}

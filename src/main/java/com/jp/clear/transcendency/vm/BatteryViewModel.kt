/*
 * Turns the system's battery and power broadcasts into LiveData events for the UI. Building the
 * view model registers an inner receiver on the Application, and onCleared unregisters it, so the
 * receiver lives exactly as long as the view model. Each BATTERY_CHANGED broadcast is parsed into
 * a change event, with formatted strings and raw codes, and into a connect event. POWER_CONNECTED
 * builds a connect event from the sticky battery status and signals chargeEventLiveData, while
 * POWER_DISCONNECTED posts a bare connect event. The last computed percent is kept in a field that
 * the BATTERY_CHANGED and POWER_CONNECTED paths share.
 */
package com.jp.clear.transcendency.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.jp.clear.transcendency.bean.FFBatteryChangeEvent
import com.jp.clear.transcendency.bean.FFBatteryConnectEvent

import java.text.DecimalFormat

/**
 * mApp is kept so that onCleared unregisters from the same context and POWER_CONNECTED handling
 * can query the sticky battery status.
 */
class BatteryViewModel(private val mApp: Application) : AndroidViewModel(mApp) {
    private val batteryBroadcastReceiver: BatteryBroadcastReceiver =
        BatteryBroadcastReceiver()
    val batteryChangeEventMutableLiveData: MutableLiveData<FFBatteryChangeEvent> =
        MutableLiveData<FFBatteryChangeEvent>()
    /**
     * Fed by three paths: BATTERY_CHANGED, POWER_CONNECTED and POWER_DISCONNECTED. postValue keeps
     * only the latest pending value, so two posts made before the main thread runs deliver only
     * the second.
     */
    val batteryConnectEventMutableLiveData: MutableLiveData<FFBatteryConnectEvent> =
        MutableLiveData<FFBatteryConnectEvent>()

    /**
     * Only ever set to true, on POWER_CONNECTED, and nothing here resets it.
     */
    val chargeEventLiveData = MutableLiveData<Boolean>()

    /**
     * Last computed battery percentage. It stays 0 until the first BATTERY_CHANGED is handled, and
     * POWER_CONNECTED events copy whatever value it holds at that moment.
     */
    private var percent = 0

    init {
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        filter.addAction(Intent.ACTION_BATTERY_OKAY)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        // ACTION_BATTERY_CHANGED is sticky, so registering usually delivers the current battery
        // status at once, which fills percent before any power event arrives.
        application.registerReceiver(batteryBroadcastReceiver, filter)
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // Any exception from unregistering, for example when the receiver is not registered,
            // is swallowed so that it does not propagate out of onCleared.
            mApp.unregisterReceiver(batteryBroadcastReceiver)
        } catch (e: Exception) {
        }

    }

    /**
     * It is an inner class so that onReceive can write the outer percent field and post to the
     * outer LiveData.
     */
    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            when (action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val ffBatteryChangeEvent = FFBatteryChangeEvent()
                    //电池电压
                    val voltage = intent.getIntExtra("voltage", 0).toDouble() / 1000
                    // The voltage extra is in millivolts: 4123 becomes 4.123, which "#0.0" renders
                    // as "4.1V", and a missing extra gives "0.0V".
                    ffBatteryChangeEvent.batteryVoltage = DecimalFormat("#0.0").format(voltage) + "V"

                    //技术
                    val batteryTechnology = intent.getStringExtra("technology")
                    Log.d("BatteryState", "technology=" + batteryTechnology)

                    //电池温度
                    val temperature: Int = intent.getIntExtra("temperature", 0)
                    Log.d("BatteryState", "temperature=" + temperature)
                    // Temperature arrives in tenths of a degree Celsius, and integer division
                    // truncates, so 312 gives "31" and -5 gives "0".
                    val tem = (temperature / 10).toString()
                    ffBatteryChangeEvent.batteryTem = tem

                    //获取电池当前的（充电/放电）状态
                    val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)
                    // The default 1 is used when EXTRA_STATUS is absent, and this same raw code
                    // later decides the connect flag.
                    ffBatteryChangeEvent.status = status
                    Log.d("BatteryState", "status=" + status)

                    //level 电池剩余电量
                    val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=" + level)

                    //scale 电池最大值
                    val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=" + scale)

                    //当前电池剩余电量百分比
                    val levelPercent: Int = (level.toFloat() / scale * 100).toInt()
                    // The float division keeps the fraction until toInt truncates it, so level 45
                    // of scale 100 gives 45 and level 2 of scale 3 gives 66.
                    percent = levelPercent
                    Log.d("BatteryState", "levelPercent=" + levelPercent + "%")
                    ffBatteryChangeEvent.percent = levelPercent
                    ffBatteryChangeEvent.batteryPercent = levelPercent.toString() + "%"

                    //电池健康状况
                    val health: Int = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    ffBatteryChangeEvent.batteryHealth = health
                    // Only the listed health states are logged. BATTERY_HEALTH_UNKNOWN and any
                    // other code pass through silently but are still stored in the event.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_DEAD -> Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                    }

                    batteryChangeEventMutableLiveData.postValue(ffBatteryChangeEvent)

                    val ffBatteryConnectEvent = FFBatteryConnectEvent()
                    // Connected means charging or full, so a status of discharging, not charging
                    // or unknown gives false even with a plug attached.
                    val connect = (status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                            (status == BatteryManager.BATTERY_STATUS_FULL)
                    ffBatteryConnectEvent.isConnected = connect
                    // The plug type comes from the same broadcast; 0 when not plugged in.
                    ffBatteryConnectEvent.connectType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // percent was just set from this same broadcast, so this event's percent
                    // matches the change event posted above.
                    ffBatteryConnectEvent.percent = percent
                    ffBatteryConnectEvent.batteryHealth = health
                    ffBatteryConnectEvent.batteryTem = tem
                    batteryConnectEventMutableLiveData.postValue(ffBatteryConnectEvent)
                }

                // BATTERY_OKAY, BATTERY_LOW and POWER_USAGE_SUMMARY are only logged and post
                // nothing.
                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_BATTERY_LOW -> {
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // This broadcast carries no battery extras; they are read from the sticky
                    // battery status instead.
                    val battery = mApp.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent

                    //充电方式
                    val plug: Int = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    // A missing EXTRA_PLUGGED is treated as AC. A value other than AC, USB or
                    // wireless is not logged but is still passed on as connectType.
                    if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                        Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                    } else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                        Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                    } else if (plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                        Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                    }
                    val health: Int = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    val temperature: Int = battery.getIntExtra("temperature", 0)
                    // Same truncating tenths-of-a-degree conversion as on the BATTERY_CHANGED
                    // path.
                    val tem = (temperature / 10).toString()

                    val ffBatteryConnectEvent = FFBatteryConnectEvent()
                    ffBatteryConnectEvent.isConnected = true
                    ffBatteryConnectEvent.connectType = plug
                    // percent is not recomputed here: it holds the value from the last
                    // BATTERY_CHANGED, or 0 if none has been handled.
                    ffBatteryConnectEvent.percent = percent
                    ffBatteryConnectEvent.batteryHealth = health
                    ffBatteryConnectEvent.batteryTem = tem
                    batteryConnectEventMutableLiveData.postValue(ffBatteryConnectEvent)
                    chargeEventLiveData.postValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Only the constructor argument is given; unlike the other two paths, no plug
                    // type, percent, health or temperature is assigned.
                    val ffBatteryConnectEvent = FFBatteryConnectEvent(false)
                    batteryConnectEventMutableLiveData.postValue(ffBatteryConnectEvent)
                }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager","receiver")


                }
            }
        }
    }
}

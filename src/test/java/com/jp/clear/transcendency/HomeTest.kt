/*
 * Checks the home tab's figures against a battery broadcast, MMKV and FFAC. Also checks the tools
 * tab's storage figures against StatFs values registered for the data directory.
 */
package com.jp.clear.transcendency

import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.home.HomeFragmentFF
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.vm.BatteryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowStatFs
import java.util.Locale

class HomeTest : TimedTest() {

    @Test
    fun homeShowsBatteryScoreAndSizes() {
        Locale.setDefault(Locale.GERMANY) // a decimal comma
        // The broadcast is sticky, so a receiver registered later still gets it. Level 146 of
        // scale 200 is the 73% checked below, and temperature 312 is expected to show as "31".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 146).putExtra(BatteryManager.EXTRA_SCALE, 200)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra("temperature", 312))
        // The German locale lasts only while main() builds the screen, and it is restored even if
        // the build throws.
        val main = try { main() } finally { Locale.setDefault(Locale.US) }
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentFF>().single()
        val connect = ViewModelProviders.of(home).get(BatteryViewModel::class.java).batteryConnectEventMutableLiveData
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, connect.value!!.connectType)
        // Plugging in afterwards must set isConnected while keeping the plug type from the sticky
        // broadcast.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle(1)
        assertEquals(listOf(true, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_GOOD, "31"),
            connect.value!!.run { listOf(isConnected, connectType, batteryHealth, batteryTem) })
        assertEquals("73%", text(main, R.id.tv_percent))
        val score = text(main, R.id.tv_safe_score).toInt()
        // The score must lie in 65..79 and equal the stored clear_opt_score.
        assertTrue(score in 65..79)
        assertEquals(score, MmkvUtil.getInt("clear_opt_score"))
        val rubbish = FFAC.getInstance().rubbish_size
        assertTrue(rubbish in 270.0..430.0)
        assertEquals("${rubbish}MB", text(main, R.id.tv_rubbish_size))
        assertTrue(text(main, R.id.tv_speedup).removeSuffix("%已占用").toInt() in 35..59)
    }

    @Test
    fun toolsTabShowsUsedStorage() {
        // 128 GB of 4 KB blocks, 32 GB of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 32 shl 20, 8 shl 20, 8 shl 20)
        val main = main()
        tap(main, R.id.ll_three)
        // (32 − 8) of every 32 blocks are used, which gives 75 on both the label and the progress
        // bar.
        assertEquals("75", text(main, R.id.tv_used_space))
        assertEquals(75, main.findViewById<ProgressBar>(R.id.progressbar).progress)
        // Both the free and total sizes are shown with one decimal.
        assertEquals("手机空间还剩32.0GB(128.0GB)", text(main, R.id.tv_av_tot_memory))
    }
}

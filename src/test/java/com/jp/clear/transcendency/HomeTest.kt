package com.jp.clear.transcendency

import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.widget.ProgressBar
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowStatFs

class HomeTest : TimedTest() {

    @Test
    fun homeShowsBatteryScoreAndSizes() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 146).putExtra(BatteryManager.EXTRA_SCALE, 200))
        val main = main()
        assertEquals("73%", text(main, R.id.tv_percent))
        val score = text(main, R.id.tv_safe_score).toInt()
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
        assertEquals("75", text(main, R.id.tv_used_space))
        assertEquals(75, main.findViewById<ProgressBar>(R.id.progressbar).progress)
        assertEquals("手机空间还剩32.0GB(128.0GB)", text(main, R.id.tv_av_tot_memory))
    }
}

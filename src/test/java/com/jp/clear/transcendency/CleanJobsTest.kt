/*
 * Runs the home tab's four jobs from main(): optimise, rubbish clean, speed-up and battery repair.
 * Each tap opens a job screen that runs for some seconds and then finishes into FinishActivityFF
 * with a job title. The result handed back to the main screen refreshes the home figures, which
 * the tests compare with MMKV and FFAC values.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.widget.TextView
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.home.BatteryOptActivityFF
import com.jp.clear.transcendency.ui.home.ClearOptActivityFF
import com.jp.clear.transcendency.ui.home.ClearRubbishActivityFF
import com.jp.clear.transcendency.ui.home.FinishActivityFF
import com.jp.clear.transcendency.ui.home.PhoneSpeedActivityFF
import com.jp.clear.transcendency.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CleanJobsTest : TimedTest() {
    /** Runs the screen the tap opened for [seconds], then returns its result to the home tab. */
    private fun <T : Activity> job(main: MainActivityFF, screen: T, seconds: Int, title: String): T {
        run(seconds)
        // The job screen must have finished by itself and opened a finish page that shows [title].
        assertTrue(screen.isFinishing)
        val finish = next<FinishActivityFF>(screen)
        assertEquals(title, text(finish, R.id.tv_common_title))
        // The job screen is built apart from main, so its RESULT_OK is delivered by hand and
        // matched to main's request through the screen's intent.
        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, null)
        idle()
        return screen
    }

    @Test
    fun optimiseRaisesAndKeepsTheScore() {
        val main = main()
        tap(main, R.id.iv_lijql)
        val opt = next<ClearOptActivityFF>(main)
        val start = MmkvUtil.getInt("clear_opt_score")
        job(main, opt, 7, "手机优化完成")
        val score = MmkvUtil.getInt("clear_opt_score")
        // The score must rise by 9 to 27; for example, a start of 70 must end anywhere in 79..97.
        assertTrue(score in start + 9..start + 27)
        assertEquals("$score", text(main, R.id.tv_safe_score))

        tap(main, R.id.iv_lijql)
        val again = job(main, next<ClearOptActivityFF>(main), 7, "手机优化完成")
        // A second optimise run keeps the stored score, and its screen shows that same score.
        assertEquals(score, MmkvUtil.getInt("clear_opt_score"))
        assertEquals("$score", text(again, R.id.tv_opt_score))
    }

    @Test
    fun rubbishIsCountedThenCleanedToZero() {
        val main = main()
        val size = FFAC.getInstance().rubbish_size
        tap(main, R.id.rl_rubbish)
        val screen = next<ClearRubbishActivityFF>(main)
        run(10)
        // The screen ends its count at FFAC's rubbish_size, read before the tap, and then offers
        // 放心清理 to start cleaning.
        assertEquals("${size}MB", text(screen, R.id.tv_rubbish_size))
        assertEquals("放心清理", text(screen, R.id.tv_stop))
        screen.findViewById<TextView>(R.id.tv_stop).performClick()
        job(main, screen, 7, "清理垃圾完成")
        assertEquals("0.0MB", text(main, R.id.tv_rubbish_size))

        // With no rubbish left, a tap only shows a toast and starts no activity.
        tap(main, R.id.rl_rubbish)
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun speedUpOnceInTenMinutes() {
        val main = main()
        val size = FFAC.getInstance().speedup_size
        tap(main, R.id.rl_speedup)
        job(main, next<PhoneSpeedActivityFF>(main), 5, "手机加速完成")
        // With its 已占用 suffix removed, the occupied percentage must be 3 to 11 below speedup_size;
        // for example, 50 gives 39..47.
        assertTrue(text(main, R.id.tv_speedup).removeSuffix("%已占用").toInt() in size - 11..size - 3)

        tap(main, R.id.rl_speedup)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        // Moves the stored speed_time back 601 s, just past ten minutes, so the next tap is
        // allowed again.
        MmkvUtil.set("speed_time", MmkvUtil.getLong("speed_time") - 601 * 1000)
        tap(main, R.id.rl_speedup)
        assertEquals(PhoneSpeedActivityFF::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun batteryRepairEndsOnItsFinishScreen() {
        val main = main()
        tap(main, R.id.rl_dcxf)
        val screen = job(main, next<BatteryOptActivityFF>(main), 5, "电池修复完成")
        assertEquals("100%", text(screen, R.id.tv_battery))
    }
}

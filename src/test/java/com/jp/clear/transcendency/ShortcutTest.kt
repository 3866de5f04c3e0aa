/*
 * After the splash reaches MainActivityFF, the two dynamic shortcuts are read by label and their
 * intents are replayed. A cold start with the speed-up intent goes through PhoneSpeedActivityFF to
 * FinishActivityFF. Repeating it on the running screen only shows a toast and starts nothing, and
 * the cleaning intent opens ClearRubbishActivityFF.
 */
package com.jp.clear.transcendency

import android.content.Intent
import android.content.pm.ShortcutManager
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.home.ClearRubbishActivityFF
import com.jp.clear.transcendency.ui.home.FinishActivityFF
import com.jp.clear.transcendency.ui.home.PhoneSpeedActivityFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShortcutTest : TimedTest() {

    @Test
    fun shortcutsOpenSpeedUpAndCleaning() {
        val splash = launcher()
        idle(6)
        assertEquals(MainActivityFF::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.associate { "${it.shortLabel}" to it.intent!! }
        assertEquals(setOf("清理", "手机加速"), shortcuts.keys)
        val (clear, speed) = listOf("清理", "手机加速").map { shortcuts[it]!! }

        // cold start
        val controller = Robolectric.buildActivity(MainActivityFF::class.java, Intent(speed)).setup()
        val main = controller.get()
        // run(5) advances both Rx clocks so the speed-up screen finishes its steps and starts the
        // finish screen.
        next<FinishActivityFF>(next<PhoneSpeedActivityFF>(main).also { run(5) })

        // the running main screen: again within ten minutes, then 清理
        controller.newIntent(Intent(speed))
        run(1)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        controller.newIntent(Intent(clear))
        assertEquals(ClearRubbishActivityFF::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

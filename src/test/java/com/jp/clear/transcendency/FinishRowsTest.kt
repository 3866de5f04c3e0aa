/*
 * Reaches FinishActivityFF through battery repair from the home tab. Checks that its rows start
 * VideoPhotoActivityFF with file_type 3 or 2, and DeepClearActivityFF, and that the last row also
 * finishes the page.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import com.jp.clear.transcendency.ui.home.DeepClearActivityFF
import com.jp.clear.transcendency.ui.home.FinishActivityFF
import com.jp.clear.transcendency.ui.home.VideoPhotoActivityFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FinishRowsTest : StorageTest() {

    @Test
    fun finishRowsOpenTheirScreens() {
        val main = home()
        main.findViewById<View>(R.id.rl_dcxf).performClick()
        val battery = next<Activity>(main)
        // Peeks rather than takes, so the started intent stays queued for next() to use.
        until { shadowOf(battery).peekNextStartedActivity() != null }
        val finish = next<FinishActivityFF>(battery)
        for ((row, type) in listOf(R.id.ll_dspzq to 3, R.id.ll_tpzq to 2)) {
            finish.findViewById<View>(row).performClick()
            val next = shadowOf(finish).nextStartedActivity
            assertEquals(VideoPhotoActivityFF::class.java.name to type, next.component!!.className to next.getIntExtra("file_type", 0))
        }
        finish.findViewById<View>(R.id.ll_sdql).performClick()
        assertEquals(DeepClearActivityFF::class.java.name, shadowOf(finish).nextStartedActivity.component!!.className)
        assertTrue(finish.isFinishing)
    }
}

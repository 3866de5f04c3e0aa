/*
 * Follows a first launch. The splash shows the agreement dialog, and agreeing sets
 * FFAppConfig.isAgree. Six idle seconds later the splash finishes into MainActivityFF with ll_one
 * selected. Each tab click must leave exactly one visible fragment in fl_container, of the
 * expected class and with its view shown. A second launch shows no dialog and still reaches the
 * main screen. Declining finishes the splash without agreeing.
 */
package com.jp.clear.transcendency

import android.view.View
import com.jp.clear.transcendency.config.FFAppConfig
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.camera.FFCameraNewFragment
import com.jp.clear.transcendency.ui.home.HomeFragmentFF
import com.jp.clear.transcendency.ui.netspeed.SJNetSpeedFragmentFF
import com.jp.clear.transcendency.ui.slim.SlimFragmentFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    @Test
    fun firstRunAgreesThenReachesTheTabs() {
        val splash = launcher()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(FFAppConfig.isAgree)
        idle(6)
        val main = next<MainActivityFF>(splash)
        assertTrue(splash.isFinishing)
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        val tabs = listOf(R.id.ll_two to FFCameraNewFragment::class.java, R.id.ll_three to SlimFragmentFF::class.java,
            R.id.ll_five to SJNetSpeedFragmentFF::class.java, R.id.ll_one to HomeFragmentFF::class.java)
        for ((tab, fragment) in tabs) {
            main.findViewById<View>(tab).performClick()
            idle()
            // The filter drops hidden fragments, so fragments of earlier tabs that remain in the
            // container are not counted.
            val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.fl_container && !it.isHidden }
            assertEquals(listOf(fragment), shown.map { it.javaClass })
            assertTrue(shown[0].requireView().isShown)
        }

        // Clearing the dialog record makes the null check below refer only to the second launch.
        ShadowDialog.reset()
        val again = launcher()
        assertNull(ShadowDialog.getLatestDialog())
        idle(6)
        assertEquals(MainActivityFF::class.java.name, org.robolectric.Shadows.shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun declineClosesTheSplash() {
        val splash = launcher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(FFAppConfig.isAgree)
    }
}

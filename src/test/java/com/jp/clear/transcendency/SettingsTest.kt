/*
 * Covers ProtectActivityFF, reached from iv_main_warn after a first launch. The push switch writes
 * FFAC's push flag, and a fresh copy of the page reads it back. The about entry shows the version.
 * Unregistering, which takes two confirmations, or revoking shows a toast, then clears push and
 * the agreement and finishes both screens on the third idle second; the next launch shows a dialog
 * again. Cancelling either dialog leaves everything as it was. The private tap clicks inside the
 * latest dialog, not the activity.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.config.FFAppConfig
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.mine.AboutUsActivityFF
import com.jp.clear.transcendency.ui.mine.ProtectActivityFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private lateinit var main: MainActivityFF

    /** A first run from the launcher: agree, the splash timer, then iv_main_warn on the home tab. */
    private fun settings(): ProtectActivityFF {
        val splash = launcher()
        tap(R.id.tv_agree)
        idle(6)
        main = next(splash)
        main.findViewById<View>(R.id.iv_main_warn).performClick()
        return next(main)
    }

    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun pushSwitchFlipsTheStoredValue() {
        val page = settings()
        val check = page.findViewById<View>(R.id.iv_check)
        assertTrue(check.isSelected)
        check.performClick()
        assertFalse(check.isSelected)
        assertFalse(FFAC.getInstance().push)
        // Starting a new page from the same intent shows that the switch state is read from
        // storage rather than kept in the old view.
        assertFalse(start<ProtectActivityFF>(page.intent).findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun aboutShowsTheVersion() {
        val page = settings()
        page.findViewById<View>(R.id.rl_gywm).performClick()
        assertEquals("V1.0.0", next<AboutUsActivityFF>(page).findViewById<TextView>(R.id.tv_version).text)
    }

    @Test
    fun unregisterTakesTwoStepsThenTearsDown() {
        val page = settings()
        page.findViewById<View>(R.id.rl_account_unregist).performClick()
        tap(R.id.tv_sure)
        assertEquals("确认注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        tap(R.id.tv_sure)
        assertTornDown(page, "已注销，3s后将自动退出应用")
    }

    @Test
    fun revokeTearsDown() {
        val page = settings()
        page.findViewById<View>(R.id.rl_delete_user).performClick()
        tap(R.id.tv_sure)
        assertTornDown(page, "已撤销协议，3s后将自动退出应用")
    }

    private fun assertTornDown(page: Activity, toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // After two idle seconds the main screen is still open, so the teardown only happens once
        // the third second has passed.
        idle(2)
        assertFalse(main.isFinishing)
        idle(1)
        assertFalse(FFAC.getInstance().push)
        assertFalse(FFAppConfig.isAgree)
        assertTrue(main.isFinishing && page.isFinishing)
        // Clearing the dialog record lets the check below see only a dialog shown by the new
        // launch.
        ShadowDialog.reset()
        launcher()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun cancellingChangesNothing() {
        val page = settings()
        page.findViewById<View>(R.id.rl_account_unregist).performClick()
        tap(R.id.tv_sure)
        tap(R.id.tv_cancel)
        page.findViewById<View>(R.id.rl_delete_user).performClick()
        tap(R.id.tv_cancel)
        idle(4)
        assertTrue(FFAC.getInstance().push && FFAppConfig.isAgree)
        assertFalse(main.isFinishing || page.isFinishing)
    }
}

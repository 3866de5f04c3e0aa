package com.jp.clear.transcendency

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.jp.clear.transcendency.ui.wb.FFSAActivity
import com.jp.clear.transcendency.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

class AgreementTest : NetTest() {
    private val page = "https://app-api.sample-host.example/page/"

    /**
     * Reads the address last handed to the page's WebView, through its Robolectric shadow.
     */
    private fun loaded(web: Activity) = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /** Taps the agreement dialog's link [i] (0 privacy, 1 user) and returns the page it opens. */
    private fun link(splash: Activity, i: Int): FFSAActivity {
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement)
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)[i].onClick(text)
        return next(splash)
    }

    @Test
    fun splashStoresTheListAndTheDialogLinksOpenThePages() {
        val splash = launcher()
        // The test waits for the detailed-list key before comparing all four stored addresses.
        until { MmkvUtil.getString("detailed_list_agreement") != null }
        assertEquals(listOf(page + 1, page + 2, page + 7, page + 8),
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { MmkvUtil.getString(it) })
        assertEquals(page + 1, loaded(link(splash, 0)))
        assertEquals(page + 2, loaded(link(splash, 1)))
    }

    @Test
    fun settingsRowsFetchTheListAndOpenThePages() {
        val settings = settings<Activity>()
        // Each row is paired with the type number its address ends in; for example, rl_ys expects
        // page + 1.
        for ((row, type) in listOf(R.id.rl_invite1 to 2, R.id.rl_ys to 1, R.id.rl_sdk to 7, R.id.rl_detailed to 8)) {
            val web = open<Activity>(settings, row)
            until { loaded(web) == page + type }
        }
    }

    @Test
    fun serverDownShowsTheErrorPage() {
        // The server is stopped before launch, so neither the splash nor the settings page can
        // fetch the list.
        StandInServer.stop()
        val splash = launcher()
        val web = link(splash, 0)
        until { loaded(web) == "https://error/" }
        val sdkList = open<Activity>(settings<Activity>(), R.id.rl_sdk)
        until { loaded(sdkList) == "https://error/" }
    }
}

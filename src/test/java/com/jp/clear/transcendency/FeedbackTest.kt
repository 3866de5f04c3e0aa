/*
 * Sends feedback from the settings page to StandInServer and checks what the server receives and
 * the thank-you toast. It also checks that blank text, or a stopped server, gives no toast and
 * records nothing.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

class FeedbackTest : NetTest() {
    private fun send(text: String) = open<Activity>(settings(), R.id.rl_yjfk).apply {
        findViewById<EditText>(R.id.et_feedback_content).setText(text)
        findViewById<EditText>(R.id.et_feedback_contact).setText("13800000000")
        // Submit is tapped twice, yet the server must record a single item.
        repeat(2) { findViewById<View>(R.id.tv_submit).performClick() }
    }

    @Test
    fun feedbackIsSentAndTheAnswerShown() {
        // The leading and trailing spaces must be trimmed from what is sent.
        send(" 清理后还是很卡 ")
        until { ShadowToast.getTextOfLatestToast() == "感谢您的反馈" }
        pass(2)
        val got = StandInServer.feedback.single()
        assertEquals(listOf("清理后还是很卡", "13800000000"), listOf("content", "contact").map { got[it].asString })
    }

    @Test
    fun refusedOrUnsentFeedbackShowsNothing() {
        send("  ")
        pass(2)
        StandInServer.stop()
        send("很好用")
        pass(2)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(StandInServer.feedback.isEmpty())
    }
}

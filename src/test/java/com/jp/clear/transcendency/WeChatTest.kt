/*
 * Opens WeChatClearActivityFF from the home tab. The Rx clocks count its size up to 1.1, then
 * WeChatAnimActivityFF counts down to 0 and finishes into FinishActivityFF. Soon after, the same
 * entry on the tools tab finishes the clean screen at once and forwards from_statu 5. Once wx_time
 * is aged past that window, the clean screen stays open and starts nothing.
 */
package com.jp.clear.transcendency

import android.view.View
import com.jp.clear.transcendency.ui.home.FinishActivityFF
import com.jp.clear.transcendency.ui.home.WeChatAnimActivityFF
import com.jp.clear.transcendency.ui.home.WeChatClearActivityFF
import com.jp.clear.transcendency.ui.slim.SlimFragmentFF
import com.jp.clear.transcendency.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WeChatTest : TimedTest() {

    @Test
    fun countsUpThenDownToTheFinishOncePerFiveMinutes() {
        val main = main()
        tap(main, R.id.ll_wxzq)
        val clear = next<WeChatClearActivityFF>(main)
        run(4)
        assertEquals("1.1", text(clear, R.id.tv_wc_size))
        val anim = next<WeChatAnimActivityFF>(clear)
        run(4)
        assertEquals("0", text(anim, R.id.natv))
        assertTrue(anim.isFinishing)
        assertEquals("微信专清完成", text(next<FinishActivityFF>(anim), R.id.tv_common_title))

        // the tools tab's 微信专清 within five minutes: the finish screen at once
        tap(main, R.id.ll_three)
        main.supportFragmentManager.fragments.first { it is SlimFragmentFF }.requireView()
            .findViewById<View>(R.id.ll_wxzq).performClick()
        val again = next<WeChatClearActivityFF>(main)
        assertTrue(again.isFinishing)
        assertEquals(5, shadowOf(again).nextStartedActivity.getIntExtra("from_statu", 0))

        // Subtracting 301 000 ms moves the stored stamp one second beyond five minutes, so the
        // next entry counts as a fresh clean.
        SPUtils.getInstance().put("wx_time", SPUtils.getInstance().getLong("wx_time") - 301 * 1000)
        tap(main, R.id.ll_one)
        tap(main, R.id.ll_wxzq)
        val later = next<WeChatClearActivityFF>(main)
        assertFalse(later.isFinishing)
        assertNull(shadowOf(later).nextStartedActivity)
    }
}

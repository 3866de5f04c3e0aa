/*
 * Runs the speed tab's measurement against StandInServer and follows its record. While measuring,
 * the button shows the in-progress text. A result screen then receives an SJNetSpeedBeanFF whose
 * upload speed is positive and equal to FFSourceConfig's testNet. The history screen lists one row
 * with the same texts until the delete dialog empties it and hides the delete button. A second
 * test removes the active network, so the tap only shows a toast and the button keeps its start
 * text.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jp.clear.transcendency.config.FFSourceConfig
import com.jp.clear.transcendency.ui.netspeed.SJNetSpeedBeanFF
import com.jp.clear.transcendency.ui.netspeed.SJNetSpeedHistoryAdapterFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SpeedTestTest : NetTest() {
    private fun speedTab() = main().apply {
        findViewById<View>(R.id.ll_five).performClick()
        idle()
        findViewById<View>(R.id.tv_start).performClick()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun speedTestMeasuresAndKeepsTheRecord() {
        val main = speedTab()
        assertEquals("测速中...", main.text(R.id.tv_start))
        // The measurement uses real network threads, so the test polls with until(30) for the
        // started activity instead of idling a fixed amount.
        until(30) { shadowOf(main).peekNextStartedActivity() != null }
        val record = shadowOf(main).peekNextStartedActivity().getSerializableExtra("netspeetbean") as SJNetSpeedBeanFF
        assertTrue(record.upSpeed!!.toFloat() > 0)
        assertEquals(FFSourceConfig.getInstance().testNet, record.upSpeed!!.toFloat())
        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", main.text(R.id.tv_start))
        val finish = next<Activity>(main)
        assertEquals(listOf(record.upSpeed, record.downSpeed), listOf(finish.text(R.id.tv_down_speed), finish.text(R.id.tv_up_speed)))

        val history = open<Activity>(main, R.id.iv_history)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as SJNetSpeedHistoryAdapterFF
        assertEquals(1, adapter.data.size)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The history row must show the same two texts as the result screen, matched down-then-up
        // by view id.
        assertEquals(listOf(finish.text(R.id.tv_down_speed), finish.text(R.id.tv_up_speed)),
            listOf(R.id.tv_downSpeed, R.id.tv_upSpeed).map { row.findViewById<TextView>(it).text.toString() })
        history.findViewById<View>(R.id.iv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertEquals(View.GONE, history.findViewById<View>(R.id.iv_delete).visibility)
        assertEquals(0, adapter.data.size)
    }

    @Test
    fun noNetworkShowsTheHint() {
        // With no active network info, the start tap ends in the offline toast instead of a
        // measurement.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val main = speedTab()
        idle()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", main.text(R.id.tv_start))
    }
}

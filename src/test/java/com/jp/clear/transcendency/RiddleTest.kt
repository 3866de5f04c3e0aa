/*
 * Drives the home tab's riddle list against StandInServer. The first page loads five rows. Tapping
 * row 1's answer view reveals its answer while row 0 keeps its prompt. A second pull adds five
 * more rows, and a third adds none, after which autoLoadMore is refused. Other tests cover a
 * server that is down from the start and destroying the main screen while its request is pending.
 * Rows are read from the adapter's data, and answers from bound view holders.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jp.clear.transcendency.adapter.FFHomeGamesAdapter
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.home.HomeFragmentFF
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.StandInServer

class RiddleTest : NetTest() {
    private lateinit var home: Activity
    private val games get() = home.findViewById<RecyclerView>(R.id.rcv_games)
    private val rows get() = (games.adapter as FFHomeGamesAdapter).data.map { it.content }
    private val refresh get() = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    private fun answer(row: Int) = games.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tv_answer)

    /** Pulls up for more and waits until the spinner stops. */
    private fun loadMore() {
        // autoLoadMore returns false when the layout will not start a load, so the assert also
        // proves that more loading was still allowed before the test waits for the state to return
        // to None.
        assertTrue(refresh.autoLoadMore())
        until { refresh.state == RefreshState.None }
    }

    @Test
    fun riddlesPageInAndTheAnswerShows() {
        home = main()
        until { rows.size == 5 }
        assertEquals("什么东西越洗越脏？", rows[0])
        answer(1).performClick()
        until { answer(1).text == "砖头" }
        assertEquals("查看答案", answer(0).text)
        loadMore()
        assertEquals("什么蛋不能吃？", rows[5])
        assertEquals(10, rows.size)
        loadMore()
        assertEquals(10, rows.size)
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun serverDownLeavesTheListEmptyAndStopsTheSpinner() {
        StandInServer.stop()
        home = main()
        pass(1)
        loadMore()
        assertEquals(0, rows.size)
        // The failed first load and the failed load-more both leave the single HomeFragmentFF's
        // from at 1.
        assertEquals(1, (home as MainActivityFF).supportFragmentManager.fragments.filterIsInstance<HomeFragmentFF>().single().from)
    }

    @Test
    fun leavingHomeDuringTheRequestIsQuiet() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread during teardown and the following two passes are
        // collected instead of ending the run. The finally block puts the previous handler back
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            Robolectric.buildActivity(MainActivityFF::class.java).setup().pause().stop().destroy()
            pass(2)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}

package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import org.junit.After
import org.junit.Before
import standin.StandInServer

/** The network jobs' tests: the stand-in server runs during each test unless the test stops it. */
abstract class NetTest : AppTest() {
    @Before
    fun serverUp() = StandInServer.start()

    @After
    fun serverDown() = StandInServer.stop()

    /** Lets the app's threads and the main looper run for [seconds]. */
    fun pass(seconds: Int) = repeat(seconds * 50) { step() }

    /** Clicks [id] on [from] and returns the activity that this starts. */
    fun <T : Activity> open(from: Activity, id: Int): T {
        from.findViewById<View>(id).performClick()
        // Runs the click's posted work, so the started screen is recorded before next() reads it.
        idle()
        return next(from)
    }

    /** The settings page, as the home tab opens it. */
    fun <T : Activity> settings(): T = open(main(), R.id.iv_main_warn)
}

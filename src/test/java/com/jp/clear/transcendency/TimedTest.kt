package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jp.clear.transcendency.config.FFAppConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowChoreographer
import rx.plugins.RxJavaHooks
import java.util.concurrent.TimeUnit.SECONDS

/**
 * The app's timers run on Rx's computation schedulers (RxJava 2 for the steps, RxJava 1 for the click
 * throttle): here they follow virtual clocks that advance together with the main looper, and so do the
 * animations (Robolectric would otherwise run them to their end at once). The app reads
 * wall time (System.currentTimeMillis, Date) outside Robolectric's clock, so windows are passed by ageing
 * the stored stamps.
 */
abstract class TimedTest : AppTest() {
    private val rx2 = TestScheduler()
    private val rx1 = rx.schedulers.TestScheduler()

    @Before
    fun clocks() {
        // Set before any activity starts, so the app's timers take these schedulers.
        RxJavaPlugins.setComputationSchedulerHandler { rx2 }
        RxJavaHooks.setOnComputationScheduler { rx1 }
        // With the agreement already stored, launches go on without the first-run dialog.
        FFAppConfig.saveAgreement(true)
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun resetClocks() {
        RxJavaPlugins.reset()
        RxJavaHooks.reset()
    }

    /**
     * Advances one second at a time, both clocks and then the looper, so the steps due at each
     * second run before the next advance.
     */
    fun run(seconds: Int) = repeat(seconds) {
        rx2.advanceTimeBy(1, SECONDS)
        rx1.advanceTimeBy(1, SECONDS)
        idle(1)
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps a view and lets the throttle window pass. */
    fun tap(on: Activity, id: Int) {
        on.findViewById<View>(id).performClick()
        run(3)
    }
}

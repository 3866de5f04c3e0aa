package com.jp.clear.transcendency

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.jp.clear.transcendency.ui.MainActivityFF
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part shared by the tests: each test's app starts Koin anew, so it is stopped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Runs the main-looper tasks due within [seconds] and moves the paused clock that far. With 0
     * it runs only what is due now.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets the app's threads and the main looper run, its clock in step, until [done] (at most [seconds]). */
    fun until(seconds: Int = 20, done: () -> Boolean) {
        // Fifty steps of 20 ms make one second, so the default 20 gives 1000 checks. [done] is
        // checked before each step.
        repeat(seconds * 50) { if (done()) return else step() }
        throw AssertionError("not done in $seconds s")
    }

    fun step() {
        // The real sleep gives the app's own threads time. The looper clock then moves the same 20
        // ms, so timers keep pace.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Starts the activity that the intent names, as the platform would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The main screen, as the splash opens it once the user has agreed. */
    fun main(): MainActivityFF = Robolectric.buildActivity(MainActivityFF::class.java).setup().get().also { idle() }

    /**
     * The intent is null when the manifest has no launcher entry, and the test then fails here.
     */
    fun launcher(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * nextStartedActivity removes the entry it returns, so each started screen can be taken only
     * once.
     */
    fun <T : Activity> next(from: Activity): T = start(shadowOf(from).nextStartedActivity)
}

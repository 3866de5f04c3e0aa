/*
 * Turns view clicks into RxBinding streams throttled with throttleFirst, so the first click in
 * each window runs the callback and later clicks inside that window are dropped.
 */
package com.jp.clear.transcendency.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object RxUtils {
    private var onevent: OnEvent? = null
    interface OnEvent {
        fun onEventClick()
    }
    /**
     * 防止连点
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // With the 2-second window, taps at 0 s, 1 s and 2.5 s call onEventClick twice.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe { onEvent.onEventClick() }
    }

    /**
     * 快速点击 200ms
     */
    fun doubleClick2(view: View, onEvent: OnEvent) {
        // Here the window is 200 ms, so only taps closer together than that are dropped.
        RxView.clicks(view).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onEvent.onEventClick() }
    }
}

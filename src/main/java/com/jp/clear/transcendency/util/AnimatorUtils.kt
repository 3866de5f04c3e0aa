package com.jp.clear.transcendency.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object AnimatorUtils {
    //无限循环的呼吸缩放
    fun startAnim(view: View) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        ).apply {
            // One cycle, from 1 to 1.15 and back to 1, takes 1.5 s and repeats without end.
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}

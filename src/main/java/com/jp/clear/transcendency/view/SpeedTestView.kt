/*
 * Draws a speed gauge: a grey 240° track from 150°, a blue arc over it that grows with the value
 * up to 10 MiB/s, and the speed in whole KB/s in the centre.
 */
package com.jp.clear.transcendency.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Speed gauge: a 240° arc filled up to the value (bytes/s, full at 10 MB/s) and the value in KB/s. */
class SpeedTestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var value = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 16f; textAlign = Paint.Align.CENTER }

    fun setSpeedValue(value: Int) {
        this.value = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        // The rect is a square centred in the view and inset 16 px on each side, so the 16 px
        // stroke centred on its edge is not clipped.
        val rect = RectF((width - size) / 2 + 16, (height - size) / 2 + 16, (width + size) / 2 - 16, (height + size) / 2 - 16)
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawArc(rect, 150f, 240f, false, paint)
        paint.color = Color.parseColor("#3C7BFF")
        // Sweep = 240 × min(value, 10485760) / 10485760. For example, 5242880 bytes/s gives 120°,
        // and any value above 10 MiB/s gives the full 240°.
        canvas.drawArc(rect, 150f, 240f * minOf(value, 10 shl 20) / (10 shl 20), false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = size / 6
        // Integer division truncates, so 1536 shows "1KB/s" and any value under 1024 shows
        // "0KB/s".
        canvas.drawText("${value / 1024}KB/s", width / 2f, height / 2f, paint)
    }
}

// Stand-in for the Baidu OCR SDK's crop frame view (not served): only the members this app calls.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/** A frame rect whose corners can be dragged. */
class FrameOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val frame = RectF()
    private val paint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 6f }
    private val touchSize = 40 * resources.displayMetrics.density
    private var corner = -1 // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(frame, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.coerceIn(0f, width.toFloat())
        val y = event.y.coerceIn(0f, height.toFloat())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                corner = (0..3).firstOrNull {
                    hypot((if (it % 2 == 0) frame.left else frame.right) - x, (if (it < 2) frame.top else frame.bottom) - y) < touchSize
                } ?: -1
                return corner >= 0
            }
            MotionEvent.ACTION_MOVE -> if (corner >= 0) {
                if (corner % 2 == 0) frame.left = minOf(x, frame.right - touchSize) else frame.right = maxOf(x, frame.left + touchSize)
                if (corner < 2) frame.top = minOf(y, frame.bottom - touchSize) else frame.bottom = maxOf(y, frame.top + touchSize)
                invalidate()
            }
            else -> corner = -1
        }
        return true
    }

    fun getFrameRect(): Rect = Rect().also { frame.round(it) }
}

// Stand-in for the Baidu OCR SDK's crop view (not served): only the members this app calls.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.util.AttributeSet
import android.view.View

/** Shows the image file fitted into the view and crops a view rect out of it. */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var bitmap: Bitmap? = null

    fun setFilePath(path: String?) {
        bitmap = path?.let { p ->
            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(p, o)
            o.inSampleSize = maxOf(1, maxOf(o.outWidth, o.outHeight) / 2048)
            o.inJustDecodeBounds = false
            rotateBitmap(BitmapFactory.decodeFile(p, o), readPictureDegree(p))
        }
        invalidate()
    }

    private fun fit(b: Bitmap) = Matrix().apply {
        setRectToRect(RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, fit(it), null) }
    }

    /** Crops [frame] (view coordinates; null means the whole view) out of the image, as a new bitmap. */
    fun crop(frame: Rect?): Bitmap? {
        val b = bitmap ?: return null
        val inverse = Matrix()
        if (!fit(b).invert(inverse)) return null
        val r = RectF(frame ?: Rect(0, 0, width, height)).also { inverse.mapRect(it) }
        val src = Rect().also { r.round(it) }
        if (!src.intersect(0, 0, b.width, b.height) || src.isEmpty) return null
        val out = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(b, src, Rect(0, 0, src.width(), src.height()), null)
        return out
    }

    companion object {
        @JvmStatic
        fun readPictureDegree(path: String): Int = try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }

        @JvmStatic
        fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? = if (bitmap == null || degree == 0) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degree.toFloat()) }, true)
    }
}

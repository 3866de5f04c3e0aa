package com.jp.clear.transcendency.ext

import android.Manifest
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.jp.clear.transcendency.dialog.FFDeleteFileDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.WeakHashMap

private val lastClicks = WeakHashMap<View, Long>()

/**
 * 防抖动: false when the same view was clicked less than 500 ms ago.
 */
fun clickEnable(v: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClicks[v]
    if (last != null && now - last < 500) return false
    lastClicks[v] = now
    return true
}

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { if (clickEnable(this)) block(this) }

@JvmName("clickView")
fun click(view: View, block: (View) -> Unit) = view.click(block)

@JvmField
val permissionExternal = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun getPermissionExternal() = permissionExternal

/**
 * Asks for the permissions; block runs only when all are granted.
 */
fun FragmentActivity.checkPermissions(vararg permissions: String, block: () -> Unit) {
    RxPermissions(this).request(*permissions).subscribe { granted -> if (granted) block() }
}

// Ad gates: the project has no ad SDK, so these plain stand-ins run block at once.
fun Activity.loadGGInter(block: () -> Unit) = block()

fun Activity.loadGGDialog(block: () -> Unit) = block()

fun Activity.loadGGVideo(block: () -> Unit) = block()

fun Activity.deleteFileDialog(size: Int, block: () -> Unit) = FFDeleteFileDialog(this, size).run {
    setOnClickAgree(object : FFDeleteFileDialog.OnClickListen {
        override fun onClickAgree() = block()
    })
    show()
}

fun hideSoftInput(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun rotateImage(angle: Int, bitmap: Bitmap): Bitmap? =
    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(angle.toFloat()) }, true)

fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
} catch (e: IOException) {
    false
}

val nightMode = UiModeManager.MODE_NIGHT_NO

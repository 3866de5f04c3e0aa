package com.jp.clear.transcendency

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Environment
import android.view.View
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import standin.StandInServer
import java.io.File

/**
 * The host's part of the start (README: `mvn -B test -Dtest=AppStart`): launches the app from the launcher entry
 * of its manifest, agrees on a first run, lets the splash timer run, taps the four tabs and saves a PNG of each
 * screen under target/screens/. The stand-in server (stubs/server) runs meanwhile. As a phone would, the host
 * reports a battery level and the data volume's size, taken from this machine's disk.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        StandInServer.start()
        // Level 80 of scale 100 reads as 80%. The broadcast is sticky, so a receiver the app
        // registers later still gets it at once.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val disk = File(".")
        // StatFs counts blocks, not bytes, so each size is divided by BLOCK_SIZE. For example, 512
        // GB on 4 KB blocks is 134,217,728 blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (disk.totalSpace / ShadowStatFs.BLOCK_SIZE).toInt(),
            (disk.freeSpace / ShadowStatFs.BLOCK_SIZE).toInt(), (disk.usableSpace / ShadowStatFs.BLOCK_SIZE).toInt())
        val splash = launcher()
        shot(splash.window.decorView, "1-splash")
        // The agreement dialog only appears on a first run. When it is absent, this step does
        // nothing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            shot(it.window!!.decorView, "1-agreement")
            it.findViewById<View>(R.id.tv_agree).performClick()
        }
        // Moving the looper clock six seconds lets the splash's delayed step run and start the
        // main screen.
        idle(6)
        val main = next<Activity>(splash)
        shot(main.window.decorView, "2-home")
        for ((tab, name) in listOf(R.id.ll_two to "3-ocr", R.id.ll_three to "4-tools", R.id.ll_five to "5-speed")) {
            main.findViewById<View>(tab).performClick()
            idle()
            shot(main.window.decorView, name)
        }
        StandInServer.stop()
    }

    private fun shot(view: View, name: String) {
        // createBitmap throws on a zero width or height, so a view not yet laid out still gives a
        // 1×1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}

/*
 * Exercises the update check on the settings screen against StandInServer's config and download. A
 * newer version opens FFNewVersionDialog with its version and notes. Tapping update hides the
 * buttons and shows progress. The APK is saved to files/xiya/xiya.apk and, when its signer matches
 * the installed app, an install view is started through the FileProvider URI. A different signer
 * deletes the file. A failed download or install brings the buttons back, and unmounted storage
 * only shows a toast. A matching installed version reports that it is current, and a stopped
 * server reports failure with no dialog.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.jp.clear.transcendency.dialog.FFNewVersionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

class UpdateTest : NetTest() {
    /** The host's storage is mounted, as on a phone (the dialog saves only then); FileProvider forgets the last test's data folder. */
    @Before
    fun storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun check(settings: Activity) = settings.findViewById<View>(R.id.rl_update1).performClick()

    private fun newVersionDialog(settings: Activity): Dialog {
        check(settings)
        // The check runs on network threads, so the test polls until the latest dialog is the
        // new-version one rather than taking any earlier dialog.
        until { ShadowDialog.getLatestDialog() is FFNewVersionDialog }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The installed app is signed "a1"; the host's package manager (it can't parse an APK) finds the download signed by [signer]. */
    private fun download(signer: String): File {
        val apk = File(app.filesDir, "xiya/xiya.apk")
        val pm = shadowOf(app.packageManager)
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("a1"))
        // setPackageArchiveInfo keys the answer to that exact path, so the signer check sees
        // [signer] only if the download is saved at files/xiya/xiya.apk.
        pm.setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = app.packageName; signatures = arrayOf(Signature(signer)) })
        return apk
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        val apk = download("a1")
        val settings = settings<Activity>()
        val dialog = newVersionDialog(settings)
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tv_new_version).text.toString())
        assertEquals("1. 清理更快\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.tv_new_description).text.toString())
        dialog.findViewById<View>(R.id.bt_update).performClick()
        assertFalse(dialog.shown(R.id.ll_button))
        assertTrue(dialog.shown(R.id.number_progress_bar))
        // The install intent marks the end of both the download and the signer check. peek leaves
        // it queued for the asserts below.
        until { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals("升级中(100%)", dialog.findViewById<TextView>(R.id.tv_updatedialog_msg).text.toString())
        val install = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.jp.clear.transcendency.fileprovider/files/xiya/xiya.apk", install.data.toString())
        // The served file is target/resources.ap_, so equal lengths show that the whole body was
        // written.
        assertEquals(File("target/resources.ap_").length(), apk.length())
    }

    @Test
    fun foreignSignerIsDeletedAndTheButtonsComeBack() {
        val apk = download("b2")
        val settings = settings<Activity>()
        val dialog = newVersionDialog(settings)
        dialog.findViewById<View>(R.id.bt_update).performClick()
        until { dialog.shown(R.id.ll_button) }
        // The message still reads 100% because the download completed before the signer comparison
        // rejected it.
        assertEquals("升级中(100%)", dialog.findViewById<TextView>(R.id.tv_updatedialog_msg).text.toString())
        assertFalse(dialog.shown(R.id.number_progress_bar))
        assertFalse(apk.exists())
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun failedDownloadBringsTheButtonsBack() {
        val dialog = newVersionDialog(settings())
        // Stopping the server after the dialog is open makes only the download fail, not the
        // version check.
        StandInServer.stop()
        dialog.findViewById<View>(R.id.bt_update).performClick()
        until { dialog.shown(R.id.ll_button) }
        assertFalse(dialog.shown(R.id.number_progress_bar))
        assertEquals("", dialog.findViewById<TextView>(R.id.tv_updatedialog_msg).text.toString())
    }

    @Test
    fun failedInstallBringsTheButtonsBack() {
        download("a1")
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, so the install start itself fails.
        shadowOf(app).checkActivities(true)
        val dialog = newVersionDialog(settings())
        dialog.findViewById<View>(R.id.bt_update).performClick()
        until { dialog.shown(R.id.ll_button) }
        assertFalse(dialog.shown(R.id.number_progress_bar))
    }

    @Test
    fun withoutStorageUpdateOnlyTellsSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        val dialog = newVersionDialog(settings())
        dialog.findViewById<View>(R.id.bt_update).performClick()
        assertEquals("SDCard不存在或者写保护", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.shown(R.id.ll_button))
    }

    @Test
    fun sameVersionIsLatestAndServerDownFails() {
        // Setting the installed versionName to the offered 1.0.1 makes the check report that the
        // app is current.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.1"
        check(settings())
        until { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        StandInServer.stop()
        check(settings())
        until { ShadowToast.getTextOfLatestToast() == "检查更新失败" }
        assertNull(ShadowDialog.getLatestDialog())
    }
}

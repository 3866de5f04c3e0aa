/*
 * Checks the file list screens over real files registered in MediaStoreProvider. The photo and
 * video finders and cleaners must each list only their own kind. Each of the install package,
 * photo/video and audio screens must cap the selection at ten and enable and recolour its clear
 * button only while something is selected. Cancelling the confirmation must delete nothing.
 */
package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jp.clear.transcendency.fileutils.VideoPhoto
import com.jp.clear.transcendency.ui.home.AudioFileActivityFF
import com.jp.clear.transcendency.ui.home.InstallPkgActivityFF
import com.jp.clear.transcendency.ui.home.VideoPhotoActivityFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class FileCleanTest : StorageTest() {

    @Test
    fun photoAndVideoFindersListOnlyTheirKind() {
        val photo = file("p.jpg"); val video = file("v.mp4")
        MediaStoreProvider.register().add("images", photo).add("video", video)
        val main = home()
        // ll_three is clicked without a check, between the two finder rows and the two cleaner
        // rows.
        for ((row, kind) in listOf(R.id.ll_tpzq to photo, R.id.ll_dspzq to video, R.id.ll_three to null, R.id.ll_tpql to photo, R.id.ll_dspql to video)) {
            main.findViewById<View>(row).performClick()
            idle()
            if (kind != null) assertEquals(listOf(kind.path), list(main).items().map { (it as VideoPhoto).path })
        }
    }

    @Test
    fun atMostTenAreSelectedAndNoneLeavesClearDisabled() {
        val store = MediaStoreProvider.register()
        // Creates eleven files of each kind (0.apk to 10.apk and so on), one more than the cap.
        val files = (0..10).flatMap { listOf(file("$it.apk"), file("$it.jpg"), file("$it.mp3")) }
        // The extension picks the store kind; for example, "3.mp3" is added as "audio".
        files.forEach { store.add(mapOf("apk" to "file", "jpg" to "images", "mp3" to "audio")[it.extension]!!, it) }
        for (screen in listOf(InstallPkgActivityFF::class.java, VideoPhotoActivityFF::class.java, AudioFileActivityFF::class.java)) {
            ShadowToast.reset()
            val list: Activity = Robolectric.buildActivity(screen).setup().get()
            // Waits until the list content is shown before reading the clear button.
            until { list.findViewById<View>(R.id.ll_content).isShown }
            val clear = list.findViewById<TextView>(R.id.tv_clear)
            val off = clear.currentTextColor
            assertFalse(clear.isEnabled)
            (0..10).forEach { tap(list, it) }
            idle()
            // The eleventh tap went past the cap, so it only showed a toast.
            assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
            assertTrue(list.findViewById<TextView>(R.id.tv_select_count).text.startsWith("已选择10"))
            assertTrue(clear.isEnabled)
            assertNotEquals(off, clear.currentTextColor)
            clear.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
            assertTrue(files.all { it.exists() })
            (0..9).forEach { tap(list, it) }
            // Tapping the first ten again emptied the selection, so clear is disabled again and
            // has its first colour back.
            assertFalse(clear.isEnabled)
            assertEquals(off, clear.currentTextColor)
        }
    }
}

/*
 * Registers one install package, one photo, one video and one audio file in MediaStoreProvider,
 * then opens deep clean from the home tab. For each of the three rows, the test selects every
 * listed file and confirms the delete. It then checks that the files are gone from disk and from
 * the list, and that the finish dialog follows.
 */
package com.jp.clear.transcendency

import android.view.View
import android.widget.TextView
import com.jp.clear.transcendency.dialog.FFDeleteFileFinishDialog
import com.jp.clear.transcendency.ui.home.DeepClearActivityFF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class DeepCleanTest : StorageTest() {

    @Test
    fun deepCleanListsEachKindAndDeletesTheSelected() {
        val apk = file("a.apk"); val photo = file("p.jpg"); val video = file("v.mp4"); val audio = file("s.mp3")
        MediaStoreProvider.register().add("file", apk).add("images", photo).add("video", video).add("audio", audio)
        val main = home()
        main.findViewById<View>(R.id.rl_sdql).performClick()
        val deep = next<DeepClearActivityFF>(main)
        // The audio row turning enabled is taken as the sign that the scan is over.
        until { deep.findViewById<View>(R.id.ll_ypwj).isEnabled }
        // The photo and video row lists the video before the photo.
        for ((row, files) in listOf(R.id.ll_azb to listOf(apk), R.id.ll_sptp to listOf(video, photo), R.id.ll_ypwj to listOf(audio))) {
            deep.findViewById<View>(row).performClick()
            val list = list(deep)
            assertEquals(files.size, list.items().size)
            files.indices.forEach { tap(list, it) }
            list.findViewById<View>(R.id.tv_clear).performClick()
            val ask = ShadowDialog.getLatestDialog()
            assertEquals("您勾选了${files.size}个文件，是否确认删除？", ask.findViewById<TextView>(R.id.tv_content).text)
            ask.findViewById<View>(R.id.tv_sure).performClick()
            assertTrue(files.none { it.exists() } && list.items().isEmpty())
            assertTrue(ShadowDialog.getLatestDialog() is FFDeleteFileFinishDialog)
        }
    }
}

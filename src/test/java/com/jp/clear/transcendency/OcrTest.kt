/*
 * Drives text extraction end to end on images drawn at run time. preview() registers the images in
 * MediaStoreProvider, chooses them all in the album and hands the result to the main screen, which
 * opens FFPhotoPreviewActivity. recognise() then taps 完成 and waits for FFIdentifyTextDialog. The
 * tests check the recognised text, copy and share, page deletion and numbering, rotation and
 * cropping, paging in the dialog, a second run, no network and an unreadable image.
 */
package com.jp.clear.transcendency

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jp.clear.transcendency.dialog.FFIdentifyTextDialog
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.camera.FFPhotoAlbumActivity
import com.jp.clear.transcendency.ui.camera.FFPhotoPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The 文字提取 tab: album → preview → 完成 → recognition (tesseract) → the text dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest : AppTest() {

    /**
     * Writes a 900×200 white PNG in the cache dir, named after the text, with the text drawn at
     * size 90 on baseline y = 130; image("") gives a blank page.
     */
    private fun image(text: String) = File(app.cacheDir, "$text.png").apply {
        val b = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888)
        Canvas(b).apply { drawColor(Color.WHITE) }.drawText(text, 30f, 130f, Paint().apply { textSize = 90f; isAntiAlias = true })
        outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Main screen → tab ll_two → album, choose every image → the preview. */
    private fun preview(vararg files: File): FFPhotoPreviewActivity {
        val store = MediaStoreProvider.register()
        files.forEach { store.add("images", it) }
        // Grants storage read and write permissions before the main screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = start<MainActivityFF>(Intent(app, MainActivityFF::class.java))
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        main.findViewById<View>(R.id.tv_choose_photo).performClick()
        // The choose-photo tap starts the album for a result; that request's intent is reused both
        // to build the album and to match its result.
        val request = shadowOf(main).nextStartedActivityForResult
        val album = start<FFPhotoAlbumActivity>(request.intent)
        idle()
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        files.indices.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_choose_state).performClick() }
        album.findViewById<View>(R.id.tv_next_step).performClick()
        idle()
        // The album is built apart from main, so its result code and intent are delivered to main
        // by hand, and main then starts the preview.
        shadowOf(main).receiveResult(request.intent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        return next<FFPhotoPreviewActivity>(main).also { idle() }
    }

    /** 完成, then waits for the recognition (off the main thread) to open the text dialog. */
    private fun recognise(preview: FFPhotoPreviewActivity): View {
        preview.findViewById<View>(R.id.ly_complte).performClick()
        // A lambda, so each poll looks up the dialog fragment afresh; it returns null until the
        // fragment has a view.
        val dialog = { preview.supportFragmentManager.fragments.filterIsInstance<FFIdentifyTextDialog>().firstOrNull()?.view }
        // Recognition runs off the main thread, so this polls for up to 60 s.
        until(60) { dialog() != null }
        return dialog()!!
    }

    private fun words(preview: FFPhotoPreviewActivity) = preview.identifyText!!.map { it.words }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each click is followed by a second of idling, so posted work runs before the next check.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle(1) }

    @Test
    fun recognisesTheChosenImage() {
        val text = "HELLO WORLD 2026"
        val preview = preview(image(text))
        assertEquals("1/1", preview.window.decorView.text(R.id.tv_photo_number))
        val dialog = recognise(preview)
        assertEquals(text, dialog.text(R.id.et_content))
        // The preview's own dialog, which the offline test names the progress, must be gone once
        // the text shows.
        assertFalse(preview.dialog!!.isAdded)
        dialog.click(R.id.tv_copy)
        assertEquals(text, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        dialog.click(R.id.tv_share)
        // Sharing starts a chooser whose wrapped intent carries the recognised text.
        assertEquals(text, shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deletingPagesKeepsTheNumbering() {
        val files = listOf(image("ONE"), image("TWO"), image("THREE"))
        val preview = preview(*files.toTypedArray())
        val screen = preview.window.decorView
        val pages = preview.photos!!.paths!!.toList()
        // Compares bytes rather than paths, so the preview may hold copies of the chosen files,
        // but in the same order.
        assertEquals(files.map { it.readBytes().toList() }, pages.map { File(it).readBytes().toList() })
        assertEquals("1/3", screen.text(R.id.tv_photo_number))
        screen.click(R.id.iv_next_photo)
        assertEquals("2/3", screen.text(R.id.tv_photo_number))
        screen.click(R.id.iv_delete)
        // Deleting page 2 of 3 leaves pages 1 and 3 and keeps 2 as the current number, now "2/2".
        assertEquals(listOf(pages[0], pages[2]), preview.photos!!.paths)
        assertEquals("2/2", screen.text(R.id.tv_photo_number))
        screen.click(R.id.iv_delete)
        assertEquals("1/1", screen.text(R.id.tv_photo_number))
        screen.click(R.id.iv_delete)
        // Deleting the only remaining page finishes the preview.
        assertTrue(preview.isFinishing)
    }

    @Test
    fun rotatesAndCropsThePage() {
        val preview = preview(image("TURN"))
        val screen = preview.window.decorView
        fun size() = BitmapFactory.decodeFile(preview.photos!!.paths!![0]).let { it.width to it.height }
        screen.click(R.id.tv_to_left)
        // tv_to_left turns the 900×200 page into 200×900 at once.
        assertEquals(200 to 900, size())
        screen.click(R.id.tv_to_left_one)
        screen.click(R.id.tv_to_left_one_action)
        // tv_to_left_one and its action leave the file unchanged; only iv_left_complate writes it,
        // turning the page back to 900×200.
        assertEquals(200 to 900, size())
        screen.click(R.id.iv_left_complate)
        assertEquals(900 to 200, size())
        screen.click(R.id.tv_corp_photo)
        screen.click(R.id.iv_corp_complate)
        // The crop keeps the full height and must leave a width between 500 and 800.
        assertTrue(size().let { it.first in 500..800 && it.second == 200 })
    }

    @Test
    fun eachDialogPageHoldsItsPreviewPagesText() {
        val preview = preview(image("APPLE"), image("PEAR"), image("ORANGE"), image(""))
        val screen = preview.window.decorView
        val pager = preview.findViewById<ViewPager2>(R.id.imgs_viewpager)
        screen.click(R.id.iv_next_photo)
        // Deletes without idling, so the label must read "2/3" both at once and again after any
        // posted update.
        screen.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals("2/3", screen.text(R.id.tv_photo_number))
        idle(1)
        assertEquals("2/3", screen.text(R.id.tv_photo_number))
        screen.click(R.id.iv_back_photo)
        val dialog = recognise(preview)
        // PEAR was deleted, and the blank page gives an empty string.
        assertEquals(listOf("APPLE", "ORANGE", ""), words(preview))
        // On the first page the dialog's back button is disabled, and the dialog's page number
        // moves together with the preview pager.
        assertFalse(dialog.findViewById<View>(R.id.iv_back_photo).isEnabled)
        assertEquals("1/3" to 0, dialog.text(R.id.tv_photo_number) to pager.currentItem)
        assertEquals("APPLE", dialog.text(R.id.et_content))
        dialog.click(R.id.iv_next_photo)
        assertEquals("2/3" to 1, dialog.text(R.id.tv_photo_number) to pager.currentItem)
        assertEquals("ORANGE", dialog.text(R.id.et_content))
        dialog.click(R.id.iv_next_photo)
        assertEquals("" to 2, dialog.text(R.id.et_content) to pager.currentItem)
        // Next is disabled on the last page.
        assertFalse(dialog.findViewById<View>(R.id.iv_next_photo).isEnabled)
        dialog.click(R.id.iv_back_photo)
        assertEquals("2/3" to 1, dialog.text(R.id.tv_photo_number) to pager.currentItem)
    }

    @Test
    fun aSecondRunShowsItsOwnText() {
        val preview = preview(image("FIRST"), image("SECOND"))
        recognise(preview)
        // The dialog is dismissed so that the next recognise() waits for a new one.
        preview.supportFragmentManager.fragments.filterIsInstance<FFIdentifyTextDialog>().single().dismiss()
        idle()
        // Deletes FIRST, the current page, so only SECOND is left to recognise.
        preview.window.decorView.click(R.id.iv_delete)
        Thread.sleep(2000) // 完成 takes one tap in two seconds
        assertEquals("SECOND", recognise(preview).text(R.id.et_content))
    }

    @Test
    fun withoutNetworkTheProgressClosesWithAHint() {
        val preview = preview(image("OFFLINE"))
        // With no active network, tapping 完成 must close the preview's dialog and show the hint as
        // a toast.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        preview.findViewById<View>(R.id.ly_complte).performClick()
        idle()
        until { !preview.dialog!!.isAdded }
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnreadableImageGivesAnEmptyPage() {
        val bad = File(app.cacheDir, "bad.jpg").apply { writeText("not an image") }
        val preview = preview(image("FINE"), bad)
        recognise(preview)
        // The unreadable file gives an empty page; the words are sorted because this test does not
        // check page order.
        assertEquals(listOf("", "FINE"), words(preview).sorted())
    }
}

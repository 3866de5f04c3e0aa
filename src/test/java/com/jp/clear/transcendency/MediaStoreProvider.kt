package com.jp.clear.transcendency

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The host's media store (Robolectric has none): a provider for the `media` authority over real files that a
 * test adds; it lists each kind under its own uri and, like the platform's, deletes the file with its row.
 */
class MediaStoreProvider : ContentProvider() {
    /**
     * A row's index plus one is its _id, so ids stay unique while rows are only added.
     */
    private val rows = mutableListOf<Pair<String, File>>()

    /** Adds a file under one of "images", "video", "audio" or "file". */
    fun add(kind: String, file: File) = apply { rows += kind to file }

    override fun onCreate() = true

    private fun matches(uri: Uri, kind: String) = uri.pathSegments[1] == "file" || uri.pathSegments[1] == kind

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = arrayOf("_id", MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, "bucket_display_name")
        return MatrixCursor(columns).apply {
            rows.forEachIndexed { i, (kind, f) ->
                if (matches(uri, kind) && f.exists()) addRow(arrayOf(i + 1, f.path, f.name, f.nameWithoutExtension, f.length(), kind, f.parentFile!!.name))
            }
        }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // args[0] must be the file's path, and a call without args throws. Through a "file" uri
        // any kind can be deleted.
        val gone = rows.filter { (kind, f) -> matches(uri, kind) && f.path == args!![0] }
        gone.forEach { it.second.delete() }
        rows -= gone
        return gone.size
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Each call makes a fresh provider with no rows and registers it for MediaStore.AUTHORITY.
         */
        fun register(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }
}

package com.jp.clear.transcendency.ui.zsscan

import android.content.Context
import java.io.File

object FFFileUtilSup {
    /**
     * Creates parent folders, so a name with subfolders can be written directly.
     */
    fun getSaveFile(context: Context, fileName: String): File =
        File(context.filesDir, fileName).apply { parentFile?.mkdirs() }
}

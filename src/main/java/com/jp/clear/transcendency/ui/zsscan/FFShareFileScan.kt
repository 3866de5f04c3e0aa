package com.jp.clear.transcendency.ui.zsscan

import android.content.Context
import android.content.Intent

object FFShareFileScan {
    fun openTextByApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser makes the user pick the target app every time.
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}

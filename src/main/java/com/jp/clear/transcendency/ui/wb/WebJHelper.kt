package com.jp.clear.transcendency.ui.wb

import android.app.Activity
import android.content.Context
import android.content.Intent

object WebJHelper {
    /** url is the MMKV key of the agreement; type 0 makes FFSAActivity refetch the agreement list first. */
    fun showWeb(context: Context, url: String, title: String, type: Int = 0) {
        val intent = Intent(context, FFSAActivity::class.java)
            .putExtra("url", url).putExtra("title", title).putExtra("type", type)
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK, or startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

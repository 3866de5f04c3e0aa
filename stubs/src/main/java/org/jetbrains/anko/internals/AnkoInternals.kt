// Stand-in for the Anko library (not served): only the members this app calls.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {
    fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>) = Intent(ctx, clazz).apply {
        for ((k, v) in params) when (v) {
            null -> putExtra(k, null as Serializable?)
            is Int -> putExtra(k, v)
            is Long -> putExtra(k, v)
            is Boolean -> putExtra(k, v)
            is String -> putExtra(k, v)
            is Parcelable -> putExtra(k, v)
            is Serializable -> putExtra(k, v)
            else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
        }
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        ctx.startActivity(createIntent(ctx, activity, params))
}

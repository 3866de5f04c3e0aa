// Stand-in for the Anko library (not served): only the members this app calls.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    /** The app passes an Int (file_type, from_statu) or a Serializable record (the speed test's). */
    fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>) = Intent(ctx, clazz).apply {
        for ((k, v) in params) if (v is Int) putExtra(k, v) else putExtra(k, v as Serializable?)
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        ctx.startActivity(createIntent(ctx, activity, params))
}

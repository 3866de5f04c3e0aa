package com.jp.clear.transcendency

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jp.clear.transcendency.ext.permissionExternal
import com.jp.clear.transcendency.ui.MainActivityFF
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The base of the storage cleaning tests: real files under the media store, the lists their screens show. */
abstract class StorageTest : AppTest() {
    /**
     * Each file holds its own name as its content, so its size equals the name's length in UTF-8
     * bytes.
     */
    fun file(name: String) = File(app.externalCacheDir, name).apply { writeText(name) }

    /** The main screen as the app builds it, with the storage permission granted. */
    fun home(): MainActivityFF {
        // Granted before the main screen is built, so the screen finds the permission already
        // held.
        shadowOf(app).grantPermissions(*permissionExternal)
        return main()
    }

    /** The list screen [from] started, once its scan is shown. */
    fun list(from: Activity): Activity = next<Activity>(from).also { until { it.findViewById<View>(R.id.ll_content).isShown } }

    fun Activity.items() = (findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data

    /**
     * Scrolls first, because findViewHolderForAdapterPosition gives null for a row that is not
     * laid out, and the !! would then fail.
     */
    fun tap(list: Activity, i: Int) = list.findViewById<RecyclerView>(R.id.recycler_view).run {
        scrollToPosition(i)
        idle()
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }
}

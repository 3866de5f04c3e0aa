/*
 * Checks that tapping rl_sdql without storage access requests exactly permissionExternal. After a
 * denial, one started activity carries the permission-request action and nothing else is started.
 * Once Robolectric grants those permissions, the same tap opens DeepClearActivityFF.
 */
package com.jp.clear.transcendency

import android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS
import android.content.pm.PackageManager.PERMISSION_DENIED
import com.jp.clear.transcendency.ext.permissionExternal
import com.jp.clear.transcendency.ui.home.DeepClearActivityFF
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PermissionTest : TimedTest() {

    @Test
    fun storageBlockRunsOnlyWhenGranted() {
        val main = main()
        tap(main, R.id.rl_sdql)
        val asked = shadowOf(main).lastRequestedPermission
        assertArrayEquals(permissionExternal, asked.requestedPermissions)
        // Passes back the recorded request code and permissions with two denied results, as the
        // system would deliver them.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PERMISSION_DENIED })
        run(1)
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)

        shadowOf(app).grantPermissions(*permissionExternal)
        tap(main, R.id.rl_sdql)
        assertEquals(DeepClearActivityFF::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

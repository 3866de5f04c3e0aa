/*
 * Launching the app's launcher entry must post exactly one notification, on the "Notifa" channel
 * with the yh_view_notification_layout1 custom content view.
 */
package com.jp.clear.transcendency

import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationTest : AppTest() {

    @Test
    fun notificationIsPostedAtStart() {
        launcher()
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Notifa", notification.channelId)
        assertEquals(R.layout.yh_view_notification_layout1, notification.contentView.layoutId)
    }
}

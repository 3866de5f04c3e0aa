/*
 * Posts one notification whose body is a custom RemoteViews layout. On Android O and later, where
 * a builder must name a channel, it first creates a low-importance channel. The static fields keep
 * the last built views, builder and notification, and each call rebuilds them all from the given
 * application.
 */
package com.jp.clear.transcendency.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jp.clear.transcendency.R;

public class FrontNotify {
    private static RemoteViews remoteViews;
    private static NotificationCompat.Builder builder;
    private static Notification notification;
    private static NotificationManager notificationManager;


    public static void showNotification(Application application) {
        remoteViews = new RemoteViews(application.getPackageName(), R.layout.yh_view_notification_layout1);
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        //通知渠道使用低重要性，不发声
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeated
            // calls reuse this id.
            NotificationChannel notificationChannel = new NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(application, "Notifa");
        } else {
            builder = new NotificationCompat.Builder(application);
        }
        notification = builder.setSmallIcon(R.mipmap.ic_launcher).setCustomContentView(remoteViews).build();
        // The fixed id 1 makes each call replace the notification already posted instead of adding
        // another.
        notificationManager.notify(1, notification);
    }
}

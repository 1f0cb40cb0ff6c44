/*
 * Wraps a context so it can register one notification channel when constructed and build
 * notifications aimed at that channel. On Android O and newer, the constructor creates the channel
 * with default importance, green lights, vibration and private lock-screen visibility. Older
 * versions skip creating it. buildNotification returns an unbuilt, auto-cancelling Builder that
 * uses the same channel id string, so the two literal ids must stay identical.
 */
package com.elvitra.maitang.track;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        createChannel();
    }

    /**
     * Notification channels exist only from API 26, so earlier versions return before any channel
     * object is made.
     */
    public void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            return;
        }

        NotificationChannel androidChannel = new NotificationChannel("com.baidu.baidulocationdemo",
                "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.enableLights(true);
        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getNotificationManager().createNotificationChannel(androidChannel);
    }

    /**
     * Looked up lazily and cached, so later calls reuse the first service lookup.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Returns the Builder instead of a Notification, so callers can add intents or other options
     * before calling build().
     */
    public Notification.Builder buildNotification(String title, String body) {
        Notification.Builder notificationBuilder;

            notificationBuilder = new Notification.Builder(getApplicationContext(),
                    "com.baidu.baidulocationdemo")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setAutoCancel(true);

        return notificationBuilder;
    }
}

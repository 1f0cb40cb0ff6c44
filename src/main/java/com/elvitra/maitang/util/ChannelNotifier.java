package com.elvitra.maitang.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.syvara.community.R;
import com.syvara.core.config.LibraryConfig;
import com.elvitra.maitang.im.IMManager;

/**
 * 创建渠道 8.0以上
 *
 * @see #cancel(int)
 * @see #send(Intent)
 */
public class ChannelNotifier extends ContextWrapper {
    private int notifyId = 1;
    private String channelId = "1";
    private int priority = 2;
    private boolean autoCancel = true;

    /**
     * high level Build
     */
    private NotificationManager notificationManager;

    /**
     * lower than high devices will be used
     */
    private NotificationManagerCompat compatManager;

    /**
     * @see #configureBuilder()
     */
    private NotificationCompat.Builder builder;
    private int smallIcon;
    private String title;
    private String content;

    /**
     * Uses the library context, launcher icon and default strings. The channel id becomes the
     * notify id as text.
     */
    public ChannelNotifier(int notifyId) {
        this(LibraryConfig.getInstance().getContext(), notifyId, null, R.mipmap.ic_launcher,
                LibraryConfig.getInstance().getContext().getString(R.string.notification),
                LibraryConfig.getInstance().getContext().getString(R.string.message_new_message));
    }

    /**
     * @param title    内容标题
     * @param content  内容详情
     * @param notifyId notification id
     */
    public ChannelNotifier(String title, String content, int notifyId) {
        this(LibraryConfig.getInstance().getContext(), notifyId, R.mipmap.ic_launcher, title, content);
    }

    public ChannelNotifier(Context context, int notifyId, int smallIcon, String title, String content) {
        this(context, notifyId, null, smallIcon, title, content);
    }

    /**
     * @param context   context
     * @param notifyId  notification id when send or cancel the operate from the notification manager
     * @param channelId channel id, falls back to {@code notifyId} when null
     * @param smallIcon small icon resource
     * @param title     title text
     * @param content   content text
     * @see #cancel(int)
     * @see #send(Intent)
     * @see #notifyWith(NotificationCompat.Builder)
     */
    public ChannelNotifier(Context context, int notifyId, String channelId, int smallIcon, String title, String content) {
        super(context);
        this.notifyId = notifyId;
        // A null channel id falls back to the notify id, for example 7 gives channel "7".
        if (channelId == null) {
            channelId = notifyId + "";
        }
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.title = title;
        this.content = content;
        // Must run after channelId is assigned, because the builder is bound to that channel.
        configureBuilder();
    }

    /**
     * Prepares only the manager for the running version. No builder, title or content is set.
     */
    public ChannelNotifier() {
        super(LibraryConfig.getInstance().getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initChannel();
        } else {
            initCompat();
        }
    }

    /**
     * Shows the notification; tapping it starts {@code intent} as an activity.
     *
     * @param intent activity intent opened from the notification
     */
    public void send(Intent intent) {
        // Uses request code 0 and no flags, so a later send with an equal intent reuses the
        // existing PendingIntent and keeps its original extras.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        NotificationCompat.Builder b = builder;
        b.setContentIntent(pIntent);
        notifyWith(b);
    }

    private void notifyWith(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before every notify on 8.0+. Creating an existing id again
            // leaves its settings unchanged.
            initChannel();
            notificationManager.notify(notifyId, builder.build());
        } else {
            initCompat();
            compatManager.notify(notifyId, builder.build());
        }
        // After posting, the app badge shows the stored unread count plus the IM unread count.
        int count = UserPrefs.INSTANCE.getBadgeCount() + IMManager.Companion.get().getUnreadCount();
        IBadgeUpdate.INSTANCE.updateBadge(count, LibraryConfig.getInstance().getContext());
    }

    /**
     * @param notifyId that which notification of you will cancel
     */
    public void cancel(int notifyId) {
        // The matching manager must already be set by the no-arg constructor or an earlier send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancel(notifyId);
        } else {
            compatManager.cancel(notifyId);
        }
    }

    /**
     * priority and autoCancel are copied now, so changing those fields later does not affect this
     * builder.
     */
    private void configureBuilder() {
        builder = createBuilder(getApplicationContext(), channelId);
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setDefaults(-1);
        builder.setPriority(priority);
        builder.setAutoCancel(autoCancel);
    }

    private NotificationCompat.Builder createBuilder(Context context, String channelId) {
        // Also stores the new builder in the field.
        return builder = new NotificationCompat.Builder(context, channelId);
    }

    /**
     * less v26 devices when notify can use this
     */
    private void initCompat() {
        compatManager = NotificationManagerCompat.from(getApplicationContext());
    }

    /**
     * high Level devices when notify will use this
     */
    private void initChannel() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Every channel gets the display name channel_name and default importance.
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, "channel_name", importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}

/*
 * Posts system notifications built from NotificationEntity data on one channel, and keeps a group
 * summary notification in step with how many of them are showing. showNotification posts each
 * entry under a new id from nextNotificationId and then calls updateSummaryNotification. That
 * method counts active notifications with getActiveNotificationCount and either posts or cancels
 * the summary. Id 1 is held back for the summary, which is why entry ids start at 2 and the count
 * leaves id 1 out. The channel is created in the constructor on API 26 and up, before any post
 * uses it.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;

public class NotificationHelper {

    /**
     * Next id to hand out; it starts at 2 because 1 belongs to the summary.
     */
    private int notificationId = 2;
    private final String tag = getClass().getSimpleName();
    private int activeCount = 0;
    private Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            CharSequence name = "BLET notifications";
            String description = "Channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id "3" must match the channel id passed to every builder below.
            NotificationChannel channel = new NotificationChannel("3", name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public int nextNotificationId() {
        int id = notificationId;
        notificationId++;
        // The counter only grows, so 1 comes up only after the int wraps around; the next value is
        // then taken instead, keeping the summary's id free.
        if (id == 1) {
            id = notificationId;
            notificationId++;
        }
        return id;
    }

    public void showNotification(NotificationEntity notificationData) {
        Notification notification = new NotificationCompat.Builder(context, "3")
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getDescription())
                .setSmallIcon(R.drawable.ic_icon_bluetooth)
                .setTicker("ticker")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSubText(notificationData.getDeviceName() + " " + notificationData.getDeviceType())
                .setStyle(new NotificationCompat.BigTextStyle()).setGroup("group")
                .build();
        notificationManager.notify(nextNotificationId(), notification);
        updateSummaryNotification();
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    protected void updateSummaryNotification() {
        // Example: with two entries showing plus the summary, the count is 2 and the summary is
        // posted again; when a later call counts only 1, the summary is cancelled.
        activeCount = getActiveNotificationCount();
        if (activeCount > 1) {
            Notification notification = new NotificationCompat.Builder(context, "3")
                    .setContentTitle(BLETApplication.getAppContext()
                            .getString(R.string.title_notification_summary))
                    .setContentText(BLETApplication.getAppContext().getString(R.string.last_seen))
                    .setSmallIcon(R.drawable.ic_icon_bluetooth)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView())
                    .setGroup("group")
                    .setGroupSummary(true)
                    .build();
            notificationManager.notify(1, notification);
        } else {
            notificationManager.cancel(1);
        }
    }

    public int getActiveNotificationCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : activeNotifications) {
                if (notification.getId() == 1) {
                    // The summary's own id is left out of the count, so three active notifications
                    // that include id 1 give 2.
                    return activeNotifications.length - 1;
                }
            }
            return activeNotifications.length;
        } else {
            // Below API 23 active notifications cannot be listed this way, so the count is 0 and
            // updateSummaryNotification always cancels the summary.
            return 0;
        }
    }
}

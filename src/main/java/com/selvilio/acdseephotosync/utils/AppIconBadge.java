/*
 * Shows a number on the app's launcher icon through ShortcutBadger. On devices whose manufacturer
 * equals the constant held in the class, the count rides on a notification that is cancelled and
 * reposted each time; elsewhere applyCount sets it directly. Repeated calls with the same number
 * return early. A static write lock makes badge updates from all instances run one at a time.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.selvilio.acdseephotosync.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AppIconBadge {
    private static final String Xiaomi = "Xiaomi";
    private final Context mContext;
    private int lastNum;
    private boolean isXiaomi;
    private NotificationManager notificationManager = null;
    private static final ReadWriteLock appBadgeReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock appBadgeWriteLock = appBadgeReadWriteLock.writeLock();

    private static int NOTIFICATION_ID = 2000;
    private static String NOTIFICATION_CHANNEL = "com.selvilio.acdseephotosync.badge_notification";

    public AppIconBadge (final Context context) {
        this.mContext = context;
        if (null != context) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        isXiaomi = Xiaomi.equals(Build.MANUFACTURER);

        // An impossible value, so it can be updated.
        this.lastNum = -1;
    }

    public void setAppBadge(int num) {
        // The duplicate check and the lastNum update happen before the lock and are per instance.
        // A repeat of the last number skips the badge work entirely.
        if (num == lastNum) {
            return;
        }

        lastNum = num;

        appBadgeWriteLock.lock();
        Notification notification;
        try {
            if (isXiaomi) {
                if (null == mContext || null == notificationManager) {
                    // Returning here still runs the finally block, so the lock is released.
                    return;
                }

                try {
                    // Disable previous notification first
                    notificationManager.cancel(NOTIFICATION_ID);
                    Notification.Builder notificationBuilder = new Notification.Builder(mContext.getApplicationContext())
                            .setContentTitle("")
                            .setContentText("")
                            .setSmallIcon(R.drawable.navigation_icon);
                    // From Android O onward, notifications need a channel, so one is created and
                    // set on the builder before build.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setupNotificationChannel();
                        notificationBuilder.setChannelId(NOTIFICATION_CHANNEL);
                    }
                    notification = notificationBuilder.build();
                    // ShortcutBadger attaches the count to the notification before it is posted
                    // under the fixed NOTIFICATION_ID, so each post replaces the previous one.
                    ShortcutBadger.applyNotification(mContext.getApplicationContext(), notification, lastNum);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                ShortcutBadger.applyCount(mContext, lastNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appBadgeWriteLock.unlock();
        }
    }

    private void setupNotificationChannel() {
        if (null == notificationManager) {
            return;
        }

        // This is called before every post on O and later; re-creating a channel with an existing
        // id does not make a second channel.
        NotificationChannel badgeChannel = new NotificationChannel(NOTIFICATION_CHANNEL, "ShortcutBadger Sample", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(badgeChannel);
    }
}

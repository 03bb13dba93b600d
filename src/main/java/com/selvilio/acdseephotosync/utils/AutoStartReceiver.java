/*
 * On the boot-completed broadcast, schedules a repeating alarm that broadcasts to AutoSync. The
 * first alarm is due immediately and later ones come roughly every fifteen minutes. Other intents
 * are ignored.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {
    public static final String bootCompleteAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context || null == intent || !bootCompleteAction.equals(intent.getAction())) {
            return;
        }

        Intent autoSyncIntent = new Intent(context, AutoSync.class);
        // Request code 0 with the same explicit intent gives the same PendingIntent on each boot,
        // so the alarm below replaces the earlier one rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, autoSyncIntent, PendingIntent.FLAG_IMMUTABLE);
        if (null == pendingIntent) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (null == alarmManager) {
            return;
        }

        long startTime = System.currentTimeMillis();
        int intervalInSec = 15 * 60;
        // 15 * 60 = 900 seconds, and times 1000 gives 900000 ms. Inexact repeating lets the system
        // shift deliveries.
        long intervalInMilliSec = intervalInSec * 1000;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalInMilliSec, pendingIntent);
    }
}

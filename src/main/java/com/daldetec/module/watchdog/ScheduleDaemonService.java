package com.daldetec.module.watchdog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts the app's ScheduleCoreService again and again through a repeating alarm.
 */
public class ScheduleDaemonService {

    /**
     * The first run comes after firstDelayMillis, the next ones every intervalMillis. Starting again
     * replaces the running schedule.
     */
    public static void startService(Context context, int intervalMillis, int firstDelayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + firstDelayMillis,
                intervalMillis, coreService(context));
    }

    public static void startService(Context context, int intervalMillis) {
        startService(context, intervalMillis, intervalMillis);
    }

    public static void stopService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(coreService(context));
    }

    private static PendingIntent coreService(Context context) {
        Intent intent = new Intent(ScheduleCoreService.ACTION_SCHEDULE).setPackage(context.getPackageName());
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

package com.dorlelor.adsdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service every hour through an inexact repeating alarm. The start time is saved under
 * getPollingTimeKey(), so callers can tell polling has already been started.
 */
public class PollingUtils {
    public static String getPollingTimeKey() {
        return "PS_polling_time";
    }

    public static void startPolling(Context context, Class serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
        SettingHelper.putString(context, getPollingTimeKey(), String.valueOf(System.currentTimeMillis()));
    }
}

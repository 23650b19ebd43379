package com.example.xiala;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvatec.applock.R;

/**
 * The charging notification that keeps BatteryService in the foreground: the charging screen's
 * name and, once the battery is known, the time to full (charging) or the time left.
 */
public class Notification {
    static final String CHANNEL = "battery";
    Context context;
    NotificationManager manager;

    public Notification(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.setting_category_battery), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public android.app.Notification build() {
        return builder().build();
    }

    /** Posts the notification under id, with the time to full while charging, else the time left. */
    public void update(int id, boolean charging, int hours, int minutes) {
        manager.notify(id, builder().setContentText(context.getString(
                charging ? R.string.notice_time_to_full : R.string.notice_time_left, hours, minutes)).build());
    }

    private NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.setting_category_battery))
                .setOngoing(true);
    }
}

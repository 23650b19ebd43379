/*
 * Builds a small notification through reflection on Notification.Builder and uses it to put a
 * given service into the foreground under notification id 1220. When this service is started
 * itself, onCreate puts it in the foreground and at once calls stopSelf, and onDestroy then calls
 * stopForeground(true), which removes its notification. All failures end silently: a null
 * notification or a thrown exception leaves the service in the background.
 */
package com.valvatec.lock.misc;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ForegroundNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static Notification createForegroundNotification(Context context) {
        try {
            // getDeclaredMethod finds only methods declared on Builder itself. If any lookup
            // fails, the catch returns null.
            Class<?> builderClazz = Class.forName("android.app.Notification$Builder");
            Constructor<?> builderConstr = builderClazz.getDeclaredConstructor(Context.class);
            builderConstr.setAccessible(true);
            Object builder = builderConstr.newInstance(context);

            Method setSmallIcon = builderClazz.getDeclaredMethod("setSmallIcon", Integer.TYPE);
            builderClazz.getDeclaredMethod("setTicker", CharSequence.class);
            Method setAutoCancel = builderClazz.getDeclaredMethod("setAutoCancel", Boolean.TYPE);
            Method getNotification = builderClazz.getDeclaredMethod("getNotification");
            Method setPriority = builderClazz.getDeclaredMethod("setPriority", Integer.TYPE);
            Method setWhen = builderClazz.getDeclaredMethod("setWhen", Long.TYPE);

            setSmallIcon.invoke(builder, android.R.drawable.star_on);
            setAutoCancel.invoke(builder, true);
            // The lowest notification priority, so the notification is as unobtrusive as
            // possible.
            setPriority.invoke(builder, Notification.PRIORITY_MIN);
            // A when value of 0 sets the notification time to the epoch.
            setWhen.invoke(builder,0);
            Notification n = (Notification) getNotification.invoke(builder);
            // Assignment replaces any flags the builder set, leaving only FLAG_AUTO_CANCEL.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            return n;
        } catch (Exception  e) {
            return null;
        }

    }

    public static void startAsForeground(Service mainService) {
        if (mainService != null) {
            try {
                Notification notification = createForegroundNotification(mainService.getApplicationContext());
                // A null notification means the reflective build failed, so startForeground is
                // skipped.
                if (notification != null){
                    mainService.startForeground(1220, notification);
                }
            } catch (Exception mainException) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAsForeground(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}

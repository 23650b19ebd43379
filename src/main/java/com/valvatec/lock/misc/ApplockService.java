package com.valvatec.lock.misc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The lock engine's service, started by BaseApp and by UpdateAppReceiver (boot, package added with
 * extras "_work_" = 1 and "_pkg_"); AccessibilityService reports foreground packages to it. It
 * stays running (START_STICKY); the lock-guard work is not written yet.
 */
public class ApplockService extends Service {

    public static void onForegroundPackage(Context context, String packageName) {
    }

    public static void onAccessibilityConnected(Context context) {
    }

    public static void onAccessibilityDisconnected(Context context) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

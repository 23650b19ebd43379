/*
 * Runs the charging-screen overlay and the keyguard overlay. onCreate may start a foreground
 * notification, and it registers a battery-changed receiver that keeps one BatteryEntry and pushes
 * it to the open views and the notification. It also registers BatteryReceiver for screen on and
 * off, builds the top-app lookup and records the home-screen packages. The static helpers start
 * the service with one extra each: "_k_" for the keyguard, "_c_" for the charging state, "_s_" for
 * the screen. onStartCommand acts on them, showing the charging overlay only while charging with a
 * home app on top; onUnlock removes it.
 */
package com.valvatec.battery;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup;

import com.example.xiala.Notification;
import com.ivy.test.themecatch.StorageUtil;
import com.valvatec.common.TrackerApi;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;
import com.valvatec.domain.lock.GetTopAppUseCase;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.keyguard.MyWidgetContainer;
import com.valvatec.lock.keyguard.ScreenView;

import java.util.HashMap;
import java.util.List;

public class BatteryService extends Service implements BatteryView.UnlockListener {

    WidgetContainer container;
    /**
     * True while the charging overlay should be up; set in onStartCommand and cleared by the
     * battery receiver when charging stops.
     */
    boolean showing;
    BatteryView batteryView;
    BatteryEntry batteryEntry;
    boolean initialized = false;
    Notification notification;

    /**
     * Registered when either overlay opens and unregistered when it closes, so the clocks tick
     * only while something is shown.
     */
    BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (batteryView != null) {
                batteryView.updateTime();
            }
            if (screenView != null) {
                screenView.updateClock();
            }
        }
    };
    GetTopAppUseCase topApp;
    /**
     * The keyguard (the lock screen the "Lock screen" entry turns on), while it is up.
     */
    MyWidgetContainer keyguard;
    ScreenView screenView;

    public static void updateCharging(Context context, boolean charging) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_c_", charging);
        context.startService(intent);
    }

    public static void updateScreen(Context context, boolean on) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_s_", on);
        context.startService(intent);
    }

    /**
     * "_k_" shows the keyguard unless it is up already.
     */
    public static void showKeyguard(Context context) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_k_", true);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Preference.getPrefs().getBoolean("notic_seting", true)) {
            notification = new Notification(BatteryService.this);
            // Id 101 is the one the battery receiver later passes to update.
            startForeground(101, notification.build());
        }
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (batteryEntry == null) {
                    // The first battery broadcast builds the entry, which seeds its estimates;
                    // later broadcasts update it and refine them.
                    batteryEntry = new BatteryEntry(context, intent);
                } else {
                    batteryEntry.update(intent);
                    batteryEntry.updateEstimate();
                }
                // The broadcast can only end the showing state (charging stopped); whether to show
                // is decided in onStartCommand, with the home-screen check.
                showing = showing && batteryEntry.isCharging();
                if (batteryView != null) {
                    batteryView.updateBattery(batteryEntry);
                }
                if (screenView != null) {
                    screenView.updateBattery(intent);
                }
                int remainingTime = batteryEntry.getRemainingTime();
                if (Preference.getPrefs().getBoolean("notic_seting", true)) {
                    // A fresh Notification is built for every broadcast while the setting is on.
                    notification = new Notification(context);
                    notification.update(101, batteryEntry.isCharging(), batteryEntry.getHours(remainingTime), batteryEntry.getMinutes(remainingTime));
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new BatteryReceiver(), intentFilter);
        topApp = AppLockModule.getInstance().createGetTopAppUseCase((ActivityManager) getSystemService(ACTIVITY_SERVICE), false);

        loadHomeApps();
    }

    HashMap homeApps = new HashMap();

    private void loadHomeApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                // Only the keys matter: they are the packages whose top activity allows the
                // charging overlay.
                homeApps.put(info.activityInfo.packageName, true);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // Handled before "_c_" and "_s_" and returns at once, so a keyguard request never
            // changes the charging overlay.
            if (intent.hasExtra("_k_")) {
                openKeyguard();
                return START_STICKY;
            }
            if (intent.hasExtra("_c_")) {
                showing = intent.getBooleanExtra("_c_", false);
                if (showing) {
                    String pkg = topApp.getTopApp();
                    // A charging start counts only if a home package is in front, so the overlay
                    // does not cover a running app.
                    if (!homeApps.containsKey(pkg)) {
                        showing = false;
                    }
                }
            } else if (!intent.hasExtra("_s_")) {
                return START_STICKY;
            }
            if (showing) {
                // The overlay is built once; later requests while it is up only refresh its clock.
                if (container == null) {
                    container = new WidgetContainer.Builder()
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setType(1).build(this);
                    container.show();
                    // Starts at 50 percent when no battery broadcast has arrived yet.
                    BatteryView view = new BatteryView(this, R.layout.battery_view, batteryEntry == null ? 50 : batteryEntry.getPercent());
                    batteryView = view;
                    view.updateBattery(batteryEntry);
                    view.setUnlockListener(this);
                    container.addView(view.getRootView(), container.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
                    // Sends a tracking event each time the overlay is built.
                    TrackerApi.getInstance().sendEvent("杂项", "充电屏保展示次数");

                } else {
                    batteryView.updateTime();
                }
            } else {
                if (batteryView != null) {
                    batteryView.updateBattery(batteryEntry);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onUnlock() {
        if (container != null) {
            container.hide();
            if (batteryView != null) {
                batteryView.destroy();
            }
            container = null;
            batteryView = null;
        }
        // Wrapped because unregistering a receiver that is not registered throws, as happens when
        // onUnlock runs without the overlay open.
        try {
            unregisterReceiver(timeTickReceiver);

        } catch (Exception | Error e) {

        }
    }

    /**
     * Builds the keyguard once; unlocking it with the secret removes it again.
     */
    private void openKeyguard() {
        // Keeps a second keyguard from stacking on one that is already up.
        if (keyguard != null) {
            return;
        }
        if (batteryEntry != null) {
            StorageUtil.putInt("battery", batteryEntry.getPercent()); // where ScreenView starts its battery page
        }
        screenView = new ScreenView(this);
        screenView.setWidgetListener(new ScreenView.IWidgetListener() {
            @Override
            public void onUnlock() {
                // Tearing down clears both fields, so the next "_k_" request builds a fresh
                // keyguard.
                keyguard.hide();
                screenView.release();
                keyguard = null;
                screenView = null;
                unregisterReceiver(timeTickReceiver);
            }
        });
        keyguard = new MyWidgetContainer(this, new WidgetContainer.Builder().setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setType(1));
        keyguard.addView(screenView.getPageContainer(), keyguard.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        keyguard.show();
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }
}

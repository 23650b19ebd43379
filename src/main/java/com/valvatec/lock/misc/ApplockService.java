package com.valvatec.lock.misc;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.GetTopAppUseCase;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.views.views.HideEvent;
import com.valvatec.lock.views.views.UnlockView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The lock engine's service, started by BaseApp and by UpdateAppReceiver (boot, package added with
 * extras "_work_" = 1 and "_pkg_", which locks the new app in the current mode). It learns the
 * foreground package from AccessibilityService, or by polling GetTopAppUseCase while accessibility
 * is off, and shows UnlockView over a locked app. The right secret lets that app through until
 * another package comes to the front; HideEvent (back key, menu and ad clicks) takes the lock
 * away. It stays running (START_STICKY) as a foreground service.
 */
public class ApplockService extends Service {
    static final long POLL_MS = 500;
    static ApplockService running;
    static boolean accessibilityOn;

    GetTopAppUseCase topApp;
    Handler handler = new Handler();
    boolean unlockViewStarted;
    String shownPackage;   // locked app the lock is shown over
    String passedPackage;  // unlocked app, let through while it stays in front

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!accessibilityOn) {
                onForeground(topApp.getTopApp());
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    public static void onForegroundPackage(Context context, String packageName) {
        if (running != null) {
            running.onForeground(packageName);
        } else {
            context.startService(new Intent(context, ApplockService.class));
        }
    }

    public static void onAccessibilityConnected(Context context) {
        accessibilityOn = true;
    }

    public static void onAccessibilityDisconnected(Context context) {
        accessibilityOn = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        ForegroundNotificationService.startAsForeground(this);
        topApp = AppLockModule.getInstance().createGetTopAppUseCase((ActivityManager) getSystemService(ACTIVITY_SERVICE), false);
        EventBus.getDefault().register(this);
        handler.post(poll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("_work_", 0) == 1 && intent.getStringExtra("_pkg_") != null) {
            ModeEntity mode = ModeAPI.getInstance().getCurrentMode();
            mode.getEntries().put(intent.getStringExtra("_pkg_"), true);
            mode.save();
        }
        return START_STICKY;
    }

    void onForeground(String packageName) {
        if (packageName == null || packageName.equals(getPackageName()) || packageName.equals(passedPackage)) {
            return;
        }
        passedPackage = null;
        if (ModeAPI.getInstance().getCurrentMode().getEntries().containsKey(packageName)) {
            if (!packageName.equals(shownPackage)) {
                if (!unlockViewStarted) {
                    UnlockView.INSTANCE.start(this);
                    unlockViewStarted = true;
                }
                shownPackage = packageName;
                UnlockView.INSTANCE.showApp(packageName);
            }
        } else if (shownPackage != null) {
            onHide(null);
        }
    }

    @Subscriber
    public void onUnlock(UnlockEvent event) {
        if (event.unlocked && shownPackage != null) {
            String unlocked = shownPackage;
            onHide(null);
            passedPackage = unlocked;
        }
    }

    @Subscriber
    public void onHide(HideEvent event) {
        if (shownPackage != null) {
            shownPackage = null;
            UnlockView.INSTANCE.reset();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        EventBus.getDefault().unregister(this);
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

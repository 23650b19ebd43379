/*
 * Drives the app-lock screen. loadModes asks ModeAPI for the modes, and the tagged GetModesEvent
 * reply stores the list and the current mode, then calls selectMode, which requests that mode's
 * apps from AppAPI; the GetAppsEvent reply hands them to the UI controller. Toggling or clearing
 * apps edits the current mode's entry map in place and defers the save through the shared main
 * handler. attach must run before any reply is expected, because registration with the event bus
 * happens in the base class.
 */
package com.valvatec.lock.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.events.lock.GetAppsEvent;
import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.AppAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.MessageBox;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AppLockPresenter extends Presenter {
    /**
     * Runs on the main handler; scheduleSave keeps at most one pending copy, so a burst of
     * toggles ends in one save.
     */
    private Runnable saveTask = new Runnable() {
        public void run() {
            currentMode.save();
        }
    };

    AppLockUIController uiController;
    LoadImagePresenter imagePresenter;
    /**
     * Set by onReceiveModes or selectMode; it must be set before toggleApp, refresh or a scheduled
     * saveTask runs, since all of them use it directly.
     */
    ModeEntity currentMode;
    ArrayList modes;
    AppLockModule appLockModule;

    public AppLockPresenter(AppLockUIController uiController) {
        this.uiController = uiController;
        imagePresenter = LoadImagePresenter.getInstance();
    }

    @Override
    public void attach(Context context) {
        // The application context replaces the caller's before it is stored, so the base class,
        // the module and the image presenter all hold the application context.
        context = context.getApplicationContext();
        super.attach(context);
        appLockModule = AppLockModule.getInstance();
        appLockModule.setContext(context);
        imagePresenter.attach(context);
    }

    @Override
    public void detach() {
        // Drops the shared image presenter's pending views before this presenter unregisters.
        imagePresenter.detach();
        // The null check skips the module when attach never ran or detach has already run.
        if (appLockModule != null) {
            appLockModule.clearContext();
            appLockModule = null;
        }
        super.detach();
    }

    public void loadModes() {
        ModeAPI.getInstance().requestModes();

        // Starts the loading state; onReceiveApps ends it, after the mode reply has triggered the
        // app request.
        uiController.onShow();
    }

    public void loadIcon(AnimationImageView view, String packageName, boolean startLoading) {
        imagePresenter.loadIcon(view, packageName, startLoading);
    }

    /**
     * Runs on the main thread, ends the loading state begun by loadModes or selectMode, and shows
     * the apps of the requested mode.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_app_done")
    public void onReceiveApps(GetAppsEvent event) {
        uiController.onDismiss();
        uiController.showApps(event.apps);
    }

    public void selectMode(ModeEntity mode) {
        currentMode = mode;

        uiController.onShow();

        AppAPI.getInstance().requestApps(mode);
    }

    /**
     * Each mode reply resets currentMode to the event's mode and chains straight into an app
     * request, so reloading the modes also reloads the app list.
     */
    @Subscriber(tag = "_g_m_e_")
    public void onReceiveModes(GetModesEvent event) {
        currentMode = event.mode;
        modes = event.modes;

        selectMode(currentMode);
    }


    /**
     * Membership in the entry map is what marks an app locked: an existing key is removed, and a
     * missing one is added with true. app.locked is set to match, so the row reflects the change
     * without a reload. Nothing is saved here; toggleApp adds the delayed save.
     */
    public void toggleAppInMode(ModeEntity mode, AppEntity app) {
        SharedHashMap entries = mode.getEntries();
        if (entries.containsKey(app.packageName)) {
            entries.remove(app.packageName);

            app.locked = false;
        } else {
            entries.put(app.packageName, true);

            app.locked = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void checkUsagePermission(final Context context) {
        // From Lollipop on, usage access is checked. The dialog appears only if some activity
        // resolves the usage-access settings intent, so a device without that screen gets no
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!Utils.hasUsageAccess(context)) {
                final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                if (context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
                    MessageBox.Data data = new MessageBox.Data();
                    data.titleRes = R.string.permission_title;
                    data.messageRes = R.string.permission_msg;
                    data.buttonMode = 2;
                    data.positiveTextRes = R.string.permission_grant;
                    data.themeRes = R.style.MessageBox;
                    data.positiveListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The settings screen is started from the context passed in, which the
                            // listener captures.
                            context.startActivity(intent);
                        }
                    };
                    MessageBox.show(context, data);
                }
            }
        } else {
            // Below Lollipop a different Utils check decides, and the positive button opens
            // settings through Utils.openPermissionSettings instead of an intent.
            if (!Utils.hasXiaomiPermission(context)) {
                MessageBox.Data data = new MessageBox.Data();
                data.titleRes = R.string.permission_title;
                data.messageRes = R.string.xiaomi_alert_dialog;
                data.buttonMode = 2;
                data.positiveTextRes = R.string.xiaomi_go;
                data.themeRes = R.style.MessageBox;
                data.positiveListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.openPermissionSettings(context);
                    }
                };
                MessageBox.show(context, data);
            }
        }
    }

    /**
     * Empties the mode's entry map, which unlocks every app in it, then reloads the app list so
     * the locked flags refresh; nothing is saved here.
     */
    public void clearApps(ModeEntity mode) {
        mode.getEntries().clear();

        selectMode(mode);
    }

    public void refresh() {
        // Clears the current mode and schedules the save, so the cleared state is written after
        // the one-second delay.
        clearApps(currentMode);

        scheduleSave();
    }

    /**
     * Flips one app in the current mode and restarts the save delay. For example, three toggles
     * 300 ms apart lead to a single save about one second after the third.
     */
    public void toggleApp(AppEntity app) {
        toggleAppInMode(currentMode, app);

        scheduleSave();
    }

    // Saves the current mode one second after the last change.
    private void scheduleSave() {
        Handler mainHandler = ApplicationModule.getInstance().getMainHandler();
        // Removing the pending task first keeps only one save queued; without this step, each
        // toggle would trigger its own save.
        mainHandler.removeCallbacks(saveTask);
        mainHandler.postDelayed(saveTask, 1000);
    }

    /**
     * A new mode is stored through ModeAPI.addMode, while edits to the current mode are stored
     * through ModeEntity.save in saveTask.
     */
    public void saveMode(ModeEntity mode) {
        ModeAPI.getInstance().addMode(mode);
    }

    public boolean isModeExists(String profileName) {
        return ModeAPI.getInstance().containsMode(profileName);
    }

}

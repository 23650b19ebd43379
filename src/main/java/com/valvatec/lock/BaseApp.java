/*
 * Sets up the app's subsystems in the main process only; a process whose name contains a colon
 * returns right after super.onCreate. ApplicationModule is initialized before its main handler is
 * fetched for SafeDB, the legacy database step and ServerAPI. SafeDB exists before the one-time
 * migration flag is read, and the services start right after it. The remaining steps set up
 * preferences, images, media folders, an optional English locale, history files, mode and app
 * APIs, tracking and ads, and end with a scheduled config fetch.
 */
package com.valvatec.lock;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valvatec.ad.AdMaster;
import com.valvatec.applock.R;
import com.valvatec.battery.BatteryService;
import com.valvatec.common.SafeDB;
import com.valvatec.common.SafeDBLegacy;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.data.ServerAPI;
import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.media.History;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.lock.AppAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.misc.Start;
import com.landavo.common.SdkEnv;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BaseApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

        // getProcessName returns null when no running process has this pid, and null is treated as
        // the main process.
        String mProcess = getProcessName(BaseApp.this);
        if(mProcess !=null && mProcess.contains(":"))
            return;

        SdkEnv.init(this, "super_applock", ".cache");

        ApplicationModule.init(this);

        {
            SafeDB.init(this, ApplicationModule.getInstance().getMainHandler());
            startService(new Intent(this, ApplockService.class));
            startService(new Intent(this, BatteryService.class));
            {
                // The "_upgrade_db_" flag makes SafeDBLegacy.init run only until the flag is
                // stored; it is set right after that call returns.
                if (!SafeDB.getInstance().getBoolean("_upgrade_db_", false)) {
                    SafeDBLegacy.init(this, ApplicationModule.getInstance().getMainHandler());
                    SafeDB.getInstance().putBoolean("_upgrade_db_", true);
                }
            }
        }

        // AsyncTask.execute() without an executor now uses the thread pool, so such tasks may run
        // in parallel instead of one at a time.
        AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Fresco.initialize(this);
        Preference.initPrefs(this);
        Preference.checkAppVersion(BaseApp.this);
        ImageManager.init(BaseApp.this);
        Configure.init(BaseApp.this);
        MediaCore.prepareDirectories(this);
        // When the language flag is set, the resources configuration is switched to English for
        // this process.
        if (Preference.isLanguageFlag()) {
            Locale local = Locale.ENGLISH;
            if (getResources().getConfiguration().locale != local) {
                Configuration config = getResources().getConfiguration();
                config.locale = local;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }

        // Runs recreateFile on both History instances, the true one and the false one.
        History.get(true).recreateFile();
        History.get(false).recreateFile();

        ModeAPI.getInstance().attach(BaseApp.this);
        ModeAPI.getInstance().toLoadModes(new GetModesEvent()); // the lock guard and the scan read the current mode
        AppAPI.getInstance().attach(BaseApp.this);

        Utils.init();
        TrackerApi.init(this, getResources().getString(R.string.ga_trackingId));

        AdMaster.init(this, Configure.cacheDir);

        Start.init(BaseApp.this);
        ServerAPI.scheduleConfigFetch(this, ApplicationModule.getInstance().getMainHandler());
	}
    /**
     * Looks up this process's name by matching its pid against the running app processes.
     */
    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List runningApps = activityManager.getRunningAppProcesses();
        for (Iterator iterator = runningApps.iterator(); iterator.hasNext();) {
            ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}

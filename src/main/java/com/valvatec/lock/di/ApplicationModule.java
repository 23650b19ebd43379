/*
 * Process-wide holder of the application context, a LeakCanary RefWatcher and a main-thread
 * Handler, all created by init. getInstance returns null until init runs. The constructor starts
 * the queued event executor, and init then hands the same context to AppLockModule.
 */
package com.valvatec.lock.di;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class ApplicationModule {
    private static ApplicationModule instance;

    public static ApplicationModule getInstance() {
        return instance;
    }

    final Context context;
    final RefWatcher refWatcher;
    final Handler mainHandler;

    private ApplicationModule(Context context) {
        this.context = context;
        // The cast requires init to receive the Application object itself.
        this.refWatcher = LeakCanary.install((Application) context);
        mainHandler = new Handler(context.getMainLooper());
        QueuedEventExecutorModule.init(context);
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    public static void init(Context context) {
        instance = new ApplicationModule(context);
        AppLockModule.getInstance().setContext(context);
    }

}

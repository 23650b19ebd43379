/*
 * Eagerly created singleton that builds the top-app use case from the inherited context and the
 * default event bus, and queries the SwitchesFilter switch icon table by package name.
 */
package com.valvatec.lock.di;

import android.app.ActivityManager;

import com.valvatec.data.lock.filters.SwitchesFilter;
import com.valvatec.domain.lock.GetTopAppUseCase;

public class AppLockModule extends Module {

    private static AppLockModule instance = new AppLockModule();

    public static AppLockModule getInstance() {
        return instance;
    }

    public GetTopAppUseCase createGetTopAppUseCase(ActivityManager activityManager, boolean useLeasePolicy) {
        return new GetTopAppUseCase(context, getEventBus(), activityManager, useLeasePolicy);
    }

    public boolean hasSwitch(String packageName) {
        return SwitchesFilter.switchIcons.containsKey(packageName);
    }

    /**
     * The stored value is cast to Integer and unboxed, so the key must be present with a non-null
     * value.
     */
    public int getSwitchValue(String packageName) {
        return (Integer) SwitchesFilter.switchIcons.get(packageName);
    }

}

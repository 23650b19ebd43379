/*
 * Gives RootActivity the app name as its title resource and a new AppFragment as its content.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.app.Fragment;

import com.valvatec.applock.R;
import com.valvatec.lock.views.views.AppFragment;

public class AppLockActivity extends RootActivity {
    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        return new AppFragment();
    }
}

/*
 * RootActivity host for a single CommonFileFragment, titled with the local-files string. It takes
 * the "_is_safe_" boolean from the starting intent, keeps it across recreation through the saved
 * state, and start() launches the activity with it set. Back presses go to the fragment first, and
 * the activity closes only when the fragment does not handle them. Of the TitleCallback methods,
 * only setTitleText does anything.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valvatec.applock.R;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.views.CommonFileFragment;

/**
 * 容器Activity，主要的UI组件是{@link CommonFileFragment}
 *
 * @see CommonFileFragment
 */
public class CommonFileActivity extends RootActivity implements TitleCallback {
    /**
     * From the "_is_safe_" extra or saved state; false when the extra is absent.
     */
    private boolean isSafe;
    CommonFileFragment fragment;

    @Override
    protected int getTitleResId() {
        return R.string.file_local_files;
    }

    @Override
    protected Fragment createFragment() {
        // Created once and cached, so repeated calls return the same instance and onBackPressed
        // can reach it.
        if (fragment == null) {
            fragment = new CommonFileFragment();
        }
        return fragment;
    }

    @Override
    protected void handleIntent(Intent intent) {
        isSafe = intent.getBooleanExtra("_is_safe_", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("_is_safe_", isSafe);
    }

    @Override
    protected void handleSavedState(Bundle savedInstanceState) {
        isSafe = savedInstanceState.getBoolean("_is_safe_");
    }

    @Override
    public void onBackPressed() {
        // fragment stays null until createFragment has run; until then, back goes straight to the
        // default handling.
        if (fragment != null) {
            if (!fragment.handlesBackPress())
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    public static void start(Context context, boolean safe) {
        context.startActivity(
                new Intent(context, CommonFileActivity.class)
                        .putExtra("_is_safe_", safe));
    }

    @Override
    public void setSelectedCount(int count) {
    }

    @Override
    public void setSubtitle(String subTitle) {
    }

    @Override
    public void setTitleText(String title) {
        getSupportActionBar().setTitle(title);
    }
}

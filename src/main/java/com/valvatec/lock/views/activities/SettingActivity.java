package com.valvatec.lock.views.activities;

import android.content.Intent;

import com.valvatec.lock.BaseActivity;

// TEMPORARY (helper w4): empty placeholder so ScanningActivity/RootActivity compile for w4's test run; issue 15 writes the real one.
public class SettingActivity extends BaseActivity {
    @Override
    protected void handleIntent(Intent i) {
    }
}

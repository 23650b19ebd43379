/*
 * Runs the parent pattern screen with action set to 1, assigned after the parent handles the
 * intent so it overrides the parent's value. It reports RESULT_OK when the unlock event arrives
 * and RESULT_CANCELED on back, and finishes in both cases.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Intent;

import com.valvatec.data.events.lock.UnlockEvent;

public class UnlockActivity extends PatternActivity {

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        action = 1;
    }

    @Override
    public void onUnlockDone(UnlockEvent event) {
        setResult(Activity.RESULT_OK);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back skips the superclass handling and only sets the cancel result before closing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

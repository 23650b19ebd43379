/*
 * Handles the toolbar's navigation button by running the activity's own back logic, so a shown
 * cover preview is closed before the screen is left.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

class FakeSelectorActivity$1 implements View.OnClickListener {
    final FakeSelectorActivity activity;

    FakeSelectorActivity$1(FakeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

/*
 * Handles the five-star choice. It logs the event, sets five_s_ed so that onCreate and
 * maybePromptRating stop prompting, closes the dialog and opens the market through Utils.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.view.View;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;

class FakeSelectorActivity$7 implements View.OnClickListener {
    final FakeSelectorActivity activity;
    final AlertDialog dialog;

    FakeSelectorActivity$7(FakeSelectorActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u4f2a\u88c5\u754c\u9762", "\u4e94\u661f\u597d\u8bc4", "", 1L);

        // apply updates the in-memory value at once and writes to disk in the background.
        activity.prefs.edit().putBoolean("five_s_ed", true).apply();
        dialog.cancel();
        Utils.openMarket(v.getContext());
    }
}

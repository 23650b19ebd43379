/*
 * Handles the rating dialog's later choice: the dialog is cancelled and one tracker event with
 * value 1 is sent. The five_s_ed flag stays unset, so later prompts remain possible.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.view.View;

import com.valvatec.common.TrackerApi;

class FakeSelectorActivity$5 implements View.OnClickListener {
    final FakeSelectorActivity activity;
    final AlertDialog dialog;

    FakeSelectorActivity$5(FakeSelectorActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        TrackerApi.getInstance().sendEventWithValue("\u5e94\u7528\u4f2a\u88c5\u754c\u9762", "\u4e0b\u4e00\u6b21", "", 1L);

    }
}

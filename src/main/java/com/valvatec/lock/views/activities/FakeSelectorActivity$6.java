/*
 * Handles the rating dialog's complaint button by closing the dialog and opening DialogPresent's
 * rate dialog with the clicked view's context.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.view.View;

import com.valvatec.lock.presenter.DialogPresent;

class FakeSelectorActivity$6 implements View.OnClickListener {
    final FakeSelectorActivity activity;
    final AlertDialog dialog;

    FakeSelectorActivity$6(FakeSelectorActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        DialogPresent.showRateDialog(v.getContext());
    }
}

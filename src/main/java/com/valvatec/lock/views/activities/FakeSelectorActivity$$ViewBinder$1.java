/*
 * Forwards a click on the cover grid to the activity: the clicked row position goes straight to
 * activeFakeCover, which either clears the disguise or starts a cover preview.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

class FakeSelectorActivity$$ViewBinder$1 implements AdapterView.OnItemClickListener {
    final FakeSelectorActivity$$ViewBinder binder;
    final FakeSelectorActivity activity;

    FakeSelectorActivity$$ViewBinder$1(FakeSelectorActivity$$ViewBinder binder, FakeSelectorActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.activeFakeCover(position);
    }
}

/*
 * Forwards a click on the icon grid to the activity: the row position goes to switchFakeIcon,
 * which ignores a click on the icon already chosen and otherwise stores the new one.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

// Generated code from Butter Fork. Do not modify!
class FakeSelectorActivity$$ViewBinder$2 implements AdapterView.OnItemClickListener {
    final FakeSelectorActivity$$ViewBinder binder;
    final FakeSelectorActivity activity;

    FakeSelectorActivity$$ViewBinder$2(FakeSelectorActivity$$ViewBinder binder, FakeSelectorActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.switchFakeIcon(position);
    }
}

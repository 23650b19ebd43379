/*
 * Points the activity's annotated fields at views in the inflated layout and attaches the two grid
 * click listeners; unbind clears those same fields. bind must run after the content view is set,
 * because each lookup is required and the finder is given a description naming the field. Each
 * grid is also cast to AdapterView so that a listener holding the target activity can route
 * clicked positions back to it.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

import butterfork.ButterFork;

import com.valvatec.applock.R;

// Generated code from Butter Fork. Do not modify!
public class FakeSelectorActivity$$ViewBinder implements ButterFork.ViewBinder<FakeSelectorActivity> {
    public void bind(final ButterFork.Finder finder, final FakeSelectorActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fake_selector_layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.fake_selector_layout, "field 'layout'");
        target.originLayout = finder.findRequiredView(source, R.id.fake_selector_origin_layout, "field 'originLayout'");
        // One view serves both a field and a click method, so its description names both.
        view = finder.findRequiredView(source, R.id.fake_cover_list, "field 'fakeCoverList' and method 'activeFakeCover'");
        target.fakeCoverList = finder.castView(view, R.id.fake_cover_list, "field 'fakeCoverList'");
        ((AdapterView) view).setOnItemClickListener(
                new FakeSelectorActivity$$ViewBinder$1(this, target)
        );
        view = finder.findRequiredView(source, R.id.fake_icon_list, "field 'fakeIconList' and method 'switchFakeIcon'");
        target.fakeIconList = finder.castView(view, R.id.fake_icon_list, "field 'fakeIconList'");
        ((AdapterView) view).setOnItemClickListener(
                new FakeSelectorActivity$$ViewBinder$2(this, target)
        );
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    public void unbind(FakeSelectorActivity target) {
        target.layout = null;
        target.originLayout = null;
        target.fakeCoverList = null;
        target.fakeIconList = null;
        target.toolbar = null;
    }
}

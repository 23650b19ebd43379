/*
 * Connects ScanResultActivity's toolbar and listView fields to the inflated scan_result layout
 * when ButterFork.bind runs, and clears them on unbind. Both use findRequiredView, unlike the
 * optional lookups of the holder binder.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class ScanResultActivity$$ViewBinder implements ViewBinder<ScanResultActivity> {
  @Override
  public void bind(Finder finder, final ScanResultActivity target, Object source) {
    View view;
    // Each view is found by id, then cast to the field's type before being stored.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.result_list_view, "field 'listView'");
  }

  @Override
  public void unbind(ScanResultActivity target) {
    target.toolbar = null;
    target.listView = null;
  }
}

/*
 * Looks up the toolbar and the list view by resource ID in the given source and assigns them to
 * ModeListActivity's fields, passing a label that names each field.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class ModeListActivity$$ViewBinder implements ViewBinder<ModeListActivity> {
  @Override public void bind(Finder finder, final ModeListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mode_toolbar, "field 'toolbars'");
    target.toolbars = finder.castView(view, R.id.mode_toolbar, "field 'toolbars'");

    view = finder.findRequiredView(source, R.id.listview_mode_id, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_mode_id, "field 'listView'");
  }

  /**
   * Clears both references so the activity no longer holds the views.
   */
  @Override public void unbind(ModeListActivity target) {
    target.toolbars = null;
    target.listView = null;
  }
}

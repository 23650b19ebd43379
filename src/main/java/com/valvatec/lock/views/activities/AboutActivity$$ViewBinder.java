/*
 * Binder for AboutActivity: bind finds the view with id toolbar in source and stores it, cast, in
 * target.toolbar; unbind sets that field back to null.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class AboutActivity$$ViewBinder implements ButterFork.ViewBinder<com.valvatec.lock.views.activities.AboutActivity> {
  @Override
  public void bind(ButterFork.Finder finder, final com.valvatec.lock.views.activities.AboutActivity target, Object source) {
    android.view.View view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(com.valvatec.lock.views.activities.AboutActivity target) {
    target.toolbar = null;
  }
}

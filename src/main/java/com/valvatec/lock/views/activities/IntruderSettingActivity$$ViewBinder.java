/*
 * Connects IntruderSettingActivity's toolbar field to its view through ButterFork. The untyped
 * bind and unbind cast the target and forward to the typed versions. bind looks up the required
 * toolbar view in the source and casts it to Toolbar. unbind clears the field so the activity no
 * longer holds the view.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class IntruderSettingActivity$$ViewBinder implements ButterFork.ViewBinder {
  @Override public void bind(ButterFork.Finder finder, Object target, Object source) {
    bind(finder, (com.valvatec.lock.views.activities.IntruderSettingActivity) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((com.valvatec.lock.views.activities.IntruderSettingActivity) target);
  }

  public void bind(final ButterFork.Finder finder,
      final com.valvatec.lock.views.activities.IntruderSettingActivity target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  public void unbind(com.valvatec.lock.views.activities.IntruderSettingActivity target) {
    target.toolbar = null;
  }
}

/*
 * Connects LaunchPage's icon and text fields to their views through ButterFork. The untyped bind
 * and unbind cast the target and forward to the typed versions. bind finds each required view by
 * id in the source and casts it to the field's type, passing the field name for the failure
 * message. unbind sets both fields to null.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class LaunchPage$$ViewBinder implements ButterFork.ViewBinder {
  @Override public void bind(ButterFork.Finder finder, Object target, Object source) {
    bind(finder, (com.valvatec.lock.views.activities.LaunchPage) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((com.valvatec.lock.views.activities.LaunchPage) target);
  }

  public void bind(final ButterFork.Finder finder,
      final com.valvatec.lock.views.activities.LaunchPage target, Object source) {
    target.lauachIcon = finder.castView(finder.findRequiredView(source, R.id.launchicon, "field 'lauachIcon'"), R.id.launchicon, "field 'lauachIcon'");
    target.launchText = finder.castView(finder.findRequiredView(source, R.id.launchtext, "field 'launchText'"), R.id.launchtext, "field 'launchText'");
  }

  public void unbind(com.valvatec.lock.views.activities.LaunchPage target) {
    target.lauachIcon = null;
    target.launchText = null;
  }
}

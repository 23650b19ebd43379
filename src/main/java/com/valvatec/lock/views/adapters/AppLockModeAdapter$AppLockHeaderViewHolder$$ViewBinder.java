/*
 * Binds and clears the two view fields of an app-list header holder through ButterFork's Finder:
 * bind looks up the title text and divider line in the source by resource id, and unbind sets both
 * back to null.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class AppLockModeAdapter$AppLockHeaderViewHolder$$ViewBinder implements ViewBinder {
  /**
   * The untyped entry points cast the target to the header holder and forward to the typed
   * versions below.
   */
  @Override public void bind(Finder finder, Object target, Object source) {
    bind(finder, (AppLockModeAdapter.AppLockHeaderViewHolder)target, source);
  }

  @Override public void unbind(Object target) {
    unbind((AppLockModeAdapter.AppLockHeaderViewHolder)target);
  }

  public void bind(Finder finder, AppLockModeAdapter.AppLockHeaderViewHolder target, Object source) {
    // castView converts the found view to the title field's type, while the line field keeps a
    // plain View and needs no cast.
    target.header = finder.castView(finder.findRequiredView(source, R.id.applock_app_header_name, "field 'header'"), R.id.applock_app_header_name, "field 'header'");
    target.header_line = finder.findRequiredView(source, R.id.applock_app_header_line, "field 'header_line'");
  }

  public void unbind(AppLockModeAdapter.AppLockHeaderViewHolder target) {
    target.header = null;
    target.header_line = null;
  }
}

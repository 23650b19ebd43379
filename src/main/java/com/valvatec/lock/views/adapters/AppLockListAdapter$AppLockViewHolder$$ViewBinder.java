/*
 * Binds an AppLockListAdapter app row holder to its row view. bind finds the icon, name and lock
 * views by resource id, casts each to its field's type and stores it, and unbind clears all three.
 * The Object overloads cast the target and forward to the typed ones.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class AppLockListAdapter$AppLockViewHolder$$ViewBinder
    implements ViewBinder {
  @Override public void bind(Finder finder, Object target, Object source) {
    bind(finder, (AppLockListAdapter.AppLockViewHolder) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((AppLockListAdapter.AppLockViewHolder) target);
  }

  public void bind(final Finder finder, final AppLockListAdapter.AppLockViewHolder target,
      Object source) {
    // List and grid rows are both bound here, so each layout needs all three ids.
    target.iconView =
        finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'iconView'"),
            R.id.applock_app_icon, "field 'iconView'");
    target.nameView =
        finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'nameView'"),
            R.id.applock_app_name, "field 'nameView'");
    target.lockView =
        finder.castView(finder.findRequiredView(source, R.id.applock_lock_icon, "field 'lockView'"),
            R.id.applock_lock_icon, "field 'lockView'");
  }

  public void unbind(AppLockListAdapter.AppLockViewHolder target) {
    target.iconView = null;
    target.nameView = null;
    target.lockView = null;
  }
}

/*
 * Connects an app-row holder to its layout through ButterFork's Finder: the untyped bind and
 * unbind cast the target and forward to typed versions, bind fills the icon, name and lock views
 * by resource id, and unbind nulls the same three fields.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class AppLockModeAdapter$AppLockViewHolder$$ViewBinder implements ViewBinder {
  @Override public void bind(Finder finder, Object target, Object source) {
    bind(finder, (AppLockModeAdapter.AppLockViewHolder)target, source);
  }

  @Override public void unbind(Object target) {
    unbind((AppLockModeAdapter.AppLockViewHolder)target);
  }

  public void bind(Finder finder, AppLockModeAdapter.AppLockViewHolder target, Object source) {
    // Each view is first found by id and then cast to its field's declared type; the quoted string
    // names the field for that lookup.
    target.iconView = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'iconView'"), R.id.applock_app_icon, "field 'iconView'");
    target.nameView = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'nameView'"), R.id.applock_app_name, "field 'nameView'");
    target.lockView = finder.castView(finder.findRequiredView(source, R.id.applock_lock_icon, "field 'lockView'"), R.id.applock_lock_icon, "field 'lockView'");
  }

  public void unbind(AppLockModeAdapter.AppLockViewHolder target) {
    target.iconView = null;
    target.nameView = null;
    target.lockView = null;
  }
}

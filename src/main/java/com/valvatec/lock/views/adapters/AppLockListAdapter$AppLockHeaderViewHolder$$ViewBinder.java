/*
 * Binds an AppLockListAdapter section header holder to its row view. bind finds the title by
 * resource id, casts it to the holder's TextView field and stores the divider line as a plain
 * View; unbind clears both. The Object overloads cast the target and forward. List and grid header
 * layouts both pass through here, so each needs both ids.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class AppLockListAdapter$AppLockHeaderViewHolder$$ViewBinder implements ViewBinder {
  @Override public void bind(Finder finder, Object target, Object source) {
    bind(finder, (AppLockListAdapter.AppLockHeaderViewHolder) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((AppLockListAdapter.AppLockHeaderViewHolder) target);
  }

  public void bind(final Finder finder, final AppLockListAdapter.AppLockHeaderViewHolder target,
      Object source) {
    target.header =
        finder.castView(finder.findRequiredView(source, R.id.applock_app_header_name, "field 'header'"),
            R.id.applock_app_header_name, "field 'header'");
    target.header_line =
        finder.findRequiredView(source, R.id.applock_app_header_line, "field 'header_line'");
  }

  public void unbind(AppLockListAdapter.AppLockHeaderViewHolder target) {
    target.header = null;
    target.header_line = null;
  }
}

/*
 * Binds and releases the two views of a mode list header row: bind looks up the title text and the
 * divider line in the source by id, and unbind clears both references so the holder stops keeping
 * them.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class ModeListAdapter$AppLockHeaderViewHolder$$ViewBinder
  implements ButterFork.ViewBinder<ModeListAdapter.AppLockHeaderViewHolder>
{
  public void bind(ButterFork.Finder finder, ModeListAdapter.AppLockHeaderViewHolder holder, Object source)
  {
    holder.header = finder.castView(finder.findRequiredView(source, R.id.applock_app_header_name, "field 'header'"), R.id.applock_app_header_name, "field 'header'");
    holder.header_line = finder.findRequiredView(source, R.id.applock_app_header_line, "field 'header_line'");
  }

  public void unbind(ModeListAdapter.AppLockHeaderViewHolder holder)
  {
    holder.header = null;
    holder.header_line = null;
  }
}

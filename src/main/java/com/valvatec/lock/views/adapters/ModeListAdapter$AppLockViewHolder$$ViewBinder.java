/*
 * Fills an app row holder's icon, name and lock views by looking each id up in the source and
 * casting it to the field's type, and unbind sets all three back to null. The text passed with
 * each lookup names the field being filled.
 */
package com.valvatec.lock.views.adapters;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class ModeListAdapter$AppLockViewHolder$$ViewBinder
  implements ButterFork.ViewBinder<ModeListAdapter.AppLockViewHolder>
{
  public void bind(ButterFork.Finder finder, ModeListAdapter.AppLockViewHolder holder, Object source)
  {
    holder.iconView = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'iconView'"), R.id.applock_app_icon, "field 'iconView'");
    holder.nameView = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'nameView'"), R.id.applock_app_name, "field 'nameView'");
    holder.lockView = finder.castView(finder.findRequiredView(source, R.id.applock_lock_icon, "field 'lockView'"), R.id.applock_lock_icon, "field 'lockView'");
  }

  public void unbind(ModeListAdapter.AppLockViewHolder holder)
  {
    holder.iconView = null;
    holder.nameView = null;
    holder.lockView = null;
  }
}

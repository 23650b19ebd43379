/*
 * Debounced click listener for a row's uninstall button. The clicked view goes to the holder's
 * uninstallPlugin, which starts the system uninstaller for that row's plugin.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

class PluginActivity$PluginViewHolder$$ViewBinder$3 extends DebouncingOnClickListener {
  final PluginActivity$PluginViewHolder$$ViewBinder binder;

  final PluginActivity$PluginViewHolder holder;

  PluginActivity$PluginViewHolder$$ViewBinder$3(PluginActivity$PluginViewHolder$$ViewBinder binder, PluginActivity$PluginViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.uninstallPlugin(view);
  }
}

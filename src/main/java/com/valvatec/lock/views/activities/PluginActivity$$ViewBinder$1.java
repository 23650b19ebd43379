/*
 * Relays an item click on the plugin list to PluginActivity.onPluginItemClicked, passing only the
 * row position and dropping the parent, view and id arguments.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

class PluginActivity$$ViewBinder$1 implements AdapterView.OnItemClickListener {
  final PluginActivity$$ViewBinder binder;

  final PluginActivity activity;

  PluginActivity$$ViewBinder$1(PluginActivity$$ViewBinder binder, PluginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onPluginItemClicked(position);
  }
}

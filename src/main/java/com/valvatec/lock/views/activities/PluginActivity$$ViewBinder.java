/*
 * Wires PluginActivity's views from its layout. bind looks up the required list and toolbar,
 * stores them in the activity's fields and attaches the row-click relay to the list; unbind clears
 * both fields.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class PluginActivity$$ViewBinder implements ViewBinder<PluginActivity> {
  @Override
  public void bind(final Finder finder, final PluginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plugin_list_view, "field 'pluginListView' and method 'onPluginItemClicked'");
    target.pluginListView = finder.castView(view, R.id.plugin_list_view, "field 'pluginListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new PluginActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(PluginActivity target) {
    target.pluginListView = null;
    target.toolbar = null;
  }
}

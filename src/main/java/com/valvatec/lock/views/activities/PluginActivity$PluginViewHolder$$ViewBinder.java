/*
 * Fills a plugin row holder from an inflated row. bind finds each required child by id, stores it,
 * and gives the download, launch and uninstall buttons click listeners that call back into the
 * holder; unbind clears all six fields.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class PluginActivity$PluginViewHolder$$ViewBinder implements ViewBinder<PluginActivity$PluginViewHolder> {
  @Override
  public void bind(final Finder finder, final PluginActivity$PluginViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    // The button fields are plain View, so they are stored without the castView check used for the
    // typed fields.
    target.download = view;
    view.setOnClickListener(new PluginActivity$PluginViewHolder$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.launch, "field 'start'");
    target.start = view;
    view.setOnClickListener(new PluginActivity$PluginViewHolder$$ViewBinder$2(this, target));
    view = finder.findRequiredView(source, R.id.uninstall, "field 'uninstall'");
    target.uninstall = view;
    view.setOnClickListener(new PluginActivity$PluginViewHolder$$ViewBinder$3(this, target));
  }

  @Override
  public void unbind(PluginActivity$PluginViewHolder target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.download = null;
    target.start = null;
    target.uninstall = null;
  }
}

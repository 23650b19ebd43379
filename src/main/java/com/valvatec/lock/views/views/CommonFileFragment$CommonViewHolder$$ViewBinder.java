/*
 * Fills a CommonFileFragment.CommonViewHolder's icon, name and bg fields from views found by
 * resource id in the given source, and clears the same three fields on unbind. The Object-typed
 * overloads cast and delegate to the typed ones.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class CommonFileFragment$CommonViewHolder$$ViewBinder implements ButterFork.ViewBinder {

  @Override
  public void bind(ButterFork.Finder finder, Object target, Object source) {
    bind(finder, (CommonFileFragment.CommonViewHolder) target, source);
  }

  @Override
  public void unbind(Object target) {
    unbind((CommonFileFragment.CommonViewHolder) target);
  }

  public void bind(ButterFork.Finder finder, CommonFileFragment.CommonViewHolder target,
      Object source) {
    View view;
    target.icon = finder.findRequiredView(source, R.id.common_file_icon,
        "field 'icon'"
    );
    // Only name goes through castView, because it is typed TextView while icon and bg stay plain
    // Views.
    view = finder.findRequiredView(source, R.id.common_file_name,
        "field 'name'");
    target.name = finder.castView(view, R.id.common_file_name,
        "field 'name'");
    target.bg = finder.findRequiredView(source, R.id.common_file_bg,
        "field 'bg'"
    );
  }

  public void unbind(CommonFileFragment.CommonViewHolder target) {
    target.icon = null;
    target.name = null;
    target.bg = null;
  }
}

/*
 * Fills PhotoViewerActivity's bound view fields from its layout when ButterFork.bind runs. Each
 * field is looked up by its resource id and cast to the field's type, and the action button also
 * receives the click listener that calls onAction. unbind sets the same six fields back to null.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class PhotoViewerActivity$$ViewBinder implements ViewBinder<PhotoViewerActivity> {
  @Override
  public void bind(Finder finder, PhotoViewerActivity target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.bottomToolbar = finder.castView(finder.findRequiredView(source, R.id.bottom_toolbar, "field 'bottomToolbar'"), R.id.bottom_toolbar, "field 'bottomToolbar'");
    // selectAll is a plain View, so no cast is applied.
    target.selectAll = finder.findRequiredView(source, R.id.select_all, "field 'selectAll'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    // The action view is looked up once and serves both the field and the listener; its
    // description names the field and the onAction method together.
    View view = finder.findRequiredView(source, R.id.action, "field 'actionButton' and method 'onAction'");
    target.actionButton = finder.castView(view, R.id.action, "field 'actionButton'");
    view.setOnClickListener(new PhotoViewerActivity$$ViewBinder$1(this, target));
    target.loadingBar = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'loadingBar'"), R.id.loading, "field 'loadingBar'");
  }

  @Override
  public void unbind(PhotoViewerActivity target) {
    target.toolbar = null;
    target.bottomToolbar = null;
    target.selectAll = null;
    target.viewPager = null;
    target.actionButton = null;
    target.loadingBar = null;
  }
}

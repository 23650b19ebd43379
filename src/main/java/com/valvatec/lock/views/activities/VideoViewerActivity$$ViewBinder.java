/*
 * Connects a VideoViewerActivity to its inflated layout. bind looks up each required view in
 * source by resource id and casts the three whose fields have narrower view types. It stores five
 * views in the activity's fields and attaches click listeners that call onVideoContainerClick and
 * onAction. unbind clears the same five fields. The Object overloads cast the target and forward
 * to the typed ones, so a target of any other class fails with a ClassCastException.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;
import butterfork.internal.DebouncingOnClickListener;

import com.valvatec.applock.R;

public class VideoViewerActivity$$ViewBinder implements ViewBinder {
  @Override public void bind(Finder finder, Object target, Object source) {
    bind(finder, (VideoViewerActivity) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((VideoViewerActivity) target);
  }

  public void bind(final Finder finder, final VideoViewerActivity target, Object source) {
    target.videoView =
        finder.castView(finder.findRequiredView(source, R.id.video_viewer, "field 'videoView'"),
            R.id.video_viewer, "field 'videoView'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'");
    target.bottomToolbar =
        finder.castView(finder.findRequiredView(source, R.id.bottom_toolbar, "field 'bottomToolbar'"),
            R.id.bottom_toolbar, "field 'bottomToolbar'");
    target.videoContainer =
        finder.findRequiredView(source, R.id.video_container, "field 'videoContainer' and method 'onVideoContainerClick'");
    target.videoContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onVideoContainerClick();
      }
    });
    target.selectAll =
        finder.findRequiredView(source, R.id.select_all, "field 'selectAll'");
    ((View) finder.findRequiredView(source, R.id.action, "method 'onAction'")).setOnClickListener(new DebouncingOnClickListener() {
      // The action button is never stored in a field; this listener is the only link between it
      // and the activity.
      @Override public void doClick(View view) {
        target.onAction();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  public void unbind(VideoViewerActivity target) {
    target.videoView = null;
    target.toolbar = null;
    target.bottomToolbar = null;
    target.videoContainer = null;
    target.selectAll = null;
  }
}

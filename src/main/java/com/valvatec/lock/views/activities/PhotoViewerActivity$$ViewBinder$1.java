/*
 * Click listener that the view binder attaches to the action button; doClick forwards each click
 * to PhotoViewerActivity.onAction, and the binder reference is only stored.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

class PhotoViewerActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final PhotoViewerActivity$$ViewBinder binder;
  final PhotoViewerActivity target;

  PhotoViewerActivity$$ViewBinder$1(PhotoViewerActivity$$ViewBinder binder, PhotoViewerActivity photoViewerActivity) {
    this.binder = binder;
    this.target = photoViewerActivity;
  }

  @Override
  public void doClick(View view) {
    this.target.onAction();
  }
}

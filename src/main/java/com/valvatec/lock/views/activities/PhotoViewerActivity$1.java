/*
 * Runnable that hides the viewer's toolbars; the activity posts it on the main handler five
 * seconds after they are shown.
 */
package com.valvatec.lock.views.activities;

class PhotoViewerActivity$1 implements Runnable {
  final PhotoViewerActivity activity;

  PhotoViewerActivity$1(PhotoViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.hideChrome();
  }
}

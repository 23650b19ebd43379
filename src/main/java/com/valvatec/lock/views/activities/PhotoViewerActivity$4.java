/*
 * Runs on the UI thread after a worker finishes, hiding the loading bar and letting refreshItems
 * rebuild the pager or close an emptied viewer.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

class PhotoViewerActivity$4 implements Runnable {
    final PhotoViewerActivity activity;

    PhotoViewerActivity$4(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.refreshItems();
    }
}

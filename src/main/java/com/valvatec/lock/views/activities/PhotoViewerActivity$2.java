/*
 * Worker thread the action button starts for a checked file: it calls MediaAPI.deleteFiles on the
 * current folder and file, then posts hideRunnable to the UI thread.
 */
package com.valvatec.lock.views.activities;

import com.valvatec.domain.media.MediaAPI;

class PhotoViewerActivity$2 extends Thread {
    final PhotoViewerActivity activity;

    PhotoViewerActivity$2(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaAPI.getInstance().deleteFiles(this.activity.currentFolder, this.activity.currentFile);
        this.activity.runOnUiThread(this.activity.hideRunnable);
    }
}

/*
 * Worker thread the action button starts for an unchecked file: it calls MediaAPI.moveFilesIn on
 * the current folder and file, then posts hideRunnable to the UI thread.
 */
package com.valvatec.lock.views.activities;

import com.valvatec.domain.media.MediaAPI;

class PhotoViewerActivity$3 extends Thread {
    final PhotoViewerActivity activity;

    PhotoViewerActivity$3(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaAPI.getInstance().moveFilesIn(this.activity.currentFolder, this.activity.currentFile);
        this.activity.runOnUiThread(this.activity.hideRunnable);
    }
}

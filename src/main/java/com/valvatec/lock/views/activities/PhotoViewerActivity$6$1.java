/*
 * Click listener on each image page that asks the activity to toggle its toolbars, so a tap shows
 * or hides the chrome.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

class PhotoViewerActivity$6$1 implements View.OnClickListener {
    final PhotoViewerActivity$6 adapter;

    PhotoViewerActivity$6$1(PhotoViewerActivity$6 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.toggleChrome();
    }
}

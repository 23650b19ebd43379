package com.valvatec.lock.views.activities;

import android.view.View;

import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;

/**
 * Ties each page's progress spinner to the tile drawable: onStartInitialization() shows the spinner
 * and onEndInitialization() hides it.
 */
class PhotoViewerActivity$6$2 implements TileBitmapDrawable.OnInitializeListener {
    final PhotoViewerActivity$6 adapter;
    final View progressBar;

    PhotoViewerActivity$6$2(PhotoViewerActivity$6 adapter, View view) {
        this.adapter = adapter;
        this.progressBar = view;
    }

    @Override
    public void onStartInitialization() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndInitialization() {
        this.progressBar.setVisibility(View.GONE);
    }
}

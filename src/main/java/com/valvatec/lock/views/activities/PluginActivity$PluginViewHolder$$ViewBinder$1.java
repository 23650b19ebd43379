/*
 * Debounced click listener for a row's download button. It hands the clicked view to the holder's
 * onDownloadPlugin, which reads the row position from the view's tag.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

class PluginActivity$PluginViewHolder$$ViewBinder$1 extends DebouncingOnClickListener {
    final PluginActivity$PluginViewHolder$$ViewBinder binder;

    final PluginActivity$PluginViewHolder holder;

    PluginActivity$PluginViewHolder$$ViewBinder$1(final PluginActivity$PluginViewHolder$$ViewBinder binder, final PluginActivity$PluginViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onDownloadPlugin(view);
    }
}

/*
 * Binds a safe-file row to CommonViewHolder: bind looks up the icon, name and background views by
 * id and stores them in the holder, and unbind clears the same three fields. Each id is looked up
 * as required, so any layout passed to bind needs all three.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class SafeFileListActivity$CommonViewHolder$$ViewBinder implements ButterFork.ViewBinder<com.valvatec.lock.views.activities.SafeFileListActivity.CommonViewHolder> {
    @Override
    public void bind(ButterFork.Finder finder, com.valvatec.lock.views.activities.SafeFileListActivity.CommonViewHolder target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.common_file_icon, "field 'icon'");
        // Stored without castView, so this field takes the plain View.
        target.icon = view;
        view = finder.findRequiredView(source, R.id.common_file_name, "field 'name'");
        target.name = finder.castView(view, R.id.common_file_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.common_file_bg, "field 'bg'");
        target.bg = view;
    }

    @Override
    public void unbind(com.valvatec.lock.views.activities.SafeFileListActivity.CommonViewHolder target) {
        target.icon = null;
        target.name = null;
        target.bg = null;
    }
}

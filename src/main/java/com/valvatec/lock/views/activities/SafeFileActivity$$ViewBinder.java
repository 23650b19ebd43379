/*
 * Connects SafeFileActivity's fields and click handlers to the views found in a source by resource
 * id. Each view is looked up as required and stored on the target, cast first where the field has
 * a narrower type than View. The list gets an item-click listener that forwards to
 * onFileListClicked, and the add button gets a debounced click listener that calls onBottomAction.
 * bind must run before the activity reads any of these fields, and unbind nulls the same six
 * fields.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class SafeFileActivity$$ViewBinder implements ButterFork.ViewBinder<com.valvatec.lock.views.activities.SafeFileActivity> {
    @Override
    public void bind(ButterFork.Finder finder, final com.valvatec.lock.views.activities.SafeFileActivity target, Object source) {
        android.view.View view;
        // The description string names the field and method that depend on this id, for the
        // message reported when the view cannot be found.
        view = finder.findRequiredView(source, R.id.common_file_list, "field 'listView' and method 'onFileListClicked'");
        target.listView = finder.castView(view, R.id.common_file_list, "field 'listView'");
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(
            new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                    android.widget.AdapterView<?> parent,
                    android.view.View view,
                    int position,
                    long id
                ) {
                    // Only the position and row view are passed on; the id argument is dropped,
                    // and onFileListClicked uses the position to index its folders array.
                    target.onFileListClicked(position, view);
                }
            });
        view = finder.findRequiredView(source, R.id.progressbar, "field 'loading'");
        // loading and emptyTip are declared as plain View, so the found view is stored without a
        // cast.
        target.loading = view;
        view = finder.findRequiredView(source, R.id.common_file_empty_dir, "field 'emptyTip'");
        target.emptyTip = view;
        view = finder.findRequiredView(source, R.id.addvault, "field 'addVault' and method 'onBottomAction'");
        target.addVault = finder.castView(view, R.id.addvault, "field 'addVault'");
        // Unlike the list listener, this one goes through DebouncingOnClickListener, so doClick
        // rather than onClick is overridden.
        view.setOnClickListener(new butterfork.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onBottomAction(view);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.file_vault_empty, "field 'vaultEmpty'");
        target.vaultEmpty = finder.castView(view, R.id.file_vault_empty, "field 'vaultEmpty'");
    }

    @Override
    public void unbind(com.valvatec.lock.views.activities.SafeFileActivity target) {
        // Only the field references are cleared; the listeners set in bind stay attached to the
        // views.
        target.listView = null;
        target.loading = null;
        target.emptyTip = null;
        target.addVault = null;
        target.toolbar = null;
        target.vaultEmpty = null;
    }
}

/*
 * Connects SafeFileListActivity's views and handlers from its inflated layout in bind, and drops
 * those view references in unbind. Every id is looked up as required, so a layout missing one
 * fails at bind instead of leaving a null field behind. Both bottom buttons call onBottomAction,
 * list taps go to onFileListClicked and long presses to onFileListLongClicked. The progress bar
 * and the empty-directory tip are kept as plain Views.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class SafeFileListActivity$$ViewBinder implements ButterFork.ViewBinder<com.valvatec.lock.views.activities.SafeFileListActivity> {
    @Override
    public void bind(ButterFork.Finder finder, final com.valvatec.lock.views.activities.SafeFileListActivity target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // Both bottom buttons go to onBottomAction, which switches on the view's id.
        view = finder.findRequiredView(source, R.id.commontaction, "field 'hideaction' and method 'onBottomAction'");
        target.hideaction = finder.castView(view, R.id.commontaction, "field 'hideaction'");
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap reaches onBottomAction only once.
        view.setOnClickListener(new butterfork.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onBottomAction(view);
            }
        });
        view = finder.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onBottomAction'");
        target.selectAll = finder.castView(view, R.id.select_all, "field 'selectAll'");
        view.setOnClickListener(new butterfork.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onBottomAction(view);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_bootom, "field 'bootombar'");
        target.bootombar = finder.castView(view, R.id.toolbar_bootom, "field 'bootombar'");
        // This one view fills the listView field and also receives both item listeners below,
        // through its AdapterView type.
        view = finder.findRequiredView(source, R.id.common_file_list, "field 'listView', method 'onFileListClicked', and method 'onFileListLongClicked'");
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
                    // The handler receives only the position and the row view; the adapter's row
                    // id is dropped.
                    target.onFileListClicked(position, view);
                }
            });
        ((android.widget.AdapterView<?>) view).setOnItemLongClickListener(
            new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(
                    android.widget.AdapterView<?> parent,
                    android.view.View view,
                    int position,
                    long id
                ) {
                    // The handler's result consumes the long press, so no item click follows it.
                    return target.onFileListLongClicked(position, view);
                }
            });
        // No castView here, because these two fields take a plain View.
        view = finder.findRequiredView(source, R.id.progressbar, "field 'loading'");
        target.loading = view;
        view = finder.findRequiredView(source, R.id.common_file_empty_dir, "field 'emptyTip'");
        target.emptyTip = view;
    }

    /**
     * Nulls every field set in bind so the activity keeps no views after teardown; the click
     * listeners stay on the views themselves.
     */
    @Override
    public void unbind(com.valvatec.lock.views.activities.SafeFileListActivity target) {
        target.toolbar = null;
        target.hideaction = null;
        target.selectAll = null;
        target.bootombar = null;
        target.listView = null;
        target.loading = null;
        target.emptyTip = null;
    }
}

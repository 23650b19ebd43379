/*
 * Refreshes a RecyclerView's adapter when scrolling stops, holding the view only through a weak
 * reference, so the listener does not keep the view alive; once the view is collected, onIdle does
 * nothing.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

class RecyclerScroller$DefaultOnIdleListener implements RecyclerScroller$OnIdleListener {
    WeakReference viewRef;

    public RecyclerScroller$DefaultOnIdleListener(RecyclerView view) {
        this.viewRef = new WeakReference(view);
    }

    @Override
    public void onIdle() {
        RecyclerView view = (RecyclerView) this.viewRef.get();
        if (view != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }
}

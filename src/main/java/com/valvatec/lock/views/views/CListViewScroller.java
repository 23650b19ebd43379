/*
 * Tracks whether an AbsListView is scrolling by installing its scroll listener, and redraws the
 * list once scrolling stops, so adapters can check isScrolling and put off work during a fling.
 */
package com.valvatec.lock.views.views;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class CListViewScroller {
    boolean scrolling = false;

    public boolean isScrolling() {
        return scrolling;
    }

    public CListViewScroller(AbsListView listView) {
        // Replaces any scroll listener already set on the view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,int scrollState){
                // The adapter must be a BaseAdapter, or the cast throws.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    BaseAdapter adapter = (BaseAdapter) view.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    scrolling = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }
}

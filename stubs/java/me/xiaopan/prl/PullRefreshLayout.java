/*
 * Stand-in for me.xiaopan.prl.PullRefreshLayout: pulling the list down past its top shows a
 * spinner and calls OnRefreshListener.onRefresh(); startRefresh() does the same from code,
 * stopRefresh() hides the spinner when the refresh is over. Built on the support library's
 * SwipeRefreshLayout.
 */
package me.xiaopan.prl;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        /** Called when a refresh starts. */
        void onRefresh();
    }

    private OnRefreshListener listener;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh unless one is running. */
    public void startRefresh() {
        if (!isRefreshing()) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /** Ends the refresh. */
    public void stopRefresh() {
        setRefreshing(false);
    }
}

/*
 * Tracks a RecyclerView's scroll state and runs the registered idle listeners whenever scrolling
 * stops. The constructor registers this object on the view and, if asked, adds a
 * DefaultOnIdleListener that refreshes the adapter. isScrolling reports the last state the view
 * sent. Listeners are added afterwards through addOnIdleListener.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerScroller extends RecyclerView.OnScrollListener {

    /**
     * Starts idle, so isScrolling is false before the first scroll event.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private final ArrayList<RecyclerScroller$OnIdleListener> idleListeners = new ArrayList<>();
    /**
     * 构造对象
     */
    public RecyclerScroller(RecyclerView view, boolean isDefaultIdleListener) {
        view.addOnScrollListener(this);
        if (isDefaultIdleListener)
            addOnIdleListener(new RecyclerScroller$DefaultOnIdleListener(view));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;
        // Listeners run, in the order added, on every change into the idle state and on no other
        // state.
        if ((scrollState==RecyclerView.SCROLL_STATE_IDLE)&&(idleListeners.size() > 0)) {
            for (RecyclerScroller$OnIdleListener eachListener : idleListeners) {
                eachListener.onIdle();
            }
        }

    }

    /**
     * 判断所包含的RecyclerView现在是否处于滚动状态
     */
    public boolean isScrolling() {
        return (scrollState != RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * 添加一个闲置事件的监听器，在被滚动的对象停止滚动时调用
     */
    public void addOnIdleListener(RecyclerScroller$OnIdleListener listener) {
        // No duplicate check; a listener added twice runs twice per idle event.
        idleListeners.add(listener);
    }

}

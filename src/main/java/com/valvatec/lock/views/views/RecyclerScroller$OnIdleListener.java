/*
 * Callback that RecyclerScroller runs each time its view's scrolling settles to idle.
 */
package com.valvatec.lock.views.views;

public interface RecyclerScroller$OnIdleListener {
    void onIdle();
}

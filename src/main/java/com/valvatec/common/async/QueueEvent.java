package com.valvatec.common.async;

import org.simple.eventbus.EventBus;

/**
 * A task for the app's work queue: posted on the default EventBus, it is picked up by
 * QueuedEventExecutorModule and run there, one task after another.
 */
public class QueueEvent {
    public final Runnable task;

    public QueueEvent(Runnable task) {
        this.task = task;
    }

    public void async() {
        EventBus.getDefault().post(this);
    }
}

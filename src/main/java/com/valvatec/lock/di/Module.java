/*
 * Base for the modules: it holds a context that callers set and clear, and gives subclasses the
 * default EventBus.
 */
package com.valvatec.lock.di;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class Module {
    Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void clearContext() {
        this.context = null;
    }

    protected final EventBus getEventBus() {
        return EventBus.getDefault();
    }

}

/*
 * Base for presenters: attach stores the context and registers the instance with the default event
 * bus, so its tagged subscriber methods receive events; detach unregisters it and clears the
 * context.
 */
package com.valvatec.lock.presenter;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class Presenter {

    protected Context context;
    protected EventBus eventBus = EventBus.getDefault();

    public void attach(Context context) {
        this.context = context;

        eventBus.register(this);
    }

    public void detach() {
        eventBus.unregister(this);

        context = null;
    }
}

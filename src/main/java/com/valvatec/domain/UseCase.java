/*
 * Base for use cases bound to a Context and an EventBus. The constructor registers the object, and
 * release unregisters it and clears both references.
 */
package com.valvatec.domain;

import android.content.Context;

import org.simple.eventbus.EventBus;

public abstract class UseCase
{
    protected Context context;
    protected EventBus bus;

    public UseCase(Context context, EventBus bus)
    {
        this.context = context;
        this.bus = bus;
        this.bus.register(this);
    }

    public void release()
    {
        this.context = null;
        this.bus.unregister(this);
        this.bus = null;
    }
}

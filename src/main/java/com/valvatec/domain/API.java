/*
 * Base for singletons that listen on the default EventBus: attach keeps the context and registers
 * the object, and detach unregisters it and clears bus.
 */
package com.valvatec.domain;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class API
{
    public EventBus bus;
    public Context context;

    public void attach(Context context)
    {
        this.context = context;
        bus = EventBus.getDefault();
        bus.register(this);
    }

    public void detach()
    {
        if(bus != null)
        {
            bus.unregister(this);
            bus = null;
        }
    }
}

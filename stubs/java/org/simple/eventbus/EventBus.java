/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.EventBus: a working event bus. register
 * collects the object's @Subscriber methods (its own and its superclasses'); post delivers an event
 * to every registered method whose parameter type accepts it and whose tag equals the post's tag.
 * MAIN methods are queued on the main looper (in posting order, even when posted from the main
 * thread), ASYNC methods run one at a time on the bus's own background thread, POST methods run at
 * once on the posting thread. A method is skipped if its object was unregistered before it ran.
 * Sticky events are kept (the last one of each class) and handed to later registerSticky callers.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static EventBus defaultBus;

    private final String name;
    private final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<Object, List<Subscription>>();
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<Class<?>, Object>();
    private final ExecutorService asyncExecutor;

    public EventBus(String name) {
        this.name = name;
        asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "EventBus-" + EventBus.this.name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized EventBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new EventBus("default");
        }
        return defaultBus;
    }

    /** Registering an object that is already registered does nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            if (subscriptions.containsKey(subscriber)) {
                return;
            }
        }
        List<Subscription> found = new ArrayList<Subscription>();
        List<String> seen = new ArrayList<String>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // an override is called through the overridden method too: keep one of them
                String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (seen.contains(signature)) {
                    continue;
                }
                seen.add(signature);
                method.setAccessible(true);
                found.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
            }
        }
        synchronized (subscriptions) {
            subscriptions.put(subscriber, found);
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> events;
        synchronized (stickyEvents) {
            events = new ArrayList<Object>(stickyEvents.values());
        }
        for (Object event : events) {
            deliver(event, DEFAULT_TAG, subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            subscriptions.remove(subscriber);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        deliver(event, tag, null);
    }

    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        synchronized (stickyEvents) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    /** Delivers to the subscriptions of onlyTo, or of every registered object if it is null. */
    private void deliver(Object event, String tag, Object onlyTo) {
        if (event == null || tag == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (subscriptions) {
            for (Map.Entry<Object, List<Subscription>> entry : subscriptions.entrySet()) {
                if (onlyTo != null && entry.getKey() != onlyTo) {
                    continue;
                }
                for (Subscription s : entry.getValue()) {
                    if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                        targets.add(s);
                    }
                }
            }
        }
        for (Subscription s : targets) {
            Runnable call = s.call(event);
            if (s.mode == ThreadMode.MAIN) {
                new Handler(Looper.getMainLooper()).post(call);
            } else if (s.mode == ThreadMode.ASYNC) {
                asyncExecutor.execute(call);
            } else {
                call.run();
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (subscriptions) {
            return subscriptions.containsKey(subscriber);
        }
    }

    private static boolean isPlatformClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.");
    }

    private final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }

        /** A subscriber's exception is logged, not passed to the poster. */
        Runnable call(final Object event) {
            return new Runnable() {
                @Override
                public void run() {
                    if (!isRegistered(subscriber)) {
                        return;
                    }
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        Log.e("EventBus", name + ": " + method + " failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        Log.e("EventBus", name + ": cannot call " + method, e);
                    }
                }
            };
        }
    }
}

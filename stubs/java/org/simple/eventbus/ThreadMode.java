/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.ThreadMode: where a @Subscriber method runs.
 * MAIN on the main looper, POST on the posting thread, ASYNC on the bus's background thread.
 */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}

/*
 * Runs tasks posted as QueueEvents on the default EventBus. The subscriber hands each event to a
 * QueuedExecutor, whose process method runs the event's task. init creates the module, which
 * registers itself and starts the executor, and keeps it in a static field.
 */
package com.valvatec.lock.di;

import android.content.Context;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.async.QueuedExecutor;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class QueuedEventExecutorModule extends Module {

    final QueuedExecutor executor = new QueuedExecutor<QueueEvent>() {
        @Override
        public void process(QueueEvent event) {
            event.task.run();
        }

        @Override
        public boolean shouldQuit() {
            return false;
        }

    };

    public QueuedEventExecutorModule() {
        EventBus.getDefault().register(this);
        executor.start();
    }

    @Subscriber
    public void onReceiveQueueEvent(QueueEvent event) {
        executor.enqueue(event);
    }

    private static QueuedEventExecutorModule instance;

    public static void init(Context context) {
        instance = new QueuedEventExecutorModule();
        instance.setContext(context);
    }

}

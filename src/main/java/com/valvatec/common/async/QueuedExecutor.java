package com.valvatec.common.async;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread that hands the enqueued items to process in the order they came. Before each
 * item the worker asks shouldQuit; once it answers true the worker ends and later items wait
 * unprocessed. An exception from process is logged and the worker goes on.
 */
public abstract class QueuedExecutor<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
    private Thread worker;

    public abstract void process(T item);

    public boolean shouldQuit() {
        return false;
    }

    /** Starts the worker; a second call does nothing. */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!shouldQuit()) {
                        T item = queue.take();
                        try {
                            process(item);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    // the worker ends
                }
            }
        }, "QueuedExecutor");
        worker.setDaemon(true);
        worker.start();
    }

    public void enqueue(T item) {
        queue.add(item);
    }
}

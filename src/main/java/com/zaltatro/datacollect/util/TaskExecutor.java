/*
 * Runs all posted work on one shared background thread.
 */
package com.zaltatro.datacollect.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one background thread: reports are queued here and sent in order.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * One thread runs tasks one at a time in posting order; it is a daemon thread, so it never
     * keeps the process alive.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "datacollect");
        t.setDaemon(true);
        return t;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        // Returns at once; the runnable runs later on the "datacollect" thread.
        mExecutor.execute(runnable);
    }
}

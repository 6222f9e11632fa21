/*
 * A process-wide singleton around a single-thread executor; execute only queues the task and
 * returns at once, so the caller never waits for it to run.
 */
package com.ixtatix.star.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's writes, so they run in the order they were posted.
 */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

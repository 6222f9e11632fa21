/*
 * Runs submitted tasks on a thread pool that starts a new thread whenever no idle thread can take
 * the task, and lets every idle thread expire.
 */
package com.zaltatro.module.log.impl;

import com.zaltatro.module.log.TaskExecutor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedTaskExecutor implements TaskExecutor {
    private final ThreadPoolExecutor pool;

    public CachedTaskExecutor() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // The SynchronousQueue holds no tasks, so any submission that finds no idle thread starts
        // a new one, up to Integer.MAX_VALUE threads.
        pool = new ThreadPoolExecutor(cpuCount, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>());
        // Lets core threads exit after 60 idle seconds too, so an unused pool shrinks to zero
        // threads.
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}

/*
 * Runs tasks on one shared cached thread pool and renames the worker to the caller's tag. Wrappers
 * with different tags share threads, and tasks are not serialized: a new thread starts whenever
 * none is idle.
 */
package com.zaltatro.shortvideo.media.process.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：任务在共享的线程池中执行，线程以调用者的 tag 命名
 */
public class ExecutorUtils {
    private static final ExecutorService sBackgroundExecutor = Executors.newCachedThreadPool();

    public static Executor getBackgroundExecutor(final String tag) {
        return new Executor() {
            @Override
            public void execute(final Runnable command) {
                sBackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Renamed on every run because a pooled thread may last have served
                        // another tag.
                        Thread.currentThread().setName(tag);
                        command.run();
                    }
                });
            }
        };
    }
}

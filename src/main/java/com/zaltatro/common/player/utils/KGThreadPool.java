/*
 * Lazily created process-wide singleton around a cached thread pool. Work handed to execute runs
 * on an idle thread if there is one, or on a new thread otherwise, so tasks never wait for a free
 * thread.
 */
package com.zaltatro.common.player.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work of the player and the app.
 */
public class KGThreadPool {

    private static volatile KGThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private KGThreadPool() {
    }

    public static KGThreadPool getInstance() {
        // Double-checked locking: volatile on instance makes the fully built object visible to
        // other threads, and the second check stops two racing callers from each building one.
        if (instance == null) {
            synchronized (KGThreadPool.class) {
                if (instance == null) {
                    instance = new KGThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

/*
 * Each instance holds three executors. One posts to the main looper, a single-thread executor runs
 * disk tasks one at a time in submission order, and a fixed pool of three threads takes network
 * tasks. The static getInstance and the Companion both return the AppConfig2 singleton, which is
 * the subclass the app reaches these executors through.
 */
package com.zaltatro.composesinger;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's executors: the main thread, one thread for disk work and a pool for network work.
 */
public class ThreadPoolProvider {

    public static final Companion Companion = new Companion();

    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posts rather than running the task inline, so even a caller already on the main
            // thread gets it later, behind queued messages.
            handler.post(command);
        }
    };
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    /**
     * At most three network tasks run at once; any more wait in the pool's unbounded queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    public static AppConfig2 getInstance() {
        return AppConfig2.getInstance();
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public static final class Companion {
        private Companion() {
        }

        public AppConfig2 getInstance() {
            return AppConfig2.getInstance();
        }
    }
}

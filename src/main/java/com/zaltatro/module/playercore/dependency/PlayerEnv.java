/*
 * Supplies the player modules' logger and task pool. The pool carries the calling thread's current
 * load into each task and runs that load's callback once the task ends, which is how
 * CoreQueuePlayer learns that a lookup has finished.
 */
package com.zaltatro.module.playercore.dependency;

import com.zaltatro.module.log.TaskExecutor;
import com.zaltatro.module.log.impl.CachedTaskExecutor;
import com.zaltatro.module.log.impl.LogcatLogger;

/**
 * What the player modules take from their host: a logger and a thread pool.
 */
public class PlayerEnv {

    private static final Log sLog = new Log();
    // The load a thread works for (CoreQueuePlayer.load): a task takes it from the thread that queued it, and tells it when it ends.
    private static final ThreadLocal<Runnable> sLoad = new ThreadLocal<>();
    private static final TaskExecutor sPool = new CachedTaskExecutor();
    // Tasks run side by side, so a slow lookup holds back no other load.
    private static final TaskExecutor sThreadPool = task -> {
        // Read on the queuing thread, because the worker thread has its own thread-local value.
        Runnable load = sLoad.get();
        sPool.execute(() -> {
            sLoad.set(load);
            task.run();
            if (load != null) {
                load.run();
            }
        });
    };

    public static Log log() {
        return sLog;
    }

    public static TaskExecutor threadPool() {
        return sThreadPool;
    }

    public static ThreadLocal<Runnable> load() {
        return sLoad;
    }

    public static class Log extends LogcatLogger {

        /**
         * A short alias that logs through debug.
         */
        public void d(String tag, String msg) {
            debug(tag, msg);
        }
    }
}

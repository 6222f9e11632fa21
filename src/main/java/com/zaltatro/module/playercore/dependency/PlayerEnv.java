package com.zaltatro.module.playercore.dependency;

import com.zaltatro.module.log.TaskExecutor;
import com.zaltatro.module.log.impl.LogcatLogger;

import java.util.concurrent.Executors;

/**
 * What the player modules take from their host: a logger and a thread pool.
 */
public class PlayerEnv {

    private static final Log sLog = new Log();
    // One thread: the loads of a queue hand their sources on in the order they were asked (CoreQueuePlayer.load).
    private static final TaskExecutor sThreadPool = Executors.newSingleThreadExecutor()::execute;

    public static Log log() {
        return sLog;
    }

    public static TaskExecutor threadPool() {
        return sThreadPool;
    }

    public static class Log extends LogcatLogger {

        public void d(String tag, String msg) {
            debug(tag, msg);
        }
    }
}

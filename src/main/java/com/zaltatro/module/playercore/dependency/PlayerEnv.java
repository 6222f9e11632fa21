package com.zaltatro.module.playercore.dependency;

import com.zaltatro.module.log.TaskExecutor;
import com.zaltatro.module.log.impl.CachedTaskExecutor;
import com.zaltatro.module.log.impl.LogcatLogger;

/**
 * What the player modules take from their host: a logger and a thread pool.
 */
public class PlayerEnv {

    private static final Log sLog = new Log();
    private static final TaskExecutor sThreadPool = new CachedTaskExecutor();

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

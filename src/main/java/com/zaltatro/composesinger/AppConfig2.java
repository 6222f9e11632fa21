/*
 * Eager singleton built on ThreadPoolProvider. mainExecutor and ioExecutor only rename the
 * inherited mainThread and networkIO, so UI posting and I/O share the parent's main-looper handler
 * and three-thread pool. The parent class is named in full because a nested class here has the
 * same simple name. Every getInstance path returns the same INSTANCE.
 */
package com.zaltatro.composesinger;

import java.util.concurrent.Executor;

/**
 * The one executor provider of the app; repositories run their calls on ioExecutor and post
 * results on mainExecutor.
 */
public final class AppConfig2 extends com.zaltatro.composesinger.ThreadPoolProvider {

    /**
     * Built during class initialisation, which the JVM runs once, so there is exactly one instance
     * without any locking.
     */
    private static final AppConfig2 INSTANCE = new AppConfig2();

    public static final Companion Companion = new Companion();

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public Executor mainExecutor() {
        return mainThread();
    }

    public Executor ioExecutor() {
        return networkIO();
    }

    public static final class ThreadPoolProvider {
        private ThreadPoolProvider() {
        }

        public static AppConfig2 getInstance() {
            return INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public AppConfig2 getInstance() {
            return INSTANCE;
        }
    }
}

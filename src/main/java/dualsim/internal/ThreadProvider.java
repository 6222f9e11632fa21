/*
 * Hands out execution contexts: a lazily started shared looper thread, the host pool reached
 * through GourdEnv, and an unpooled thread for each named task.
 */
package dualsim.internal;

import android.os.HandlerThread;
import android.os.Looper;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IThreadPool;

/**
 * The SDK's one looper thread for queued work, the host's pool for one-off tasks, and named
 * threads for long ones.
 */
@SdkMark(code = 58)
public final class ThreadProvider {
    private HandlerThread thread;

    /**
     * Synchronized so that concurrent first calls start only one thread; later calls reuse its
     * looper, and nothing here quits it.
     */
    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("kc_state");
            thread.start();
        }
        return thread.getLooper();
    }

    public void addTask(Runnable task) {
        GourdEnv.getInstance().getService(IThreadPool.class).addTask(task);
    }

    /** A long task (a download) on a thread of its own, under the given name. */
    public void addTask(Runnable task, String name) {
        // Each call creates and starts a new thread; nothing is pooled or reused.
        new Thread(task, name).start();
    }
}

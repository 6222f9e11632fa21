/*
 * Lazy process-wide singleton that owns one partial wake lock, built on the first getLocker call
 * from the application's PowerManager. KGWakeLocker wraps the lock without reference counting, so
 * any number of lock calls are undone by one unlock.
 */
package com.zaltatro.sdk.push.websocket.utils;

import android.content.Context;
import android.os.PowerManager;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

/**
 * One partial wake lock for the push connection, held while an event is handed over.
 */
public class WakeLockManager {

    private static volatile WakeLockManager sInstance;
    private KGWakeLocker locker;

    public static WakeLockManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (sInstance == null) {
            synchronized (WakeLockManager.class) {
                if (sInstance == null) {
                    sInstance = new WakeLockManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first calls create one wake lock, not two.
     */
    public synchronized KGWakeLocker getLocker() {
        if (locker == null) {
            PowerManager pm = (PowerManager) KGPushAgent.get().getApplication().getSystemService(Context.POWER_SERVICE);
            locker = new KGWakeLocker(pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kgpush:websocket"));
        }
        return locker;
    }

    public boolean isHeld() {
        return locker != null && locker.wakeLock.isHeld();
    }

    public static class KGWakeLocker {
        private final PowerManager.WakeLock wakeLock;

        KGWakeLocker(PowerManager.WakeLock wakeLock) {
            this.wakeLock = wakeLock;
            wakeLock.setReferenceCounted(false);
        }

        public void lock() {
            // Released after at most a minute even if unlock is never reached.
            wakeLock.acquire(60 * 1000L);
        }

        public void unlock() {
            // Releases only when held, so unlocking after the timeout has expired, or without a
            // prior lock, does nothing.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}

/*
 * Keeps a process-wide wall-clock deadline, in milliseconds, until which requests need
 * verification; startVerify moves the deadline and getVerifyState reads it, both under the
 * instance lock.
 */
package com.zaltatro.common.network.verify;

/**
 * Keeps whether requests must pass a verification first (after a risk answer) and for how long.
 */
public class VerifyManager {
    private static final VerifyManager INSTANCE = new VerifyManager();

    /**
     * Zero until startVerify runs, so a fresh instance reports that no verification is needed.
     */
    private long verifyUntil;

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Verification is required for the next millis.
     */
    public synchronized void startVerify(long millis) {
        verifyUntil = System.currentTimeMillis() + millis;
    }

    public synchronized VerifyState getVerifyState() {
        // Example: startVerify(5000) at time t, then a call at t+2000 gives needVerify true with
        // 3000 left; at t+6000 it gives false and 0, because the remainder is clamped.
        long remain = verifyUntil - System.currentTimeMillis();
        return new VerifyState(remain > 0, Math.max(remain, 0));
    }

    public static class VerifyState {
        public final boolean needVerify;
        public final long remainMillis;

        public VerifyState(boolean needVerify, long remainMillis) {
            this.needVerify = needVerify;
            this.remainMillis = remainMillis;
        }
    }
}

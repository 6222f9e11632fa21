/*
 * Fires a callback once playback reaches a target position, by posting a delayed task on a
 * background handler thread that every instance shares. The wait is the distance still to play
 * divided by the current speed. The player's play, pause, seek and speed events cancel or re-post
 * that task, so the estimate follows the playback. Only one target is held at a time, in mBacklog,
 * and the callback runs on the handler thread, not on the caller's.
 */
package com.zaltatro.module.playercore.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.module.playercore.player.ICorePlayer;

public class PlayPositionReminder {

    private ICorePlayer mCorePlayer;

    private static volatile Handler sHandler;
    private volatile Backlog mBacklog;

    private volatile int curPosition;
    private volatile float curPlaySpeed;

    public PlayPositionReminder(ICorePlayer corePlayer) {
        mCorePlayer = corePlayer;
    }

    /**
     * Any earlier target is dropped first, and a target of zero or below leaves nothing scheduled.
     * Position and speed are read fresh before the delay is computed.
     */
    public void remindOn(int desiredPosition, Callback callback) {
        reset();
        if (desiredPosition <= 0) {
            return;
        }

        update();

        Backlog backlog = new Backlog(desiredPosition, callback);
        schedule(backlog);

        mBacklog = backlog;
    }

    /**
     * Drops the held target and empties the shared handler's queue.
     */
    public void reset() {
        mBacklog = null;
        getHandler().removeCallbacksAndMessages(null);
    }

    /**
     * Re-reads the position but keeps the last known speed, then posts the held target again with
     * a new delay.
     */
    public void onPlay() {
        curPosition = mCorePlayer.audio().getCurrentPosition();
        reschedule(mBacklog);
    }

    public void onPause() {
        cancel(mBacklog);
    }

    public void onSeek() {
        onPause();

    }

    public void onSeekComplete() {
        onPlay();
    }

    public void onSpeedChange(float playSpeed) {
        this.curPlaySpeed = playSpeed;
        reschedule(mBacklog);
    }

    /**
     * Speed comes from a two-number cache read as a ratio, so {3, 2} gives 1.5. A missing, short
     * or non-positive cache counts as {1, 1}, which is speed 1.0.
     */
    private void update() {
        curPosition = mCorePlayer.audio().getCurrentPosition();
        int[] cache = mCorePlayer.extra().getLocalPlaySpeedCache();
        if (cache == null || cache.length < 2 || cache[0] <= 0 || cache[1] <= 0) {
            cache = new int[]{1, 1};
        }

        curPlaySpeed = (cache[0] * 1.0f) / (cache[1] * 1.0f);
    }

    private void schedule(Backlog backlog) {
        if (backlog == null) {
            return;
        }
        // Example: target 10000, position 4000, speed 0.5 gives a 12000 ms wait. A position already
        // past the target gives a negative delay, which posts at once.
        long delay = (long) ((backlog.desiredPosition - curPosition) / curPlaySpeed);
        getHandler().postDelayed(backlog, delay);
    }

    private void cancel(Backlog backlog) {
        getHandler().removeCallbacks(backlog);
    }

    private void reschedule(Backlog backlog) {
        cancel(backlog);
        schedule(backlog);
    }

    private Handler getHandler() {
        if (sHandler == null) {
            synchronized (PlayPositionReminder.class) {
                if (sHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("PlayPositionReminder");
                    handlerThread.start();
                    sHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return sHandler;
    }

    private class Backlog implements Runnable {

        private int desiredPosition;
        private Callback callback;

        Backlog(int desiredPosition, Callback callback) {
            this.desiredPosition = desiredPosition;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Clears the held target only if no newer one has replaced it, so a later remindOn
            // keeps its own target.
            if (mBacklog == this) {
                mBacklog = null;
            }
            getHandler().removeCallbacks(this);
            callback.call();
        }
    }

    public interface Callback {

        void call();
    }
}

/*
 * Answers play state, position, duration and speed. It reads them straight from a Fetcher, or,
 * when a cached Info allows it, extrapolates the last known position from the elapsed real time
 * and the play speed. Play, pause and seek events refresh the cached position and its timestamp,
 * so the extrapolation restarts from a known point.
 */
package com.zaltatro.module.playercore.util;

import android.os.SystemClock;

public class PlayStatusSimulator {

    private final Fetcher mFetcher;
    private volatile Info mInfo;
    private volatile boolean mIsPlaying;

    public PlayStatusSimulator(Fetcher fetcher) {
        mFetcher = fetcher;
    }

    public void onPlay() {
        mIsPlaying = true;
        updatePosition(mFetcher.getPosition());
    }

    public void onPause() {
        mIsPlaying = false;
        updatePosition(mFetcher.getPosition());
    }

    public void onSeekComplete(int position) {
        updatePosition(position);
    }

    public void onSpeedChange(float playSpeed) {
        if(mInfo != null) {
            mInfo.playSpeed = playSpeed;
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public int getPosition() {
        if (mInfo == null || !mInfo.canUseCache) {
            return mFetcher.getPosition();
        }

        return calcPosition(mInfo.updatePositionTime, mInfo.position, mInfo.duration,
                mInfo.playSpeed);
    }

    /**
     * Does nothing without a cached Info. The timestamp and the position change together, so
     * extrapolation starts from this point.
     */
    private void updatePosition(int position) {
        if (mInfo != null) {
            mInfo.updatePositionTime = now();
            mInfo.position = position;
        }
    }

    /**
     * Example: a last position of 5000 ms with 2000 ms elapsed at speed 1.5 gives 8000, capped at
     * the duration.
     */
    private int calcPosition(long lastUpdateTime, int lastPos, int duration, float playSpeed) {
        int newPos = lastPos + (int) ((now() - lastUpdateTime) * playSpeed);
        return newPos <= duration ? newPos : duration;
    }

    public int getDuration() {
        if (mInfo == null || !mInfo.canUseCache) {
            return mFetcher.getDuration();
        }

        return mInfo.duration;
    }

    public float getPlaySpeed() {
        if (mInfo == null || !mInfo.canUseCache) {
            return mFetcher.getPlaySpeed();
        }

        return mInfo.playSpeed;
    }

    public static class Info {

        boolean canUseCache;
        long updatePositionTime;
        int position;
        int duration;
        float playSpeed;

        public Info() {
            updatePositionTime = now();
        }
    }

    /**
     * Uses elapsed time since boot, which wall-clock changes do not move.
     */
    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    public interface Fetcher {

        boolean isPlaying();

        int getPosition();

        int getDuration();

        float getPlaySpeed();

        Info getAllInfo();
    }
}

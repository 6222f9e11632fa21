/*
 * Extrapolates media time from a start point using the monotonic nanoTime clock, scaled by speed.
 * Every state change and read of the time is synchronized.
 */
package com.zaltatro.shortvideo.media.player;

/**
 * 独立的播放时钟：从某个媒体时间开始按实际流逝时间乘以速度前进，单位us
 */
public class StandaloneMediaClock {
    private long mStartTimeUs = 0;
    private long mStartRealTimeUs = System.nanoTime() / 1000;
    private float mSpeed = 1.0f;

    public synchronized void startAt(long timeUs) {
        mStartTimeUs = timeUs;
        mStartRealTimeUs = System.nanoTime() / 1000;
    }

    /**
     * 只向前校正：音频时间超过时钟时才重新从音频时间开始，时钟不会倒退
     */
    public synchronized void startAtIncrase(long timeUs) {
        if (timeUs > getCurrentTimeUs()) {
            startAt(timeUs);
        }
    }

    public synchronized long getCurrentTimeUs() {
        // Started at 1,000,000 us, then 500,000 us of real time later at speed 2, this reads
        // 2,000,000 us.
        return mStartTimeUs + (long) ((System.nanoTime() / 1000 - mStartRealTimeUs) * mSpeed);
    }

    /**
     * 给定时间比时钟超前多少us，落后时为负
     */
    public long getOffsetFrom(long timeUs) {
        return timeUs - getCurrentTimeUs();
    }

    /**
     * Speed scales the whole span since the last startAt, so changing it makes the reading jump
     * unless startAt is called as well.
     */
    public synchronized void setSpeed(float speed) {
        mSpeed = speed;
    }

    public synchronized float getSpeed() {
        return mSpeed;
    }
}

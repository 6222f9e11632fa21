/*
 * Callbacks for playback events, each tagged with a player token and a timestamp except onError,
 * plus a shared clock for those timestamps.
 */
package com.zaltatro.module.player.api;

import android.os.SystemClock;

public interface PlayerEventListener {

    void onBufferingUpdate(int token, long time, int percent);
    void onBufferStart(int token, long time);
    void onBufferEnd(int token, long time);
    void onPlay(int token, long time);
    void onPause(int token, long time);
    void onSeekTo(int token, long time, int position);
    void onSeekComplete(int token, long time);
    void onCompletion(int token, long time);
    /**
     * The only callback without a token or time; it carries the player's what and extra codes
     * unchanged.
     */
    void onError(int what, int extra);
    void onLoad(int token, long time);

    /**
     * Milliseconds since boot, including deep sleep, so timestamps do not jump when the wall clock
     * changes.
     */
    static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}

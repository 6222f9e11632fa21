/*
 * Lets a view follow playback; LyricManager calls it with the play time in milliseconds.
 */
package com.zaltatro.framework.lyric2;

/**
 * 按播放时间同步歌词
 */
public interface LyricSyncListener {

    void syncLyric2(long currentPlayTime);
}

/*
 * Contract for a lyric view. LyricManager pushes data through setLyricData and calls release on
 * teardown, and the size getters let layout code measure rows. Views that also implement
 * LyricSyncListener receive play-time updates.
 */
package com.zaltatro.framework.lyric;

import android.graphics.Paint;

/**
 * 显示歌词的view，由LyricManager统一下发歌词数据
 */
public interface LyricListener {

    void setLyricData(LyricData lrc);

    LyricData getLyricData();

    void refresh();

    void resetRowIndex();

    void release();

    float getTextSize();

    float getRowHeight();

    float getContentWidth();

    Paint getPen();

    /**
     * 歌词是否按行拆分显示
     */
    boolean isLyricSplited();
}

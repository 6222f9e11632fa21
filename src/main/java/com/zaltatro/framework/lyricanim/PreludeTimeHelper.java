/*
 * Returns the first start time in the lyric data, in milliseconds, or -1 when the data or its
 * start-time array is null or empty.
 */
package com.zaltatro.framework.lyricanim;

import com.zaltatro.framework.lyric.LyricData;

/**
 * 前奏时间：第一句歌词开始之前的时长
 */
public class PreludeTimeHelper {

    /**
     * 第一句歌词的开始时间(毫秒)，没有歌词时为-1
     */
    public static long getPreludeTime(LyricData lyricData) {
        if (lyricData == null || lyricData.getStartTimes() == null || lyricData.getStartTimes().length == 0) {
            return -1;
        }
        return lyricData.getStartTimes()[0];
    }
}

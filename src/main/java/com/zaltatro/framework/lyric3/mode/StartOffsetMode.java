/*
 * Chooses the vertical anchor row for the playing lyric, with CUSTOM beside three presets.
 */
package com.zaltatro.framework.lyric3.mode;

/**
 * 正在播放的歌词在view中的起始位置：第一行、第二行、中间、自定义
 */
public enum StartOffsetMode {
    FIRST,
    SECOND,
    MIDDLE,
    CUSTOM
}

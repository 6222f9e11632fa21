/*
 * Immutable record of one char of a wrapped lyric row. BaseLyricLine.relayout stores the char's
 * index in the sentence as time, its measured width, and 0 as duration.
 */
package com.zaltatro.framework.lyric4.render.model;

/**
 * 一行歌词里的一个字（KRC里的一个词）：文字、在该行里的字序号、绘制宽度和时长
 */
public class LyricChar {
    private final String text;
    private final int time;
    private final float width;
    private final long duration;

    public LyricChar(String text, int time, float width, long duration) {
        this.text = text;
        this.time = time;
        this.width = width;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return time;
    }

    public float getWidth() {
        return width;
    }

    public long getDuration() {
        return duration;
    }
}

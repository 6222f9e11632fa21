/*
 * Mutable holder for one wrapped row, filled in BaseLyricLine.relayout and read when measuring and
 * drawing.
 */
package com.zaltatro.framework.lyric4.render.model;

/**
 * 一句歌词折行后的一行文字：它的字、文字、宽高、相对行中心的基线，以及首字在整句里的序号
 */
public class LyricLine {
    private LyricChar[] chars;
    private String text;
    private float width;
    private float height;
    /**
     * Set to -(ascent + descent) / 2, so adding it to the row's center y centers the glyphs
     * vertically.
     */
    private float baseline;
    /**
     * Index in the sentence of the row's first char, e.g. rows holding chars 0-1 and 2 get offsets
     * 0 and 2.
     */
    private int offset;

    public LyricChar[] getChars() {
        return chars;
    }

    public void setChars(LyricChar[] chars) {
        this.chars = chars;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

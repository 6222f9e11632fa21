/*
 * Base of every lyric list item, driven in a fixed order: measure stores width and height through
 * setSize, layout stores the position in bounds, then draw paints inside it. The zoom and
 * highlight variants fall back to plain measure and draw, so only cells that animate need to
 * override them.
 */
package com.zaltatro.framework.lyric4.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 歌词列表里的一个单元：先measure出宽高，再layout到列表里的位置，然后绘制
 */
public abstract class Cell {
    protected Context context;
    protected Rect bounds = new Rect();
    private int width;
    private int height;
    private boolean pressed;
    /**
     * Set by the parent group before each draw; subclasses multiply their colors' alpha by it.
     */
    protected int alpha = 0xFF;//渐隐时的透明度

    public Cell(Context context) {
        this.context = context;
    }

    /**
     * getWidth and getHeight report what the last setSize stored, and 0 before any call.
     */
    public abstract void measure(int width, int height);

    public abstract void draw(Canvas canvas);

    /**
     * 按高亮放大倍数测量，正在播放的行会放大；普通单元照常测量
     */
    public void measureWithHighLight(int width, int height, float zoom) {
        measure(width, height);
    }

    /**
     * 换行动画中按动画当前倍数测量；普通单元照常测量
     */
    public void measureWithLineZoom(int width, int height, float rate) {
        measure(width, height);
    }

    /**
     * 换行动画中按动画当前倍数绘制；普通单元照常绘制
     */
    public void drawWithZoom(Canvas canvas, float rate) {
        draw(canvas);
    }

    protected void setSize(float width, float height) {
        // Fractions are dropped, e.g. 145.7 becomes 145.
        this.width = (int) width;
        this.height = (int) height;
    }

    public void layout(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return 0;
    }

    public int getBottomMargin() {
        return 0;
    }

    /**
     * 一行文字的高度，没有折行的单元就是它的高度
     */
    public int getLineHeight() {
        return getHeight();
    }

    /**
     * Coordinates are truncated to int before the bounds test.
     */
    public boolean contains(float x, float y) {
        return bounds.contains((int) x, (int) y);
    }

    /**
     * 坐标是否落在单元里没有内容的空白处
     */
    public boolean isInBlankArea(float x, float y) {
        return false;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}

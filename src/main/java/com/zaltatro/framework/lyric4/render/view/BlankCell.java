/*
 * Reserves a fixed band of empty vertical space in the lyric list. It draws nothing and keeps its
 * own height whatever height measure offers.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;

import com.zaltatro.framework.lyric4.render.Cell;

/**
 * 固定高度的空白占位，用作没有文字的歌词头和歌词尾
 */
public class BlankCell extends Cell {
    private final int height;

    public BlankCell(Context context, int height) {
        super(context);
        this.height = height;
    }

    @Override
    public void measure(int width, int height) {
        setSize(width, this.height);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}

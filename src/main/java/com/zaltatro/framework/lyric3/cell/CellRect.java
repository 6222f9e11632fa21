/*
 * Keeps a vertical range in lyric coordinates and a color; the caller passes the on-screen top
 * when drawing, and only the height is taken from the range.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 歌词内容中一段纵向区域(按歌词坐标)的底色
 */
public class CellRect {

    public boolean visible = true;

    private float mTop;
    private float mBottom;
    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }

    public void setRange(float top, float bottom) {
        mTop = top;
        mBottom = bottom;
        // Setting a range makes the rect visible again; clear leaves visible unchanged and sets
        // the height to 0.
        visible = true;
    }

    public void clear() {
        mTop = 0;
        mBottom = 0;
    }

    public float getTop() {
        return mTop;
    }

    public float getHeight() {
        return mBottom - mTop;
    }

    public void draw(Canvas canvas, float left, float top, float width, Paint paint) {
        // The passed paint keeps this color afterwards.
        paint.setColor(mColor);
        canvas.drawRect(left, top, left + width, top + getHeight(), paint);
    }
}

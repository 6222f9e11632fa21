/*
 * Draws a lyric string as white, anti-aliased, centered text on a transparent ARGB_8888 bitmap of
 * the requested size. The lyricStyle and pixelFormat arguments are accepted but not read here.
 */
package com.zaltatro.shortvideo.media.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 把一行歌词画成 srcW x srcH 的透明底图片（供特效引擎取用）
 */
public class MVLyricPng {
    private Bitmap mLyricBitmap = null;

    public Bitmap GetLyricPng(int srcW, int srcH, String lyric, String lyricStyle, int pixelFormat) {
        if (srcW <= 0 || srcH <= 0) {
            return null;
        }
        // The bitmap is reused while the size is unchanged. Callers get the same object each time,
        // so a later call overwrites the image an earlier caller holds.
        if (mLyricBitmap == null || mLyricBitmap.getWidth() != srcW || mLyricBitmap.getHeight() != srcH) {
            mLyricBitmap = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888);
        }
        mLyricBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mLyricBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size is 60% of the height; for example, srcH 100 gives 60-pixel text.
        paint.setTextSize(srcH * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // to center the glyph box on srcH/2. A null lyric draws an empty string.
        canvas.drawText(lyric == null ? "" : lyric, srcW / 2f, srcH / 2f - (fm.ascent + fm.descent) / 2, paint);
        return mLyricBitmap;
    }
}

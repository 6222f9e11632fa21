package com.zaltatro.framework.lyric2.text.util;

import android.graphics.Paint;

public class LyricTextUtil {

    /**
     * 画笔当前字号下一行文字的高度
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the subtraction gives the full height from the top of the text to
        // the bottom.
        return fm.descent - fm.ascent;
    }
}

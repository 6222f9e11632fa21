/*
 * Draws one line of white header text above the lyrics, placed by gravity within the view.
 * getHeight tells the caller how much room to leave, and draw puts the top of the text at the
 * given y. Set the text size before measuring, because the height comes from the paint.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;

import com.zaltatro.framework.lyric2.text.util.LyricTextUtil;
import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * 歌词头部：画在第一句歌词上方的一行文字(如歌名)，随歌词一起滚动
 */
public class CellHeader {

    private final String mText;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int mGravity = Gravity.CENTER;

    public CellHeader(String text) {
        mText = text;
        mPaint.setColor(Color.WHITE);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public float getHeight() {
        // Null or empty text takes no space, which also makes draw return early.
        if (mText == null || mText.length() == 0) {
            return 0;
        }
        return LyricTextUtil.getTextHeight(mPaint);
    }

    public void draw(Canvas canvas, float top, BaseLyricView view) {
        if (getHeight() <= 0) {
            return;
        }
        float width = mPaint.measureText(mText);
        float x = view.getPaddingLeft();
        if (mGravity == Gravity.CENTER) {
            // Centering uses the full view width and ignores the padding.
            x = (view.getWidth() - width) / 2f;
        } else if (mGravity == Gravity.RIGHT) {
            x = view.getWidth() - view.getPaddingRight() - width;
        }
        // Subtracting the negative ascent moves the baseline down, so the top of the text sits at
        // top.
        canvas.drawText(mText, x, top - mPaint.getFontMetrics().ascent, mPaint);
    }
}

/*
 * A header cell that draws one centered line of text in the header color and size. measure takes
 * the larger of the fixed height and the font height, layout records the text's rectangle for hit
 * testing, and draw centers the glyphs in the bounds. Hiding only skips drawing; the cell still
 * takes up its measured height.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.Cell;

/**
 * 歌词头：在给定高度里居中画一行文字，可以隐藏；文字以外的地方是空白区域
 */
public class ActionButtonHelper extends Cell {
    protected final int height;
    protected final String text;
    protected final LyricConfig config;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();
    private boolean visible = true;

    public ActionButtonHelper(Context context, int height, String text, LyricConfig config) {
        super(context);
        this.height = height;
        this.text = text;
        this.config = config;
        // Center alignment makes the x given to drawText the middle of the text.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected void setupPaint() {
        paint.setColor(config.getHeaderTextColor());
        paint.setTextSize(config.getHeaderTextSize());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void measure(int width, int height) {
        setupPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // E.g. a fixed height of 40 with a font height of 48 measures 48.
        setSize(width, Math.max(this.height, fm.bottom - fm.top));
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        setupPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textWidth = (int) paint.measureText(text);
        int textHeight = (int) (fm.bottom - fm.top);
        textRect.set(bounds.centerX() - textWidth / 2, bounds.centerY() - textHeight / 2,
                bounds.centerX() + textWidth / 2, bounds.centerY() + textHeight / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // Reloading the color first keeps the alpha multiplication below from compounding over
        // repeated draws.
        setupPaint();
        paint.setAlpha(paint.getAlpha() * alpha / 0xFF);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public boolean isInBlankArea(float x, float y) {
        // Relies on textRect and bounds computed in layout.
        return contains(x, y) && !textRect.contains((int) x, (int) y);
    }
}

/*
 * Lays out one centered footer-styled row, with an optional arrow, for each non-empty credit below
 * a blank band of the given height, and maps a touch back to the credit it hit. measure sets the
 * text height that draw and getClickedIndex both use, so it must run before either.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词制作团队：歌词制作、翻译、音译各占一行，行尾带箭头；点击返回所点那一项
 * (0制作，1翻译，2音译)
 */
public class LyricMakerLine extends Cell {
    private static final String[] LABELS = {"歌词制作：", "翻译：", "音译："};

    private final int height;
    private final LyricConfig config;
    private final int arrowIconRes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Parallel to texts, kinds keeps each row's original slot, so with only a translator and a
     * transliterator the rows report 1 and 2, not 0 and 1.
     */
    private final List<String> texts = new ArrayList<>();
    private final List<Integer> kinds = new ArrayList<>();
    private float lineSpacing;
    private float textHeight;

    public LyricMakerLine(Context context, int height, String producer, String translator,
                          String transliter, LyricConfig config, int arrowIconRes) {
        super(context);
        this.height = height;
        this.config = config;
        this.arrowIconRes = arrowIconRes;
        this.lineSpacing = config.getLineSpacing();
        String[] names = {producer, translator, transliter};
        for (int i = 0; i < names.length; i++) {
            if (!TextUtils.isEmpty(names[i])) {
                texts.add(LABELS[i] + names[i]);
                kinds.add(i);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Row positions use the new value at once, but the cell's size changes only at the next
     * measure.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public void measure(int width, int height) {
        paint.setTextSize(config.getFooterTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        // For example, a band of 40 and two rows of textHeight 20 with spacing 10 give 40 + 40 +
        // 10 = 90.
        setSize(width, this.height + texts.size() * textHeight + (texts.size() - 1) * lineSpacing);
    }

    private float lineTop(int i) {
        return bounds.top + this.height + i * (textHeight + lineSpacing);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(config.getFooterTextColor());
        // setColor restores the color's own alpha on each draw, so scaling by the cell's alpha
        // never compounds; for example, 255 * 128 / 255 = 128.
        paint.setAlpha(paint.getAlpha() * alpha / 0xFF);
        paint.setTextSize(config.getFooterTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        Drawable arrow = arrowIconRes != 0 ? context.getDrawable(arrowIconRes) : null;
        for (int i = 0; i < texts.size(); i++) {
            float centerY = lineTop(i) + textHeight / 2;
            // Moving the baseline by the midpoint of ascent and descent centers the glyphs on
            // centerY.
            canvas.drawText(texts.get(i), bounds.centerX(), centerY - (fm.ascent + fm.descent) / 2, paint);
            if (arrow != null) {
                int left = (int) (bounds.centerX() + paint.measureText(texts.get(i)) / 2);
                int size = (int) (textHeight / 2);
                arrow.setBounds(left, (int) centerY - size / 2, left + size, (int) centerY + size / 2);
                arrow.draw(canvas);
            }
        }
    }

    /**
     * 点中的那一项，没点中任何一项时为-1
     */
    public int getClickedIndex(float x, float y) {
        for (int i = 0; i < texts.size(); i++) {
            // Only y is tested, so a touch anywhere across the width counts, and the gaps between
            // rows hit nothing.
            if (y >= lineTop(i) && y <= lineTop(i) + textHeight) {
                return kinds.get(i);
            }
        }
        return -1;
    }
}

/*
 * Wraps and measures one lyric sentence, leaving the painting to subclasses through drawAll and
 * drawSegment. Measuring first wraps the sentence's chars into rows with relayout, redone only
 * when the width, base text size or highlight scale changes, then sums row heights plus spacing
 * and padding. The shared LyricConfig supplies colors, sizes and playback state, and the paint
 * getters reapply them on every call. draw records the canvas clip so subclasses can skip rows
 * outside it through isVisible.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.Cell;
import com.zaltatro.framework.lyric4.render.model.LyricChar;
import com.zaltatro.framework.lyric4.render.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 一句歌词的单元：把这一句的字按可用宽度折成几行文字，按播放进度绘制；
 * 换行动画时正在放大的一句是ZOOM_IN，正在缩小的是ZOOM_OUT，其余是STANDARD
 */
public abstract class BaseLyricLine extends Cell {
    /**
     * Zoom modes set by CellGroup during a line-change animation and read back with
     * getDisplayMode.
     */
    public static final int STANDARD = 0;
    public static final int ZOOM_IN = 1;
    public static final int ZOOM_OUT = 2;

    protected final String[] words;
    protected LyricConfig config;
    protected LyricDisplayMode subtitleMode;
    /**
     * Empty until the first relayout, so getLineHeight falls back to getHeight before measuring.
     */
    protected LyricLine[] baseLines = new LyricLine[0];
    protected int currentLine = -1;//这一句在歌词里的行号
    protected boolean active;//是否正在播放
    protected boolean complete;//是否已经折好行
    protected int highlightChar;
    protected int highlightPercent;
    /**
     * Half the config line spacing, set in relayout and used as the gap between wrapped rows.
     */
    protected float lineSpacing;
    protected RectF contentRect = new RectF();
    protected RectF lineRect = new RectF();
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created lazily by getStrokePaint, then reused.
     */
    protected Paint strokePaint;

    private int displayMode = STANDARD;
    private int alignment;
    private final RectF clipBounds = new RectF();
    /**
     * The -1 starting values do not match a real width, size or scale, so the first measure relays
     * out.
     */
    private int layoutWidth = -1;
    private float layoutTextSize = -1;
    private float layoutScale = -1;

    public BaseLyricLine(Context context, String[] lines, LyricConfig config, int subtitleMode) {
        super(context);
        this.words = lines;
        this.config = config;
        // subtitleMode is a LyricDisplayMode ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.subtitleMode = LyricDisplayMode.values()[subtitleMode];
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public void setCurrentLine(int currentLine) {
        this.currentLine = currentLine;
    }

    /**
     * 按宽度把字折成行，每个字记下它在这一句里的序号
     */
    public void relayout(int width, int height) {
        // getBasePaint also resets color and alpha on the shared textPaint; only its size and
        // metrics matter here.
        Paint paint = getBasePaint();
        layoutWidth = width;
        layoutTextSize = paint.getTextSize();
        layoutScale = config.getScale();
        lineSpacing = config.getLineSpacing() / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        List<LyricLine> lines = new ArrayList<>();
        List<LyricChar> chars = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        float lineWidth = 0;
        int offset = 0;
        // Runs one step past the last char so the final partial row is flushed.
        for (int i = 0; i <= words.length; i++) {
            float w = i < words.length ? paint.measureText(words[i]) : 0;
            // A row closes when the next char would overflow the width, and an empty row never
            // closes, so a char wider than the width gets a row alone. E.g. width 100 and chars
            // 40, 40, 40: chars 0 and 1 form row one (80), and char 2 starts row two at offset 2.
            if (!chars.isEmpty() && (i == words.length || lineWidth + w > width)) {
                LyricLine line = new LyricLine();
                line.setChars(chars.toArray(new LyricChar[chars.size()]));
                line.setText(text.toString());
                line.setWidth(lineWidth);
                line.setHeight(fm.bottom - fm.top);
                line.setBaseline(-(fm.ascent + fm.descent) / 2);
                line.setOffset(offset);
                lines.add(line);
                chars.clear();
                text.setLength(0);
                lineWidth = 0;
                offset = i;
            }
            if (i < words.length) {
                chars.add(new LyricChar(words[i], i, w, 0));
                text.append(words[i]);
                lineWidth += w;
            }
        }
        baseLines = lines.toArray(new LyricLine[lines.size()]);
        complete = true;
    }

    @Override
    public void measure(int width, int height) {
        measureWithHighLight(width, height, 1.0f);
    }

    @Override
    public void measureWithHighLight(int width, int height, float zoom) {
        relayoutIfNeeded(width, height);
        measure(width, height, zoom);
    }

    @Override
    public void measureWithLineZoom(int width, int height, float rate) {
        relayoutIfNeeded(width, height);
        measureScaled(width, height, rate);
    }

    private void relayoutIfNeeded(int width, int height) {
        if (width != layoutWidth || getBasePaint().getTextSize() != layoutTextSize
                || config.getScale() != layoutScale) {
            relayout(width, height);
        }
    }

    public void measure(int width, int height, float scale) {
        // setCurrentLine must come first; with the default -1 the line counts as active whenever
        // highlighting is hidden, because getLineIndex then returns -1.
        active = getProgress().getLineIndex() == currentLine;
        float totalHeight = 0;
        for (LyricLine line : getActiveLines()) {
            totalHeight += line.getHeight();
        }
        // E.g. spacing 30 and two rows of height 50 give 100 + 15 gap + 15 top + 15 bottom = 145.
        setSize(width, totalHeight + lineSpacing * (getActiveLines().length - 1)
                + getTopPadding() + getBottomPadding());
    }

    public void measureScaled(int width, int height, float scale) {
        measure(width, height, scale);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        contentRect.set(left, top + getTopPadding(), right, bottom - getBottomPadding());
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is reread on each draw so isVisible tests against this frame's visible area.
        clipBounds.set(canvas.getClipBounds());
        drawAll(canvas);
    }

    @Override
    public void drawWithZoom(Canvas canvas, float rate) {
        clipBounds.set(canvas.getClipBounds());
        drawZoomed(canvas, rate);
    }

    protected void drawZoomed(Canvas canvas, float scale) {
        drawAll(canvas);
    }

    public abstract void drawAll(Canvas canvas);

    protected abstract void drawSegment(Canvas canvas, LyricLine line, String text, float xPos,
                                        float baseline, Paint paint, int from, int to, RectF lineBounds);

    public LyricLine[] getActiveLines() {
        return baseLines;
    }

    public LyricConfig getProgress() {
        return config;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    protected float getTopPadding() {
        return config.getLineSpacing() / 2;
    }

    protected float getBottomPadding() {
        return config.getLineSpacing() / 2;
    }

    @Override
    public int getTopMargin() {
        // The cast drops the fraction, e.g. 15.5 becomes 15.
        return (int) getTopPadding();
    }

    @Override
    public int getBottomMargin() {
        return (int) getBottomPadding();
    }

    @Override
    public int getLineHeight() {
        // First row height plus padding, the height measure gives for a one-row sentence.
        return baseLines.length == 0 ? getHeight()
                : (int) (baseLines[0].getHeight() + getTopPadding() + getBottomPadding());
    }

    /**
     * 这行文字是否在画布可见范围内；隐藏半行时只露出一部分的行也不画
     */
    protected boolean isVisible(RectF rect) {
        if (clipBounds.isEmpty()) {
            // An empty recorded clip, as before the first draw, treats every row as visible.
            return true;
        }
        return config.isHideHalfLine() ? clipBounds.contains(rect) : RectF.intersects(clipBounds, rect);
    }

    /**
     * 颜色本身的透明度再乘上渐隐的透明度
     */
    protected int alphaFor(int color) {
        // E.g. color alpha 200 with a fade alpha of 128 gives 100.
        return Color.alpha(color) * alpha / 0xFF;
    }

    private float textSize() {
        // -1 means no dedicated size, so subtitle lines use the main size.
        if (LyricDisplayMode.Translation == subtitleMode && config.getTranslationTextSize() != -1) {
            return config.getTranslationTextSize();
        } else if (LyricDisplayMode.Transliteration == subtitleMode && config.getTransliterationTextSize() != -1) {
            return config.getTransliterationTextSize();
        }
        return config.getTextSize();
    }

    /**
     * getBasePaint and getFillPaint configure the same textPaint object, so the Paint from one
     * changes when the other is called; finish using it before switching.
     */
    protected Paint getBasePaint() {
        textPaint.setColor(config.getNormalColor());
        textPaint.setAlpha(alphaFor(config.getNormalColor()));
        textPaint.setFakeBoldText(config.isBold());
        textPaint.setTextSize(textSize());
        return textPaint;
    }

    protected Paint getFillPaint() {
        textPaint.setColor(config.getFillColor());
        textPaint.setAlpha(alphaFor(config.getFillColor()));
        textPaint.setFakeBoldText(config.isBold());
        textPaint.setTextSize(textSize());
        return textPaint;
    }

    protected Paint getStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        strokePaint.setFakeBoldText(config.isBold());
        strokePaint.setStrokeWidth(config.getStrokeWidth());
        strokePaint.setColor(config.getStrokeColor());
        strokePaint.setAlpha(alphaFor(config.getStrokeColor()));
        strokePaint.setTextSize(textSize());
        return strokePaint;
    }
}

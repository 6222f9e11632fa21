/*
 * Draws one lyric entry that is enlarged while it is the current line, and swept from the normal
 * color to the fill color as playback advances. relayout stores a copy of baseLines scaled by the
 * progress scale, and getActiveLines returns that copy while the entry is active. measure, drawAll
 * and updateHighlight therefore all work on enlarged metrics then, so relayout must run before the
 * entry becomes active. For zoom animations, measureScaled builds displayLines for the display
 * mode and scale, and drawZoomed draws them; in zoom-in mode it shows only the lines the highlight
 * has already passed, unless complete is set. updateHighlight converts progress into a highlighted
 * char index counted across lines, which drawSegment and drawZoomed compare with each line's char
 * range.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.model.LyricChar;
import com.zaltatro.framework.lyric4.render.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

public class ZoomLyricLine extends BaseLyricLine {
    /**
     * A copy of baseLines scaled by the progress scale, made in relayout and returned by
     * getActiveLines while active.
     */
    private LyricLine[] scaledLines;
    /**
     * Lines for the zoom path, replaced by every measureScaled call and drawn by drawZoomed.
     */
    private LyricLine[] displayLines;

    public ZoomLyricLine(Context context, String[] lines, LyricConfig config, int subtitleMode) {
        super(context, lines, config, subtitleMode);
    }

    @Override
    public void relayout(int height, int width) {
        super.relayout(height, width);

        // scaledLines is assigned only here, so relayout has to run before getActiveLines is asked
        // for the active lines.
        this.scaledLines = this.scaleLineArray(this.baseLines, this.getProgress().getScale());
    }

    @Override
    public void measure(int height, int width, float scale) {
        // Setting active first makes getActiveLines pick the enlarged copy for the current line
        // before the heights are summed.
        active = getProgress().getLineIndex() == currentLine;

        int totalHeight = 0;
        for (int i = 0; i < this.getActiveLines().length; i++) {
            totalHeight += this.getActiveLines()[i].getHeight();
        }

        // Height example: two lines of 40, lineSpacing 10 and paddings of 5 each give 40 + 40 + 10
        // + 5 + 5 = 100; a single line adds no spacing.
        this.setSize(height, totalHeight + +this.lineSpacing * (this.getActiveLines().length - 1)
                + this.getTopPadding() + this.getBottomPadding());
    }

    @Override
    public void measureScaled(int height, int width, float scale) {
        // Rebuilt for the current scale so the measured size and the next drawZoomed use the same
        // metrics.
        this.displayLines = this.scaleLines(scale);

        int totalHeight = 0;
        for (int i = 0; i < displayLines.length; i++) {
            totalHeight += displayLines[i].getHeight();
        }

        this.setSize(height, totalHeight + +this.lineSpacing * (displayLines.length - 1)
                + this.getTopPadding() + this.getBottomPadding());
    }

    @Override
    protected void drawZoomed(Canvas canvas, float scale) {
        active = getProgress().getLineIndex() == currentLine;
        // highlightChar is refreshed only while the entry is current and not complete; otherwise
        // the value left from the last update is used below.
        if (active && !complete) {
            updateHighlight();
        }

        float yCenterPreviousLines = 0;
        // prevChars counts the chars of earlier lines so each line's range can be compared with
        // the cross-line highlightChar.
        int prevChars = 0;
        for (int i = 0; i < displayLines.length; i++) {
            float yCenter = yCenterPreviousLines + displayLines[i].getHeight() / 2;
            float baseline = contentRect.top + yCenter + displayLines[i].getBaseline();

            // Update center of previous lines.
            yCenterPreviousLines = yCenter + (displayLines[i].getHeight() / 2 + lineSpacing);

            float xPos = 0;

            // Alignment: 0 centers, 2 aligns right, anything else aligns left.
            switch (getAlignment()) {
                case 0:
                    xPos = getContentRect().left + (getContentRect().right - getContentRect().left - displayLines[i].getWidth()) / 2;

                    break;
                case 1:
                    xPos = getContentRect().left;

                    break;
                case 2:
                    xPos = getContentRect().right - displayLines[i].getWidth();
                    break;
                default:
                    xPos = getContentRect().left;
                    break;
            }

            // Each mode below overwrites the text sizes of both paints, replacing what
            // getStrokePaint set.
            Paint paint = getBasePaint();
            Paint strokePaint = getStrokePaint();

            switch (getDisplayMode()) {
                case ZOOM_IN: {
                    paint.setTextSize(getProgress().getTextSize() * scale);
                    strokePaint.setTextSize(getProgress().getTextSize() * scale);

                    // draw line
                    float height = displayLines[i].getHeight();
                    float heightPadding = lineSpacing;
                    if (complete) {
                        if (config.isShadow()) {
                            canvas.drawText(
                                    displayLines[i].getText(),
                                    xPos - config.getShadowOffset(),
                                    baseline + config.getShadowOffset(), strokePaint);
                        }

                        canvas.drawText(displayLines[i].getText(), xPos, baseline, paint);
                    } else {
                        // A line is drawn only once highlightChar has reached its end: after a
                        // first line of 6 chars, a second line of 4 appears when highlightChar is
                        // 10 or more.
                        if (highlightChar >= prevChars + displayLines[i].getChars().length) {
                            if (config.isShadow()) {
                                canvas.drawText(
                                        displayLines[i].getText(),
                                        xPos - config.getShadowOffset(),
                                        baseline + config.getShadowOffset(), strokePaint);
                            }

                            canvas.drawText(displayLines[i].getText(), xPos, baseline, getNormalPaint());
                        }
                    }

                    // prevChars must advance in every handled mode, or later lines would be
                    // compared against the wrong range.
                    prevChars += displayLines[i].getChars().length;
                    break;
                }
                case ZOOM_OUT: {
                    // Example: text size 20 and progress scale 1.5 give 30 at scale 1, 25 at scale
                    // 1.2, and 20 at scale 1.5.
                    paint.setTextSize(getProgress().getTextSize() * getProgress().getScale() / scale);
                    strokePaint.setTextSize(getProgress().getTextSize() * getProgress().getScale() / scale);

                    float height = displayLines[i].getHeight();
                    float heightPadding = lineSpacing;
                    if (config.isShadow()) {
                        canvas.drawText(
                                displayLines[i].getText(),
                                xPos - config.getShadowOffset(),
                                baseline + config.getShadowOffset(), strokePaint);
                    }

                    canvas.drawText(displayLines[i].getText(), xPos, baseline, paint);

                    prevChars += displayLines[i].getChars().length;
                    break;
                }
                case STANDARD: {
                    // Standard mode draws every line at the plain progress text size with the base
                    // paint.
                    paint.setTextSize(getProgress().getTextSize());
                    strokePaint.setTextSize(getProgress().getTextSize());

                    float height = displayLines[i].getHeight();
                    float heightPadding = lineSpacing;
                    if (config.isShadow()) {
                        canvas.drawText(
                                displayLines[i].getText(),
                                xPos - config.getShadowOffset(),
                                baseline + config.getShadowOffset(), strokePaint);
                    }

                    canvas.drawText(displayLines[i].getText(), xPos, baseline, paint);

                    prevChars += displayLines[i].getChars().length;
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    public void drawAll(Canvas canvas) {

        float yCenterPreviousLines = 0;
        float top = 0;
        int prevChars = 0;
        for (int i = 0; i < this.getActiveLines().length; i++) {
            float yCenter = yCenterPreviousLines + this.getActiveLines()[i].getHeight() / 2;
            float baseline = contentRect.top + yCenter + this.getActiveLines()[i].getBaseline();

            // Update center of previous lines.
            yCenterPreviousLines = yCenter + (this.getActiveLines()[i].getHeight() / 2 + lineSpacing);

            float xPos = 0;

            // Alignment: 0 centers, 2 aligns right, anything else aligns left.
            switch (getAlignment()) {
                case 0:
                    xPos = getContentRect().left + (getContentRect().right - getContentRect().left - this.getActiveLines()[i].getWidth()) / 2;

                    break;
                case 1:
                    xPos = getContentRect().left;

                    break;
                case 2:
                    xPos = getContentRect().right - this.getActiveLines()[i].getWidth();
                    break;
                default:
                    xPos = getContentRect().left;
                    break;
            }

            // drawSegment shrinks lineRect's right edge for the clip, so the rect is rebuilt here
            // for each line.
            lineRect.left = xPos;
            lineRect.top = getContentRect().top + top;
            lineRect.right = xPos + this.getActiveLines()[i].getWidth();
            lineRect.bottom = lineRect.top + this.getActiveLines()[i].getHeight();

            top += this.getActiveLines()[i].getHeight() + lineSpacing;

            // is this line on screen?
            if (isVisible(lineRect)) {
                drawSegment(canvas, this.getActiveLines()[i], this.getActiveLines()[i].getText(), xPos, baseline, getBasePaint(), prevChars,
                        prevChars + this.getActiveLines()[i].getChars().length, lineRect);
            }

            // Advanced for skipped lines too, keeping the cross-line char ranges correct.
            prevChars += this.getActiveLines()[i].getChars().length;
        }
    }

    @Override
    protected void drawSegment(Canvas canvas, LyricLine line, String text, float xPos,
                               float baseline, Paint paint, int from, int to, RectF lineBounds) {
        // Refreshing active also changes the text size getStrokePaint chooses for the shadow.
        active = getProgress().getLineIndex() == currentLine;

        if (config.isShadow()) {
            canvas.drawText(text, xPos - config.getShadowOffset(), baseline
                    + config.getShadowOffset(), getStrokePaint());
        }

        // If this is the current line, progressively paint it as needed.
        if (active) {
            updateHighlight();
            // Before this line's range the text gets the normal paint; at or past to it gets the
            // fill paint.
            if (highlightChar < from) {
                canvas.drawText(text, xPos, baseline, getNormalPaint());
            } else if (highlightChar < to) {
                if (complete) {
                    int index = highlightChar - from;
                    float widthToHighlight = 0;
                    for (int i = 0; i <= index; i++) {
                        // The current char only counts by its progress percentage.
                        widthToHighlight += index == i ? line.getChars()[i]
                                .getWidth() * highlightPercent / 100
                                : line.getChars()[i].getWidth();
                    }
                    float width = widthToHighlight / line.getWidth();
                    if (width > 0) {
                        // getNormalPaint and getFillPaint reconfigure and return the same
                        // textPaint, so each must be fetched right before its own draw.
                        canvas.drawText(text, xPos, baseline, getNormalPaint());
                        // save and restore confine the clip to the fill draw; the normal draw
                        // beneath stays visible to the right of it.
                        canvas.save();
                        lineRect.right = lineRect.left + line.getWidth() * width;
                        canvas.clipRect(lineRect);
                        canvas.drawText(text, xPos, baseline, getFillPaint());
                        canvas.restore();
                    } else {
                        canvas.drawText(text, xPos, baseline, getNormalPaint());
                    }
                }
            } else {
                canvas.drawText(text, xPos, baseline, getFillPaint());
            }
        } else {
            // A non-current line uses the base paint, not the normal paint.
            canvas.drawText(text, xPos, baseline, getBasePaint());
        }
    }

    private void updateHighlight() {
        // The counts run over getActiveLines, which is the enlarged copy while active; char times
        // are not scaled, so the counts are the same for either array.
        if (getActiveLines().length == 1) {
            highlightChar = getProgress().getCharIndex();
            highlightPercent = getProgress().getCharPercent();
        } else {
            // Count the chars before and at the current char index across all lines.
            int indexBeforeChar = 0;
            int indexAtChar = 0;
            for (LyricLine line : getActiveLines()) {
                for (LyricChar ch : line.getChars()) {
                    if (ch.getTime() < getProgress().getCharIndex()) {
                        indexBeforeChar++;
                    } else if (ch.getTime() == getProgress().getCharIndex()) {
                        indexAtChar++;
                    } else if (ch.getTime() > getProgress().getCharIndex()) {
                        // This break only ends the current line's char loop; the next line is
                        // still scanned.
                        break;
                    }
                }
            }
            // With no matching char, indexAtChar is 0, so the else branch sets highlightChar to
            // indexBeforeChar with percent 100.
            if (indexAtChar == 1) {
                // Only one char with same char index.
                highlightChar = indexBeforeChar;
                highlightPercent = getProgress().getCharPercent();
            } else {
                // Multiple chars with same char index.
                int percent = indexAtChar * getProgress().getCharPercent()
                        / 100;
                highlightChar = indexBeforeChar + percent;
                highlightPercent = 100;
            }
        }
    }

    private Paint getNormalPaint() {
        // Shares textPaint with getFillPaint and differs only in color; bold and size follow the
        // same rules, and a subtitle size of -1 means the scaled main size is used.
        textPaint.setColor(config.getNormalColor());
        textPaint.setAlpha(alphaFor(config.getNormalColor()));

        if (config.isBold()) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }

        if (LyricDisplayMode.Translation == this.subtitleMode && config.getTranslationTextSize() != -1) {
            textPaint.setTextSize(config.getTranslationTextSize());
        } else if (LyricDisplayMode.Transliteration == this.subtitleMode && config.getTransliterationTextSize() != -1) {
            textPaint.setTextSize(config.getTransliterationTextSize());
        } else {
            textPaint.setTextSize(config.getTextSize() * config.getScale());
        }

        return textPaint;
    }

    private LyricLine[] scaleLines(float scale) {
        // Zoom-in enlarges baseLines by scale. Zoom-out takes the copy already enlarged by the
        // progress scale and divides by scale, so a 40-high line is 60 at progress scale 1.5 and
        // returns to 40 at scale 1.5. Other modes copy baseLines unscaled.
        LyricLine[] target = this.baseLines;

        switch (this.getDisplayMode()) {
            case ZOOM_IN:
                target = this.baseLines;
                scale = scale;
                break;
            case ZOOM_OUT:
                target = this.scaledLines;
                scale = 1.0F / scale;
                break;
            default:
                target = this.baseLines;
                scale = 1.0F;
                break;
        }


        return this.scaleLineArray(target, scale);
    }

    /**
     * Produces new line objects with chars, height, width and baseline multiplied by scale, and
     * with text and offset copied; scale 1.5 turns a 200 by 40 line into 300 by 60.
     */
    private LyricLine[] scaleLineArray(LyricLine[] lines, float scale) {
        List<LyricLine> newLines = new ArrayList<LyricLine>();

        for (LyricLine line : lines) {
            LyricLine newLine = new LyricLine();
            newLine.setChars(this.scaleCharArray(line.getChars(), scale));
            newLine.setText(line.getText());
            newLine.setHeight(line.getHeight() * scale);
            newLine.setWidth(line.getWidth() * scale);
            newLine.setOffset(line.getOffset());
            newLine.setBaseline(line.getBaseline() * scale);
            newLines.add(newLine);
        }

        return newLines.toArray(new LyricLine[newLines.size()]);
    }

    private LyricChar[] scaleCharArray(LyricChar[] chars, float scale) {
        List<LyricChar> newChars = new ArrayList<LyricChar>();

        for (LyricChar oldChar : chars) {
            // Only widths are scaled; text, time and duration are kept, so time-based highlight
            // matching works on the scaled copy.
            newChars.add(new LyricChar(oldChar.getText(), oldChar.getTime(), oldChar.getWidth() * scale, oldChar.getDuration()));
        }

        return newChars.toArray(new LyricChar[newChars.size()]);
    }

    @Override
    protected Paint getStrokePaint() {
        // Created once, then reset from the config on each call.
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        if (config.isBold()) {
            strokePaint.setFakeBoldText(true);
        } else {
            strokePaint.setFakeBoldText(false);
        }
        strokePaint.setStrokeWidth(config.getStrokeWidth());
        strokePaint.setColor(config.getStrokeColor());
        strokePaint.setAlpha(alphaFor(config.getStrokeColor()));

        // Subtitle sizes apply when the mode matches and the size is not -1; otherwise the main
        // size is enlarged by the config scale only while active.
        if (LyricDisplayMode.Translation == this.subtitleMode && config.getTranslationTextSize() != -1) {
            strokePaint.setTextSize(config.getTranslationTextSize());
        } else if (LyricDisplayMode.Transliteration == this.subtitleMode && config.getTransliterationTextSize() != -1) {
            strokePaint.setTextSize(config.getTransliterationTextSize());
        } else {
            if (active) {
                strokePaint.setTextSize(config.getTextSize() * config.getScale());
            } else {
                strokePaint.setTextSize(config.getTextSize());
            }
        }

        return strokePaint;
    }

    @Override
    public Paint getFillPaint() {
        textPaint.setColor(config.getFillColor());
        textPaint.setAlpha(alphaFor(config.getFillColor()));

        if (config.isBold()) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }

        if (LyricDisplayMode.Translation == this.subtitleMode && config.getTranslationTextSize() != -1) {
            textPaint.setTextSize(config.getTranslationTextSize());
        } else if (LyricDisplayMode.Transliteration == this.subtitleMode && config.getTransliterationTextSize() != -1) {
            textPaint.setTextSize(config.getTransliterationTextSize());
        } else {
            // Unlike the stroke paint, the fill size is enlarged by the config scale whether or
            // not the entry is active.
            textPaint.setTextSize(config.getTextSize() * config.getScale());
        }
        return textPaint;
    }

    @Override
    public Paint getBasePaint() {
        return super.getBasePaint();
    }

    @Override
    public LyricLine[] getActiveLines() {
        // Returns scaledLines while active, which is null until relayout has run.
        return this.active ? this.scaledLines : this.baseLines;
    }

    /**
     * Returns the baseLines array itself, so changes a caller makes to it affect this entry.
     */
    public LyricLine[] getBaseLines() {
        return this.baseLines;
    }
}

/*
 * Draws one lyric entry whose current line is shown enlarged and fully in the fill color, with no
 * sweep. relayout keeps a copy of baseLines with every width, height and baseline multiplied by
 * the progress scale. measure and drawAll use that copy while the entry is the current line and
 * baseLines otherwise, so relayout has to run before the entry becomes active. measureScaled and
 * drawZoomed form a second path for zoom animations: measureScaled builds displayLines for the
 * current display mode and scale, and drawZoomed draws those lines with matching text sizes, so
 * measureScaled must run first. The stroke and fill paints are reconfigured from the config every
 * time they are fetched.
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

public class ScaledLyricLine extends BaseLyricLine {
    /**
     * A copy of baseLines scaled by the progress scale, built in relayout and used while the entry
     * is active.
     */
    private LyricLine[] scaledLines;
    /**
     * Lines for the zoom path, rebuilt by measureScaled and read by drawZoomed.
     */
    private LyricLine[] displayLines;

    public ScaledLyricLine(Context context, String[] lines, LyricConfig config, int subtitleMode) {
        super(context, lines, config, subtitleMode);
    }

    @Override
    public void relayout(int height, int width) {
        super.relayout(height, width);
        // Built after super.relayout, so the copy is taken from baseLines as they stand once that
        // call returns.
        this.scaledLines = this.scaleLineArray(baseLines, this.getProgress().getScale());
    }

    @Override
    public void measure(int height, int width, float scale) {
        // active must be set before getCurrentLines is read, since it chooses between the scaled
        // and base arrays.
        active = getProgress().getLineIndex() == currentLine;

        int totalHeight = 0;
        for (int i = 0; i < this.getCurrentLines().length; i++) {
            totalHeight += this.getCurrentLines()[i].getHeight();
        }

        // The height is the sum of the line heights, the spacing between lines and both paddings:
        // two lines of 40 with lineSpacing 10 and paddings of 5 give 100. The first argument is
        // passed through unchanged.
        this.setSize(height, totalHeight + this.lineSpacing
                * (this.getCurrentLines().length - 1) + this.getTopPadding() + this.getBottomPadding());
    }

    @Override
    public void measureScaled(int height, int width, float scale) {
        // displayLines is replaced on every call, so drawZoomed draws the metrics of the latest
        // scale.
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

        float yCenterPreviousLines = 0;
        for (int i = 0; i < displayLines.length; i++) {
            float yCenter = yCenterPreviousLines + displayLines[i].getHeight() / 2;
            float baseline = contentRect.top + yCenter + displayLines[i].getBaseline();

            // Update center of previous lines.
            yCenterPreviousLines = yCenter + (displayLines[i].getHeight() / 2 + lineSpacing);

            float xPos = 0;

            // Alignment: 0 centers, 2 aligns right, anything else aligns left.
            switch (getAlignment()) {
                case 0:
                    xPos = getContentRect().left
                            + (getContentRect().right - getContentRect().left - displayLines[i]
                            .getWidth()) / 2;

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

            // Both paints are fetched per line; in the zoom-in, zoom-out and standard cases their
            // text size is then overwritten, replacing the size getStrokePaint chose.
            Paint paint = getBasePaint();
            Paint strokePaint = getStrokePaint();

            // Text size follows the zoom: zoom in scales the base size, zoom out scales the
            // enlarged size by the inverse of the factor, standard keeps the base size.
            switch (getDisplayMode()) {
                case ZOOM_IN:
                    paint.setTextSize(getProgress().getTextSize() * scale);
                    strokePaint.setTextSize(getProgress().getTextSize() * scale);
                    break;
                // Example: text size 20, progress scale 1.5 and scale 1.2 give 20 * 1.5 / 1.2 =
                // 25.
                case ZOOM_OUT:
                    paint.setTextSize(getProgress().getTextSize() * getProgress().getScale()
                            / scale);
                    strokePaint.setTextSize(getProgress().getTextSize() * getProgress().getScale()
                            / scale);
                    break;
                case STANDARD:
                    paint.setTextSize(getProgress().getTextSize());
                    strokePaint.setTextSize(getProgress().getTextSize());
                    break;
                default:
                    break;
            }

            // draw line
            float height = displayLines[i].getHeight();
            float heightPadding = lineSpacing;
            if (config.isShadow()) {
                canvas.drawText(displayLines[i].getText(), xPos - config.getShadowOffset(),
                        baseline + config.getShadowOffset(),
                        strokePaint);
            }

            canvas.drawText(displayLines[i].getText(), xPos, baseline, paint);
            int charCount = displayLines[i].getChars().length;
        }

    }

    @Override
    public void drawAll(Canvas canvas) {
        float yCenterPreviousLines = 0;
        float top = 0;
        int prevChars = 0;
        // Uses the scaled copy for the current line and baseLines for the others, matching what
        // measure sized.
        for (int i = 0; i < this.getCurrentLines().length; i++) {
            float yCenter = yCenterPreviousLines + this.getCurrentLines()[i].getHeight() / 2;
            float baseline = contentRect.top + yCenter + this.getCurrentLines()[i].getBaseline();

            // Update center of previous lines.
            yCenterPreviousLines = yCenter
                    + (this.getCurrentLines()[i].getHeight() / 2 + lineSpacing);

            float xPos = 0;

            // Alignment: 0 centers, 2 aligns right, anything else aligns left.
            switch (getAlignment()) {
                case 0:
                    xPos = getContentRect().left
                            + (getContentRect().right - getContentRect().left - this
                            .getCurrentLines()[i]
                            .getWidth()) / 2;

                    break;
                case 1:
                    xPos = getContentRect().left;

                    break;
                case 2:
                    xPos = getContentRect().right - this.getCurrentLines()[i].getWidth();
                    break;
                default:
                    xPos = getContentRect().left;
                    break;
            }

            lineRect.left = xPos;
            lineRect.top = getContentRect().top + top;
            lineRect.right = xPos + this.getCurrentLines()[i].getWidth();
            lineRect.bottom = lineRect.top + this.getCurrentLines()[i].getHeight();

            top += this.getCurrentLines()[i].getHeight() + lineSpacing;

            // is this line on screen?
            if (isVisible(lineRect)) {
                drawSegment(canvas, this.getCurrentLines()[i], this.getCurrentLines()[i].getText(), xPos,
                        baseline, getBasePaint(), prevChars, prevChars
                                + this.getCurrentLines()[i].getChars().length, lineRect);
            }
            prevChars += this.getCurrentLines()[i].getChars().length;
        }
    }

    @Override
    protected void drawSegment(Canvas canvas, LyricLine line, String text, float xPos,
                               float baseline, Paint paint, int from, int to, RectF lineBounds) {

        // Refreshing active here also changes the text size getStrokePaint picks for the shadow.
        active = getProgress().getLineIndex() == currentLine;

        if (config.isShadow()) {
            canvas.drawText(text, xPos - config.getShadowOffset(), baseline
                    + config.getShadowOffset(), getStrokePaint());
        }

        // The current line is drawn fully highlighted.
        if (active) {
            canvas.drawText(text, xPos, baseline, getFillPaint());
        } else {
            canvas.drawText(text, xPos, baseline, getBasePaint());
        }
    }

    @Override
    protected Paint getStrokePaint() {
        // The stroke paint is created once and then reconfigured from the config on every call, so
        // config changes take effect on the next draw.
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

        // A subtitle size of -1 falls through to the next branch; only the main text size depends
        // on active, which enlarges it by the config scale.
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
    protected Paint getFillPaint() {
        // Reconfigures the inherited textPaint on each call; unlike the stroke paint, the main
        // size is always enlarged by the config scale unless a subtitle size applies.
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
            textPaint.setTextSize(config.getTextSize() * config.getScale());
        }
        return textPaint;
    }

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

    /**
     * Only each char's width is scaled; its text, time and duration stay the same, so matching
     * progress by time is unaffected.
     */
    private LyricChar[] scaleCharArray(LyricChar[] chars, float scale) {
        List<LyricChar> newChars = new ArrayList<LyricChar>();

        for (LyricChar oldChar : chars) {
            newChars.add(new LyricChar(oldChar.getText(), oldChar.getTime(), oldChar.getWidth()
                    * scale, oldChar.getDuration()));
        }

        return newChars.toArray(new LyricChar[newChars.size()]);
    }

    /**
     * scaledLines is assigned only in relayout, so relayout must have run before this returns the
     * scaled array.
     */
    private LyricLine[] getCurrentLines() {
        return this.active ? this.scaledLines : this.baseLines;
    }

    /**
     * Zoom-in scales baseLines up by scale. Zoom-out starts from the copy already enlarged by the
     * progress scale and divides by scale, so with progress scale 1.5 and scale 1.5 a 40-high line
     * goes to 60 and back to 40. Other modes copy baseLines at 1.0.
     */
    private LyricLine[] scaleLines(float scale) {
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
}

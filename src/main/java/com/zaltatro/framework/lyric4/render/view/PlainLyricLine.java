/*
 * Draws one lyric entry whose text may span several stacked lines, and paints the line that
 * matches playback progress with a left-to-right sweep of the fill paint. drawAll stacks each
 * entry of baseLines vertically and aligns it horizontally. It then passes every visible line to
 * drawSegment, together with that line's char range counted across all lines. drawSegment
 * recomputes active and calls updateHighlight, which turns the progress char index and percent
 * into a highlighted char index across lines plus a percent within that char. It then clips the
 * fill draw to the swept width. The inherited lineRect, active, highlightChar and highlightPercent
 * fields carry state between these calls.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.model.LyricChar;
import com.zaltatro.framework.lyric4.render.model.LyricLine;

public class PlainLyricLine extends BaseLyricLine {
    public PlainLyricLine(Context context, String[] lines, LyricConfig config, int subtitleMode) {
        super(context, lines, config, subtitleMode);
    }

    @Override
    public void drawAll(Canvas canvas) {
        float yCenterPreviousLines = 0;
        float top = 0;
        // prevChars turns from and to into char indexes counted across lines, matching
        // highlightChar; after a first line of 6 chars, a 4-char second line covers 6 up to 10.
        int prevChars = 0;
        for (int i = 0; i < this.baseLines.length; i++) {
            float yCenter = yCenterPreviousLines + this.baseLines[i].getHeight() / 2;
            float baseline = contentRect.top + yCenter + this.baseLines[i].getBaseline();

            // Update center of previous lines.
            yCenterPreviousLines = yCenter
                    + (this.baseLines[i].getHeight() / 2 + lineSpacing);

            float xPos = 0;

            // Alignment: 0 centers, 2 aligns right, anything else aligns left.
            switch (getAlignment()) {
                case 0:
                    xPos = getContentRect().left
                            + (getContentRect().right - getContentRect().left - this
                            .baseLines[i]
                            .getWidth()) / 2;

                    break;
                case 1:
                    xPos = getContentRect().left;

                    break;
                case 2:
                    xPos = getContentRect().right - this.baseLines[i].getWidth();
                    break;
                default:
                    xPos = getContentRect().left;
                    break;
            }

            // lineRect is one rectangle rebuilt here for each line; drawSegment narrows its right
            // edge for the sweep clip, so it must be reset before every use.
            lineRect.left = xPos;
            lineRect.top = getContentRect().top + top;
            lineRect.right = xPos + this.baseLines[i].getWidth();
            lineRect.bottom = lineRect.top + this.baseLines[i].getHeight();

            top += this.baseLines[i].getHeight() + lineSpacing;

            // is this line on screen?
            if (isVisible(lineRect)) {
                drawSegment(canvas, this.baseLines[i], this.baseLines[i].getText(), xPos,
                        baseline, getBasePaint(), prevChars, prevChars
                                + this.baseLines[i].getChars().length, lineRect);
            }
            // Counted for off-screen lines too, so later lines keep correct cross-line indexes.
            prevChars += this.baseLines[i].getChars().length;
        }
    }

    @Override
    protected void drawSegment(Canvas canvas, LyricLine line, String text, float xPos,
                               float baseline, Paint paint, int from, int to, RectF lineBounds) {

        // active is recomputed per segment from the progress line index, so the highlight follows
        // progress without a separate update call.
        active = getProgress().getLineIndex() == currentLine;

        if (config.isShadow()) {
            canvas.drawText(text, xPos - config.getShadowOffset(), baseline
                    + config.getShadowOffset(), getStrokePaint());
        }

        // If this is the current line, progressively paint it as needed.
        if (active) {
            updateHighlight();
            // A highlightChar below from means the sweep has not reached this line, so it gets the
            // base paint; at or above to, the whole line is drawn with the fill paint.
            if (highlightChar < from) {
                canvas.drawText(text, xPos, baseline, getBasePaint());
            } else if (highlightChar < to) {
                int index = highlightChar - from;
                float widthToHighlight = 0;
                for (int i = 0; i <= index; i++) {
                    // The current char only counts by its progress percentage.
                    widthToHighlight += index == i ?
                            line.getChars()[i].getWidth() * highlightPercent / 100
                            : line.getChars()[i].getWidth();
                }
                float width = widthToHighlight / line.getWidth();
                if (width > 0) {
                    canvas.drawText(text, xPos, baseline, getBasePaint());
                    // save and restore keep the clip from limiting later draws on the same canvas;
                    // the base draw underneath shows beyond the clip edge.
                    canvas.save();
                    lineRect.right = lineRect.left + line.getWidth() * width;
                    canvas.clipRect(lineRect);
                    canvas.drawText(text, xPos, baseline, getFillPaint());
                    canvas.restore();
                } else {
                    canvas.drawText(text, xPos, baseline, getBasePaint());
                }
            } else {
                canvas.drawText(text, xPos, baseline, getFillPaint());
            }
        } else {
            canvas.drawText(text, xPos, baseline, getBasePaint());
        }
    }

    private void updateHighlight() {
        // With a single line the progress values are taken unchanged.
        if (baseLines.length == 1) {
            highlightChar = getProgress().getCharIndex();
            highlightPercent = getProgress().getCharPercent();
        } else {
            // Count the chars before and at the current char index across all lines.
            int indexBeforeChar = 0;
            int indexAtChar = 0;
            // Each char's getTime() is compared with the progress char index; this break only
            // leaves the current line's char loop, so later lines are still scanned.
            for (LyricLine line : baseLines) {
                for (LyricChar character : line.getChars()) {
                    if (character.getTime() < getProgress().getCharIndex()) {
                        indexBeforeChar++;
                    } else if (character.getTime() == getProgress().getCharIndex()) {
                        indexAtChar++;
                    } else if (character.getTime() > getProgress().getCharIndex()) {
                        break;
                    }
                }
            }
            // When no char matches, indexAtChar is 0 and the else branch sets highlightChar to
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
}

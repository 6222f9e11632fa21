/*
 * Draws karaoke-style text in two passes with one Paint: the unplayed color over the whole string,
 * then the played color clipped to the first playedWidth pixels.
 */
package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 先用未唱颜色画整段文字，再把已唱的宽度裁剪出来用已唱颜色覆盖
 */
public class BasicRenderer implements CellRenderer {

    @Override
    public void render(Canvas canvas, Paint paint, String text, float x, float baseline, float playedWidth,
                       int playedColor, int unPlayColor, int alpha) {
        float width = paint.measureText(text);
        // A fully played string skips the unplayed pass, because the played pass covers all of it.
        if (playedWidth < width) {
            setColor(paint, unPlayColor, alpha);
            canvas.drawText(text, x, baseline, paint);
        }
        if (playedWidth <= 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.save();
        // The clip runs from ascent to descent and is capped at the text width, e.g. width 120
        // with playedWidth 200 clips to 120.
        canvas.clipRect(x, baseline + fm.ascent, x + Math.min(playedWidth, width), baseline + fm.descent);
        setColor(paint, playedColor, alpha);
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
    }

    private void setColor(Paint paint, int color, int alpha) {
        paint.setColor(color);
        // Scales the color's own alpha by the fade alpha, e.g. 255 with alpha 128 gives 128.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }
}

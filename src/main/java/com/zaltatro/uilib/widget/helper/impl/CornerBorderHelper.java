/*
 * Reads a corner radius and a border colour and width. It then makes the host clip itself to a
 * rounded outline, and paints a stroke with the same corners above the content, inset by half the
 * stroke width. The outline provider reads the corner field each time the outline is computed, so
 * setCorner invalidates both the outline and the drawing.
 */
package com.zaltatro.uilib.widget.helper.impl;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

/**
 * Clips the layout to rounded corners and draws a border over its children.
 */
public class CornerBorderHelper extends LayoutHandler {

    private float corner;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void apply(ViewGroup host, TypedArray attrs) {
        super.apply(host, attrs);
        corner = attrs.getDimension(R.styleable.KGUIComponent_kguiCornerRadius, 0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(attrs.getColor(R.styleable.KGUIComponent_kguiBorderColor, 0));
        borderPaint.setStrokeWidth(attrs.getDimensionPixelSize(R.styleable.KGUIComponent_kguiBorderWidth, 0));
        host.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        host.setClipToOutline(true);
        // A ViewGroup skips its own drawing by default; this turns drawing on for the host.
        host.setWillNotDraw(false);
    }

    @Override
    public void drawAbove(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half the width keeps the whole stroke
        // inside the bounds. A width of 4 gives a rectangle from 2 to the width minus 2, and a
        // width of 0 draws nothing.
        float half = borderPaint.getStrokeWidth() / 2;
        if (half > 0) {
            canvas.drawRoundRect(half, half, host.getWidth() - half, host.getHeight() - half, corner, corner, borderPaint);
        }
    }

    public void setCorner(float corner) {
        this.corner = corner;
        host.invalidateOutline();
        host.invalidate();
    }

    public void setCornerRadius(int radius) {
        setCorner(radius);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        host.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        host.invalidate();
    }
}

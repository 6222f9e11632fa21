/*
 * Reads a shadow radius and colour. Below the layout's content, it fills a rectangle inset by the
 * radius, using a paint that casts a blur of the same colour around the rectangle.
 */
package com.zaltatro.uilib.widget.layout.handler;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

/**
 * Draws a blurred shadow of the layout's bounds under its content.
 */
public class ShadowLayoutHandler extends LayoutHandler {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiShadowRadius);
    }

    @Override
    public void apply(ViewGroup host, TypedArray attrs) {
        super.apply(host, attrs);
        radius = attrs.getDimension(R.styleable.KGUIComponent_kguiShadowRadius, 0f);
        int color = attrs.getColor(R.styleable.KGUIComponent_kguiShadowColor, 0x33000000);
        shadowPaint.setColor(color);
        shadowPaint.setShadowLayer(radius, 0, 0, color);
        // The host gets a software layer so that the paint's shadow layer is drawn, and drawing is
        // turned on so the host draws at all.
        host.setLayerType(ViewGroup.LAYER_TYPE_SOFTWARE, null);
        host.setWillNotDraw(false);
    }

    @Override
    public void drawBelow(Canvas canvas) {
        // Insetting by the radius leaves room for the blur: a 200 by 100 layout with radius 10
        // fills from 10,10 to 190,90.
        canvas.drawRect(radius, radius, host.getWidth() - radius, host.getHeight() - radius, shadowPaint);
    }
}

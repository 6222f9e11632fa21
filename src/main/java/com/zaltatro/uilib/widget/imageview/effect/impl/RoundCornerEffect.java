/*
 * Reads a corner radius and, before each draw of the image, clips the canvas to a rounded
 * rectangle of the view's current size.
 */
package com.zaltatro.uilib.widget.imageview.effect.impl;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.imageview.effect.base.BaseImageEffect;

/**
 * Clips the image to rounded corners.
 */
public class RoundCornerEffect extends BaseImageEffect {

    private float radius;
    private final Path path = new Path();

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIImageView_kguiCornerRadius);
    }

    @Override
    public void setup(ImageView target, TypedArray attrs) {
        super.setup(target, attrs);
        radius = attrs.getDimension(R.styleable.KGUIImageView_kguiCornerRadius, 0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so size changes are picked up. A 100 by 50 view with
        // radius 8 is clipped to that rectangle with 8-pixel corners, and radius 0 clips to the
        // plain bounds.
        path.reset();
        path.addRoundRect(0, 0, view.getWidth(), view.getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}

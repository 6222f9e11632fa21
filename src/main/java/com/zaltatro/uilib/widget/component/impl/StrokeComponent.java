/*
 * Adds a border to the view's GradientDrawable background, or to a new unfilled shape when the
 * background is of another kind.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Draws a border around the background shape.
 */
public class StrokeComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiBorderWidth);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        // Reusing the shape keeps the fill and corners set earlier; a new shape replaces the old
        // background, a ripple included.
        GradientDrawable background = view.getBackground() instanceof GradientDrawable
                ? (GradientDrawable) view.getBackground() : new GradientDrawable();
        // Width is in whole pixels; hasAttrs does not check the colour, which falls back to 0, an
        // invisible border.
        background.setStroke(attrs.getDimensionPixelSize(R.styleable.KGUIComponent_kguiBorderWidth, 0),
                attrs.getColor(R.styleable.KGUIComponent_kguiBorderColor, 0));
        view.setBackground(background);
    }
}

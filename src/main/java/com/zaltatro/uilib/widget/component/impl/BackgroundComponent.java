/*
 * Replaces whatever background the view had with a new GradientDrawable filled with the attribute
 * colour.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Fills the background with a colour, as a shape the corner and stroke components can shape further.
 */
public class BackgroundComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiBackgroundColor);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        GradientDrawable background = new GradientDrawable();
        // Without a colour the fill is 0, fully transparent. Corner and stroke reuse this shape
        // only if it is still the background when they run, so it must be applied before them.
        background.setColor(attrs.getColor(R.styleable.KGUIComponent_kguiBackgroundColor, 0));
        view.setBackground(background);
    }
}

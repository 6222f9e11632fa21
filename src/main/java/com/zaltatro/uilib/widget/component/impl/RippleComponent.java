/*
 * Wraps the current background in a RippleDrawable so a touch ripple in the attribute colour plays
 * over it.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Shows a ripple over the background when the view is touched.
 */
public class RippleComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiRippleColor);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        int color = attrs.getColor(R.styleable.KGUIComponent_kguiRippleColor, 0);
        Drawable content = view.getBackground();
        // With a background, the mask is null and the ripple is bounded by that content; with
        // none, a white mask keeps the ripple inside the view. The wrapper is not a
        // GradientDrawable, so corner or stroke components applied later no longer reach the shape
        // inside it.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(color), content,
                content == null ? new ColorDrawable(Color.WHITE) : null));
    }
}

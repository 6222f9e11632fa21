/*
 * Sets the corner radius on a GradientDrawable background and installs a rounded outline that
 * clips the view's drawing.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewOutlineProvider;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Rounds the corners of the background shape and clips the view to them.
 */
public class CornerComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiCornerRadius);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        // The radius is in pixels; a missing value gives 0, which means square corners.
        float radius = attrs.getDimension(R.styleable.KGUIComponent_kguiCornerRadius, 0f);
        // Any other background, such as a ripple wrapper, keeps its own corners; only the clip
        // rounds it.
        if (view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground()).setCornerRadius(radius);
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is rebuilt from the current width and height, so it follows size
                // changes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}

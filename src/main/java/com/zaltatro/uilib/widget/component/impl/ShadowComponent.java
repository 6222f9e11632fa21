/*
 * Sets elevation, in pixels, from kguiElevation; the framework casts the shadow from the view's
 * outline.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Lifts the view so the framework draws its shadow.
 */
public class ShadowComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiElevation);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        // Because the shadow follows the outline, a rounded outline from CornerComponent also
        // rounds the shadow.
        view.setElevation(attrs.getDimension(R.styleable.KGUIComponent_kguiElevation, 0f));
    }
}

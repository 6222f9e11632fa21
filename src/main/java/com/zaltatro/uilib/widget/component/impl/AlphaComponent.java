/*
 * Sets a view's alpha from the kguiNormalAlpha attribute when hasAttrs finds it.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Sets the view's alpha.
 */
public class AlphaComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiNormalAlpha);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        // Falls back to 1, fully opaque; alpha runs from 0, transparent, to 1.
        view.setAlpha(attrs.getFloat(R.styleable.KGUIComponent_kguiNormalAlpha, 1f));
    }
}

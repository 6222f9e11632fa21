/*
 * Caps the list's height by checking it after each layout and fixing the height at the maximum
 * once the list grows past it.
 */
package com.zaltatro.uilib.widget.recyclerview.component.impl;

import android.content.res.TypedArray;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.recyclerview.component.base.RecyclerViewComponent;

/**
 * Keeps the list no taller than a maximum height.
 */
public class MaxHeightComponent implements RecyclerViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIRecyclerView_kguiMaxHeight);
    }

    @Override
    public void apply(RecyclerView view, TypedArray attrs) {
        int maxHeight = attrs.getDimensionPixelSize(R.styleable.KGUIRecyclerView_kguiMaxHeight, 0);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // With a maximum of 400, a 600-pixel layout sets the height to 400 and lays out again.
            // The next pass is not taller than 400, so it stops there.
            if (b - t > maxHeight) {
                v.getLayoutParams().height = maxHeight;
                v.requestLayout();
            }
        });
    }
}

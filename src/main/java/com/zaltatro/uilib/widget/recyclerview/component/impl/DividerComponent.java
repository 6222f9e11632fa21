/*
 * Builds a solid drawable in the divider colour and height, and adds it to the list as a vertical
 * divider decoration.
 */
package com.zaltatro.uilib.widget.recyclerview.component.impl;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.recyclerview.component.base.RecyclerViewComponent;

/**
 * Draws a coloured line between the items.
 */
public class DividerComponent implements RecyclerViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIRecyclerView_kguiDividerHeight);
    }

    @Override
    public void apply(RecyclerView view, TypedArray attrs) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(attrs.getColor(R.styleable.KGUIRecyclerView_kguiDividerColor, 0));
        // A vertical divider decoration uses the drawable's intrinsic height as the line
        // thickness, which is why the height attribute goes into setSize.
        divider.setSize(0, attrs.getDimensionPixelSize(R.styleable.KGUIRecyclerView_kguiDividerHeight, 0));
        DividerItemDecoration decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divider);
        // Every call adds another decoration, so applying this twice draws two lines in each gap.
        view.addItemDecoration(decoration);
    }
}

/*
 * Maps a boolean attribute to either always or never over-scrolling on the list.
 */
package com.zaltatro.uilib.widget.recyclerview.component.impl;

import android.content.res.TypedArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.recyclerview.component.base.RecyclerViewComponent;

/**
 * Turns the over-scroll glow on or off.
 */
public class OverScrollComponent implements RecyclerViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIRecyclerView_kguiOverScroll);
    }

    @Override
    public void apply(RecyclerView view, TypedArray attrs) {
        // The present attribute's value decides: false gives never. The default of true only takes
        // effect if apply runs without the attribute.
        view.setOverScrollMode(attrs.getBoolean(R.styleable.KGUIRecyclerView_kguiOverScroll, true)
                ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }
}

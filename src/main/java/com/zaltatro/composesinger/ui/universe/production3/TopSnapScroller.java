package com.zaltatro.composesinger.ui.universe.production3;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSnapScroller extends LinearSmoothScroller {
    // Align the target item with the top of the list
    @Override
    protected int getVerticalSnapPreference() {
        // -1 is LinearSmoothScroller.SNAP_TO_START, so the scroll stops with the item at the top
        // edge.
        return -1;
    }

    public TopSnapScroller(Context context) {
        super(context);
    }
}

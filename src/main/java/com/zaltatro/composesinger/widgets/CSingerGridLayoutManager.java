/*
 * A GridLayoutManager that catches IndexOutOfBoundsException thrown while laying out children and
 * prints its stack trace instead of letting it crash.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CSingerGridLayoutManager extends GridLayoutManager {
    public CSingerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

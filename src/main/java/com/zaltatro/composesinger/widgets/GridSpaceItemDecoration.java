/*
 * RecyclerView asks getItemOffsets for each child as it lays it out, and the offsets come only
 * from the adapter position and spanCount. Each item is therefore treated as filling one span,
 * with rows filled in order. The outer edges get no space, and only rows after the first get a top
 * gap.
 */
package com.zaltatro.composesinger.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns: columnSpacing between columns,
 * rowSpacing between rows, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int columnSpacing;
    private final int rowSpacing;

    public GridSpaceItemDecoration(int spanCount, int columnSpacing, int rowSpacing) {
        this.spanCount = spanCount;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        // Each cell gives up the same width, so all columns stay equally wide.
        outRect.left = column * columnSpacing / spanCount;
        // With 3 spans and a spacing of 12, column 0 gets left 0 and right 8, column 1 gets 4 and
        // 4, and column 2 gets 8 and 0. Each cell loses 8, and each gap adds up to 12.
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // The first spanCount positions form the top row, which gets no top gap.
        if (position >= spanCount) {
            outRect.top = rowSpacing;
        }
    }
}

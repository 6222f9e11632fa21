/*
 * Mirrors the horizontal divider for columns: each qualifying child gets a right offset of size
 * pixels, painted in onDraw through the shared hasDivider test so that the space and the stroke
 * match. The Builder reads size and color from resources once, and unset values stay 0.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of a given width and color right of each column of a grid or horizontal list; the last
 * column gets one only with showLastDivider.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    private final boolean showLastDivider;

    private VerticalDividerItemDecoration(Builder builder) {
        this.size = builder.size;
        this.paint.setColor(builder.color);
        this.showLastDivider = builder.showLastDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Color 0 is fully transparent, so nothing is drawn, while the offsets are still kept.
        if (paint.getColor() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The strip sits right of the child, within the child's own height, and fills the
                // offset reserved in getItemOffsets.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        if (showLastDivider) return true;
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A child being removed has no position and gets no divider.
        if (position == RecyclerView.NO_POSITION || adapter == null) return false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // A cell is in the last column when its span index plus its span size reaches
            // spanCount. With 4 spans, a cell at index 2 spanning 2 ends at 4 and gets no divider;
            // a cell at index 1 spanning 1 ends at 2 and gets one.
            return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) < spanCount;
        }
        // For any other layout manager, only the last item lacks the divider, whatever the
        // orientation.
        return position != adapter.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int size;
        private int color;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(int sizeId) {
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder colorResId(int colorId) {
            this.color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

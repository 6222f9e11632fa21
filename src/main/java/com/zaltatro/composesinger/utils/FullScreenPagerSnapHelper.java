/*
 * Adds a scroll listener on attach that reports, each time the list comes to rest, the adapter
 * position of the view PagerSnapHelper would snap to.
 */
package com.zaltatro.composesinger.utils;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list one full-screen item at a time and tells the listener which adapter position the
 * list came to rest on.
 */
public class FullScreenPagerSnapHelper extends PagerSnapHelper {

    private SnapListener snapListener;

    public interface SnapListener {
        void onSnap(int position);
    }

    public void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // A null view only detaches through the superclass; no listener is added.
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || snapListener == null) return;
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                // findSnapView gives null for an empty list, so nothing is reported; settling back
                // on the same page reports that page again.
                View snapView = layoutManager == null ? null : findSnapView(layoutManager);
                if (snapView != null) {
                    snapListener.onSnap(layoutManager.getPosition(snapView));
                }
            }
        });
    }
}

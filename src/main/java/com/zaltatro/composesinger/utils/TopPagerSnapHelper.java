/*
 * Changes the snapping of FullScreenPagerSnapHelper: the child whose top edge is nearest the
 * list's padded top becomes the target and is scrolled until that edge meets it. Only the vertical
 * axis is used.
 */
package com.zaltatro.composesinger.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a vertical list one item at a time with the item's top at the list's top (items may be
 * shorter than the list), and tells the listener which adapter position the list came to rest on.
 */
public class TopPagerSnapHelper extends FullScreenPagerSnapHelper {

    private OrientationHelper helper;

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // The vertical helper is cached and rebuilt only when a different layout manager comes in,
        // since its offsets belong to one layout manager.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        OrientationHelper h = getHelper(layoutManager);
        // Positive when the child sits below the padded top: a child at 340 with 40 px top padding
        // scrolls 300 px up; x is always 0.
        return new int[]{0, h.getDecoratedStart(targetView) - h.getStartAfterPadding()};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper h = getHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            // Strict less-than keeps the earlier child on a tie; with no children null is
            // returned.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }
}

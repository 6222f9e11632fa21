package com.zaltatro.composesinger.ui.universe.production;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that brings the target item to the top of the list.
 */
public final class TopSnapSmoothScroller extends LinearSmoothScroller {
   public TopSnapSmoothScroller(Context context) {
      super(context);
   }

   // Snaps the target view to the start (top) of the list.
   @Override
   protected int getVerticalSnapPreference() {
      // LinearSmoothScroller.SNAP_TO_START.
      return -1;
   }
}

/*
 * Static helpers for production lists. One finds the first visible adapter position across
 * staggered-grid and linear layout managers; the other maps a page-source key to the tab label
 * that ProductionListFragment2 sends in its trace reports.
 */
package com.zaltatro.composesinger.ui.universe.production;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class UniverseUtilsKt {

    /**
     * A staggered grid uses element 0 of the array returned by b(null), and a linear manager uses
     * its first visible position. Any other manager, or none, yields 0.
     */
    public static final int getFirstVisiblePosition(RecyclerView recyclerView) {
        int firstVisiblePosition = 0;
        Object layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] staggeredGridLayoutManager = ((StaggeredGridLayoutManager)layoutManager).b((int[])null);
            firstVisiblePosition = staggeredGridLayoutManager[0];
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisiblePosition;
    }

    public static final String getTabTitle(String str) {
        // Keys not listed yield an empty string. A null key throws NullPointerException, because a
        // switch on a String calls hashCode on it.
        switch (str) {
            case "universe_follow":
                return "宇宙-关注tab";
            case "search_production":
                return "搜索结果-作品tab";
            case "mine_like":
                return "主态基地-喜欢";
            case "universe_recommend":
                return "宇宙-推荐tab";
            case "user_like":
                return "客态基地-喜欢";
            case "user_production":
                return "客态基地-作品";
            case "mine_production":
                return "主态基地-作品";
            default:
                break;
        }
        return "";
    }
}

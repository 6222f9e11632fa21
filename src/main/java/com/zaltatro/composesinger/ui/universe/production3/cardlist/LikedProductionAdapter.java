/*
 * Card adapter for the liked-productions list: it turns the header on and turns both the more
 * button and the like button off by returning fixed values.
 */
package com.zaltatro.composesinger.ui.universe.production3.cardlist;

import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;

/**
 * 用户点赞的成品 Adapter。
 */
public final class LikedProductionAdapter extends ProductionCardAdapter {

    @Override
    public boolean isHeaderVisible() { return true; }

    @Override
    public boolean isMoreButtonVisible() {
        return false;
    }

    @Override
    public boolean isLikeButtonVisible() {
        return false;
    }
}

/*
 * Fixes the shared production card adapter's options for a user's list: no header, no more button,
 * and a visible like button. Each override returns a constant.
 */
package com.zaltatro.composesinger.ui.universe.production3.cardlist;

import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;

/**
 * 用户主页的作品 Adapter：作者就是页面的主人，不显示头部，可以点赞
 */
public final class UserProductionAdapter extends ProductionCardAdapter {

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isMoreButtonVisible() {
        return false;
    }

    @Override
    public boolean isLikeButtonVisible() {
        return true;
    }
}

/*
 * Sets the shared card adapter up for the owner's own drafts: header and like button hidden, more
 * button shown, and isAiSingerSelf always true. Each override returns a constant.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;

/**
 * 我的-草稿 Adapter：自己的作品，不显示头部和点赞，更多按钮里可以删除
 */
public final class MineProductionAdapter2 extends ProductionCardAdapter {

  @Override
  public boolean isHeaderVisible() {
    return false;
  }

  @Override
  public boolean isMoreButtonVisible() {
    return true;
  }

  @Override
  public boolean isLikeButtonVisible() {
    return false;
  }

  @Override
  public boolean isAiSingerSelf() {
    return true;
  }
}

/*
 * Sets up the shared production card list for search results: each card shows its header, and the
 * more and like buttons stay hidden.
 */
package com.zaltatro.composesinger.ui.universe.production3.search;

import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;

/**
 * @description 搜索创作列表Adapter
 */
public final class SearchProductionAdapter extends ProductionCardAdapter {

  @Override
  public boolean isHeaderVisible() {
    return true;
  }

  @Override
  public boolean isMoreButtonVisible() {
    return false;
  }

  @Override
  public boolean isLikeButtonVisible() {
    return false;
  }
}

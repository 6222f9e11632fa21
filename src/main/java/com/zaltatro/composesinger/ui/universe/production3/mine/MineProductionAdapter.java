/*
 * Configures production cards to show the header and like button and hide the more button;
 * MineLikeFragment builds its list with it.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;

/**
 * 我的-作品 Adapter
 */
public final class MineProductionAdapter extends ProductionCardAdapter {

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
    return true;
  }
}

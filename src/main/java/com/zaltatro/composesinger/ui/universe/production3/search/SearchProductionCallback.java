/*
 * Implements the production list view contract for search with mostly empty callbacks: loading,
 * hiding and page-loaded do nothing. The only active callback switches load-more off on the module
 * it receives, whatever the enable flag says.
 */
package com.zaltatro.composesinger.ui.universe.production3.search;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionListView;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.ProductionEntity;

/**
 * @description 更新搜索结果页面加载数据接口
 */
public final class SearchProductionCallback implements ProductionListView {
  @Override
  public void showLoading() {
  }

  @Override
  public void onPageLoaded(MidPlatformListData<ProductionEntity> dataList, ProductionDetailAdapter mAdapter) {
  }

  @Override
  public void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enable) {
    loadMoreModule.setEnableLoadMore(false);
  }

  @Override
  public void hideLoading() {
  }
}

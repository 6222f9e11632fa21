/*
 * Loads pages of the logged-in user's productions for a detail list and puts them into a
 * ProductionDetailAdapter. hideLoading issues the request, reading the page and page length from
 * the shared pageInfo, and onPageLoaded places the result in the adapter, replacing the list on
 * the first page and appending otherwise, then sets load-more from isNext. The loader reads
 * pageInfo but never advances it, so paging stays with the caller.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionListView;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 我的-点赞作品数据加载器
 */
public final class MineLikeLoader implements ProductionListView {

  private final ProductionViewModel universeViewModel;

  private final PageInfo pageInfo;

  /**
   * Both arguments are checked for null and stored; pageInfo is kept by reference, so page changes
   * made by its owner apply to the next request.
   */
  public MineLikeLoader(ProductionViewModel universeViewModel, PageInfo pageInfo) {
    Intrinsics.checkNotNullParameter(universeViewModel, "universeViewModel");
    Intrinsics.checkNotNullParameter(pageInfo, "pageInfo");
    this.universeViewModel = universeViewModel;
    this.pageInfo = pageInfo;
  }

  /**
   * Nothing happens when loading starts; requests go out from hideLoading.
   */
  @Override
  public void showLoading() {
  }

  @Override
  public void hideLoading() {
    final UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
    // Without a logged-in user, or with a null id, the fixed id 2147483647 is used.
    String userId = "2147483647";
    if (userInfo != null && userInfo.getUserId() != null) {
      userId = userInfo.getUserId();
    }
    universeViewModel.loadProductionsByUser(
        new PageParam(pageInfo.getPage(), pageInfo.getPageLen()),
        userId);
  }

  @Override
  public void onPageLoaded(MidPlatformListData<ProductionEntity> data,
      ProductionDetailAdapter adapter) {
    if (data != null && data.getList() != null) {
      final List<ProductionEntity> dataList = data.getList();
      // The first page replaces the list with a mutable copy; later pages are appended.
      if (pageInfo.isFirstPage()) {
        if (adapter != null) {
          adapter.setNewInstance(CollectionsKt.toMutableList(dataList));
        }
      } else {
        if (adapter != null) {
          adapter.addData(dataList);
        }
      }
    }
    // Only isNext == 1 keeps load-more open; a null response or any other value ends paging.
    final boolean hasMoreData = data != null && data.isNext() == 1;
    if (hasMoreData) {
      if (adapter != null) {
        final BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
          loadMoreModule.loadMoreComplete();
        }
      }
    } else {
      if (adapter != null) {
        final BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
          loadMoreModule.loadMoreEnd(false);
        }
      }
    }
  }

  @Override
  public void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enabled) {
    Intrinsics.checkNotNullParameter(loadMoreModule, "loadMoreModule");
    // true keeps load-more open for the next page, false marks the list as ended.
    if (enabled) {
      loadMoreModule.loadMoreComplete();
    } else {
      loadMoreModule.loadMoreEnd(false);
    }
  }
}

/*
 * Loads a user's liked productions page by page into a detail adapter through the
 * ProductionListView callbacks. hideLoading sends the request for the page held in the shared
 * PageInfo, onPageLoaded fills the adapter and sets its load-more state, and setLoadMoreEnabled
 * sets that same state directly. The PageInfo is only read here, never advanced, so whoever owns
 * it decides which page is requested next.
 */
package com.zaltatro.composesinger.ui.universe.production3.cardlist;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionListView;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * 用户点赞成品列表的分页加载。
 */
public final class LikedProductionLoader implements ProductionListView {
    private final ProductionViewModel viewModel;
    private final PageInfo pageInfo;
    private final String userId;

    public LikedProductionLoader(ProductionViewModel universeViewModel, PageInfo pageInfo, String userId) {
        this.viewModel = universeViewModel;
        this.pageInfo = pageInfo;
        this.userId = userId;
    }

    @Override
    public void showLoading() { }

    /**
     * The request goes out from hideLoading, not showLoading; a null userId is replaced by a fixed
     * fallback id string.
     */
    @Override
    public void hideLoading() {
        // 请求当前页的点赞成品
        viewModel.loadProductionsByUser(
                new PageParam(pageInfo.getPage(), pageInfo.getPageLen()),
                userId != null ? userId : "2147483647"
        );
    }

    /**
     * The first page replaces the adapter list and later pages append; a null result or null list
     * leaves the data as it is but still runs the load-more step.
     */
    @Override
    public void onPageLoaded(MidPlatformListData<ProductionEntity> param, ProductionDetailAdapter adapter) {
        if (param != null) {
            List<ProductionEntity> list = param.getList();
            if (list != null) {
                if (pageInfo.isFirstPage()) {
                    if (adapter != null) adapter.setNewInstance(CollectionsKt.toMutableList(list));
                } else {
                    if (adapter != null) adapter.addData(list);
                }
            }
        }
        // Load-more stays open only when isNext equals 1; otherwise, including a null result, it
        // is ended with loadMoreEnd(false).
        if (param != null && param.isNext() == 1) {
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) loadMoreModule.loadMoreComplete();
            }
        } else {
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) loadMoreModule.loadMoreEnd(false);
            }
        }
    }

    /**
     * loadMoreModule is dereferenced without a check, so callers must pass a non-null module; true
     * completes the current load so more can be requested, false ends loading.
     */
    @Override
    public void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enabled) {
        if (enabled) {
            loadMoreModule.loadMoreComplete();
        } else {
            loadMoreModule.loadMoreEnd(false);
        }
    }
}

/*
 * Loads a user's own productions page by page into a detail adapter through the ProductionListView
 * callbacks. hideLoading requests the page held in the shared PageInfo, and onPageLoaded fills the
 * adapter, then decides whether more pages remain from the page size, the reported total and the
 * adapter's item count. setLoadMoreEnabled sets the same load-more state directly. The PageInfo is
 * only read here, never advanced, so its owner controls which page is requested.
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
 * 用户成品列表的分页加载。
 */
public final class UserProductionLoader implements ProductionListView {
    private final ProductionViewModel viewModel;
    private final PageInfo pageInfo;
    private final String userId;

    public UserProductionLoader(ProductionViewModel universeViewModel, PageInfo pageInfo, String userId) {
        this.viewModel = universeViewModel;
        this.pageInfo = pageInfo;
        this.userId = userId;
    }

    @Override
    public void showLoading() { }

    /**
     * The request goes out from hideLoading, not showLoading, and passes userId as stored, even
     * when it is null.
     */
    @Override
    public void hideLoading() {
        // 请求当前页的用户成品
        viewModel.loadUserProductions(
                new PageParam(pageInfo.getPage(), pageInfo.getPageLen()),
                userId
        );
    }

    /**
     * The first page replaces the adapter list and later pages append; a null result or list
     * leaves the data as it is but still runs the load-more check.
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
        List<ProductionEntity> adapterData = adapter != null ? adapter.getData() : null;
        // The loaded count is the adapter's item count after this page was added, and is 0 when
        // there is no adapter.
        int loadedCount = adapterData != null ? adapterData.size() : 0;
        List<ProductionEntity> pageList = param != null ? param.getList() : null;
        int pageSize = pageList != null ? pageList.size() : 0;
        // More pages are assumed only when this page is full and either the total is 0 or the
        // total exceeds the loaded count. With pageLen 10: 10 items, total 35 and 30 loaded keeps
        // load-more open; 10 items, total 30 and 30 loaded ends it; a null result ends it.
        boolean hasNext = pageSize >= pageInfo.getPageLen()
                && ((param != null && param.getTotal() == 0)
                || (param == null ? 0 : param.getTotal()) > loadedCount);
        if (hasNext) {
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
     * completes the current load, false ends loading.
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

/*
 * Implements the production list view callbacks for a detail list screen. showLoading reveals the
 * toolbar's right item, and hideLoading asks the view model for recommended productions at the
 * page held in the shared PageInfo. onPageLoaded then puts a response into the adapter and sets
 * the load-more footer state. The PageInfo belongs to the caller and is only read here, never
 * advanced, so the caller must set the page before hideLoading and keep it unchanged until the
 * matching onPageLoaded, because isFirstPage decides between replacing and appending.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.databinding.FragmentProductionDetailListBinding;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionListView;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MineProductionPresenter implements ProductionListView {

    private final FragmentProductionDetailListBinding binding;
    private final ProductionViewModel universeViewModel;
    /**
     * Paging cursor shared with the caller; read for the page number, page length and first-page
     * test, but not modified here.
     */
    private final PageInfo pageInfo;

    public MineProductionPresenter(FragmentProductionDetailListBinding binding, ProductionViewModel universeViewModel,
                            PageInfo pageInfo) {
        this.binding = binding;
        this.universeViewModel = universeViewModel;
        this.pageInfo = pageInfo;
    }

    @Override
    public void showLoading() {
        if (binding != null) {
            CustomerToolbar toolbar = binding.toolbar;
            if (toolbar != null) {
                toolbar.setRightItemVisibility(true);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Sends the current page and length; for example page 3 with length 20 becomes
        // PageParam(3, 20). The results do not return from this call but arrive later through
        // onPageLoaded.
        universeViewModel.loadRecommendedProductions(new PageParam(pageInfo.getPage(), pageInfo.getPageLen()));
    }

    @Override
    public void onPageLoaded(MidPlatformListData<ProductionEntity> data, ProductionDetailAdapter adapter) {
        if (data != null) {
            List<ProductionEntity> list = data.getList();
            if (list != null) {
                // The first page replaces the adapter contents with a mutable copy, and later
                // pages append, so a stale first-page flag would wipe rows or duplicate them.
                if (pageInfo.isFirstPage()) {
                    if (adapter != null) {
                        adapter.setNewInstance(CollectionsKt.toMutableList(list));
                    }
                } else {
                    if (adapter != null) {
                        adapter.addData(list);
                    }
                }
            }
        }
        // Only an isNext of exactly 1 keeps load-more open; a null response or any other value,
        // such as 0 or 2, ends it.
        boolean hasMore = data != null && data.isNext() == 1;
        if (hasMore) {
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) {
                    loadMoreModule.loadMoreComplete();
                }
            }
        } else {
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) {
                    loadMoreModule.loadMoreEnd(false);
                }
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enable) {
        if (enable) {
            // Unlike onPageLoaded, this uses the module without a null check, so callers must pass
            // a non-null module.
            loadMoreModule.loadMoreComplete();
        } else {
            loadMoreModule.loadMoreEnd(false);
        }
    }

}

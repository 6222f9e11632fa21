/*
 * Implements the production list view callbacks for a list that is fetched through the shared
 * production view model. showLoading reveals the toolbar's right item, and hideLoading requests
 * the page held in the caller's PageInfo. onPageLoaded replaces or appends adapter rows and sets
 * the load-more state. It then walks the same entities to gather production ids and distinct user
 * ids, resets each user's relation, and asks the universe view model for id-based and extra
 * content data. PageInfo is only read here, so the caller must keep its page fixed between a
 * request and its result.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.databinding.FragmentProductionDetailListBinding;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionListView;
import com.zaltatro.composesinger.viewmodel.ProductionSharedViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MineSharedProductionPresenter implements ProductionListView {

    private final FragmentProductionDetailListBinding binding;
    private final ProductionViewModel universeViewModel;
    private final ProductionSharedViewModel productionSharedViewModel;
    /**
     * Paging cursor owned by the caller; only read here.
     */
    private final PageInfo pageInfo;

    public MineSharedProductionPresenter(FragmentProductionDetailListBinding binding, ProductionViewModel universeViewModel,
                                  ProductionSharedViewModel productionSharedViewModel, PageInfo pageInfo) {
        this.binding = binding;
        this.universeViewModel = universeViewModel;
        this.productionSharedViewModel = productionSharedViewModel;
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
        // Requests the page through the shared view model. universeViewModel is used only for the
        // follow-up loads after a page arrives.
        productionSharedViewModel.queryProductionList(new PageParam(pageInfo.getPage(), pageInfo.getPageLen()));
    }

    @Override
    public void onPageLoaded(MidPlatformListData<ProductionEntity> data, ProductionDetailAdapter adapter) {
        if (data != null) {
            List<ProductionEntity> list = data.getList();
            if (list != null) {
                // First page: the adapter gets a mutable copy of the list. Later pages are
                // appended. Either way the adapter holds the same entity objects that the loop
                // below changes.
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
        // Only an isNext of exactly 1 keeps load-more open; null data or any other value ends it.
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
        // Production ids keep their order and any duplicates. User ids go into a LinkedHashSet, so
        // each user appears once in first-seen order; for example, productions by users 7, 9 and 7
        // give [7, 9].
        List<String> productionIds = new ArrayList<>();
        Set<Long> userIds = new LinkedHashSet<>();
        if (data != null) {
            List<ProductionEntity> list = data.getList();
            if (list != null) {
                for (ProductionEntity productionEntity : list) {
                    String productionId = productionEntity.getId();
                    // An entry without an id is left out of the id list, but its user is still
                    // collected.
                    if (productionId != null) {
                        productionIds.add(productionId);
                    }
                    GUser user = productionEntity.getUser();
                    if (user != null) {
                        long userId = user.getUserId();
                        userIds.add(userId);
                        // Sets the relation to -1 on the user objects inside the entities, so
                        // adapter rows bound from them read -1.
                        user.setRelation(-1);
                    }
                }
            }
        }
        // The follow-up loads run only if at least one production id was found. An empty page, or
        // one whose entries all lack ids, triggers neither load, even when users were collected.
        if (!productionIds.isEmpty()) {
            universeViewModel.loadProductionIdList(productionIds);
            // User ids are turned into a mutable list in set order and sent along with the same
            // production ids.
            universeViewModel.loadContentExtInfo(CollectionsKt.toMutableList(userIds), productionIds);
        }
    }

    @Override
    public void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enable) {
        if (enable) {
            // The module is used without a null check, so callers must pass a non-null one.
            loadMoreModule.loadMoreComplete();
        } else {
            loadMoreModule.loadMoreEnd(false);
        }
    }

}

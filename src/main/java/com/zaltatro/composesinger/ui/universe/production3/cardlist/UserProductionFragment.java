/*
 * Shows the productions a user has made as a paged card list and opens the detail list when a card
 * is tapped. requestData asks the universe view model for the page held in the base class's page
 * info, and showListData caches each returned page, replaces or appends the adapter data, posts
 * the reported total and works out whether more pages remain. Unlike the liked list, that decision
 * ignores isNext and compares the page size, the reported total and the size of the base class's
 * production map. The empty view gets a no-data state whose reload action runs onLazyLoad again.
 */
package com.zaltatro.composesinger.ui.universe.production3.cardlist;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionCardListBinding;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionListFragment;
import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailListFragment;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户成品列表 Fragment，点击 item 进入详情页。
 */
public final class UserProductionFragment extends
        BaseProductionListFragment<FragmentProductionCardListBinding> {

    /**
     * Runs the base setup, then, when an adapter exists, registers a click handler that opens the
     * detail list at the tapped card.
     */
    @Override
    protected void initData() {
        super.initData();
        ProductionCardAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setOnItemClickListener((ad, view, position) -> {
                // Returns early when FastClickUtil reports a fast click, so a quick repeat tap
                // does not start a second navigation.
                if (FastClickUtil.INSTANCE.isFastClick(view)) return;
                ProductionCardAdapter currentAdapter = getAdapter();
                // The load-more status is taken from the adapter fetched at click time and is
                // passed as null when there is no adapter or module.
                BaseLoadMoreModule loadMoreModule = currentAdapter != null ? currentAdapter.getLoadMoreModule() : null;
                // The detail screen gets a new ArrayList holding the current cards, plus the
                // source tag, tapped position, user id, current page and page length, so it can
                // keep paging from where this list stopped.
                Bundle arguments = ProductionDetailListFragment.Companion.buildArguments(
                        new ArrayList<>(adapter.getData()),
                        getSourceTag(),
                        position,
                        getUserId(),
                        getPageInfo().getPage(),
                        getPageInfo().getPageLen(),
                        loadMoreModule != null
                                ? loadMoreModule.getLoadMoreStatus()
                                : null
                );
                // Goes to the detail destination through the production-detail action with the
                // built arguments and no navigation options or extras.
                FragmentNavKt.navigateSafely(
                        androidx.navigation.fragment.NavHostFragment.findNavController(UserProductionFragment.this),
                        R.id.action_production_detail,
                        arguments,
                        null,
                        null);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_production_card_list;
    }

    /**
     * Registers the no-data state with its text, reload label and image, and sets a vertical bias
     * of 0.2 on the view that addState returns when it is not null.
     */
    @Override
    public void setupAdapterView() {
        CommonEmptyView e = getEmptyView();
        if (e != null) {
            CommonEmptyView emptyView = e.addState(
                    CommonEmptyView.STATE_DEFAULT_NO_DATA,
                    CommonEmptyView.State.createReloadActionState(
                            R.string.no_data,
                            R.string.reload,
                            R.drawable.img_no_data
                    )
            );
            if (emptyView != null) {
                emptyView.setVerticalBias(0.2f);
            }
        }
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        // Any click on the empty view runs onLazyLoad again; the view, state and click type are
        // not looked at.
        return (view, state, clickType) -> onLazyLoad();
    }

    /**
     * Switches the empty view to the no-data state registered in setupAdapterView, whatever
     * refreshSuccess is.
     */
    @Override
    public void updateEmptyState(boolean refreshSuccess) {
        CommonEmptyView emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA);
        }
    }

    @Override
    public void requestData() {
        // The user id is passed as getUserId returns it, with no fallback value for null.
        getUniverseViewModel().loadUserProductions(
                new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()),
                getUserId()
        );
    }

    @Override
    public void showListData(MidPlatformListData<ProductionEntity> listData) {
        if (listData != null) {
            List<ProductionEntity> productions = listData.getList();
            if (productions != null) {
                // Each returned page is handed to cacheProductions before the adapter is updated.
                cacheProductions(productions);
                // The first page replaces the adapter contents with a mutable copy of the list;
                // later pages are appended to what is already shown.
                if (getPageInfo().isFirstPage()) {
                    ProductionCardAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setNewInstance(CollectionsKt.toMutableList(productions));
                    }
                } else {
                    ProductionCardAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.addData(productions);
                    }
                }
                // Posts the reported total under the user-production count event key; this happens
                // only when a list was returned.
                getEventViewModel().postData(
                        "EVENT_UPDATE_USER_PRODUCTION_COUNT",
                        Integer.valueOf(listData.getTotal())
                );
            }
        }
        // 以已缓存的成品数量判断是否还有更多数据
        int loadedCount = getProductionMap().size();
        // A null result or null list counts as a page of size 0, which always ends loading.
        List<ProductionEntity> pageList = listData != null ? listData.getList() : null;
        int pageSize = pageList != null ? pageList.size() : 0;
        // More pages are assumed only when this page is full and either the total is 0 or the
        // total exceeds the production map's size. With pageLen 20: 20 items, total 45 and 40 in
        // the map keeps load-more open; 20 items, total 40 and 40 in the map ends it; 15 items
        // ends it whatever the total.
        boolean hasNext = pageSize >= getPageInfo().getPageLen()
                && ((listData != null && listData.getTotal() == 0)
                || (listData == null ? 0 : listData.getTotal()) > loadedCount);
        // loadMoreComplete lets the next page be requested, while loadMoreEnd(false) stops further
        // loading.
        if (hasNext) {
            ProductionCardAdapter adapter = getAdapter();
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) {
                    loadMoreModule.loadMoreComplete();
                }
            }
        } else {
            ProductionCardAdapter adapter = getAdapter();
            if (adapter != null) {
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                if (loadMoreModule != null) {
                    loadMoreModule.loadMoreEnd(false);
                }
            }
        }
    }

    /**
     * Returns null while the binding is null, otherwise the refresh layout from the shared
     * card-list layout.
     */
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        FragmentProductionCardListBinding b = getBinding();
        return b == null ? null : b.refreshProduction;
    }

    @Override
    public RecyclerView getRecyclerView() {
        FragmentProductionCardListBinding b = getBinding();
        return b == null ? null : b.rvProduction;
    }

    /**
     * Cards are built by UserProductionAdapter.
     */
    @Override
    public ProductionCardAdapter createAdapter() {
        return new UserProductionAdapter();
    }

    /**
     * Tag passed to the detail screen so it knows the cards came from the user's own productions.
     */
    public String getSourceTag() {
        return "user_production";
    }
}

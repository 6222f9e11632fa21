/*
 * Shows one user's liked productions as a paged card list and opens the detail list when a card is
 * tapped. requestData asks the universe view model for the page held in the base class's page
 * info, and showListData takes a returned page, caches it, replaces or appends the adapter data,
 * posts the reported total and then sets the load-more state from the isNext flag. Item clicks
 * pack the current cards, paging state and load-more status into arguments for the detail screen.
 * The empty view gets a no-data state whose reload action runs onLazyLoad again.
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
 * 用户点赞的成品列表 Fragment。
 */
public final class LikedProductionFragment extends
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
                // The load-more status is read from the adapter fetched at click time and is
                // passed as null when there is no adapter or no load-more module.
                BaseLoadMoreModule loadMoreModule = currentAdapter != null ? currentAdapter.getLoadMoreModule() : null;
                // The detail screen gets a new ArrayList holding the adapter's current items, plus
                // the source tag, tapped position, user id, current page and page length, so it
                // can show the same cards and go on paging from the same point.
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
                        androidx.navigation.fragment.NavHostFragment.findNavController(LikedProductionFragment.this),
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
        // When no user id is set, a fixed fallback id string is sent instead of null.
        String userId = getUserId();
        getUniverseViewModel().loadProductionsByUser(
                new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()),
                userId != null ? userId : "2147483647"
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
                // later pages are appended, so pages of 20 give 20, then 40, then 60 cards.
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
                // Posts the reported total under the liked-count event key; this happens only when
                // a list was returned.
                getEventViewModel().postData(
                        "EVENT_UPDATE_USER_LIKE_PRODUCTION_COUNT",
                        Integer.valueOf(listData.getTotal())
                );
            }
        }
        // Load-more stays open only when isNext equals 1; any other value or a null result ends it
        // with loadMoreEnd(false).
        if (listData != null && listData.isNext() == 1) {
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
     * Cards are built by LikedProductionAdapter, which shows the header and hides the more and
     * like buttons.
     */
    @Override
    public ProductionCardAdapter createAdapter() {
        return new LikedProductionAdapter();
    }

    /**
     * Tag passed to the detail screen so it knows the cards came from the user's liked list.
     */
    public String getSourceTag() {
        return "user_like";
    }
}

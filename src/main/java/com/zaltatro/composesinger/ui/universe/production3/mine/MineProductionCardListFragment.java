/*
 * Shows the signed-in user's own productions as cards by filling BaseProductionListFragment's
 * hooks. The refresh layout, list, adapter and empty view come from this layout. requestData asks
 * the universe view model for a page, and showListData takes each page that comes back. A tapped
 * card opens the detail list with a copy of the loaded cards, the position and the paging state,
 * so the detail page can keep paging from there. Logging in reloads the list, and logging out
 * clears it.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentMineProductionCardListBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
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
 * 我的-作品列表 Fragment，点击 item 进入详情页（详情页以 mine_production 继续分页）。
 */
public final class MineProductionCardListFragment extends
        BaseProductionListFragment<FragmentMineProductionCardListBinding> {

    @Override
    protected void initData() {
        super.initData();
        ProductionCardAdapter adapter = getAdapter();
        if (adapter != null) {
            // The fast-click guard drops a quick repeated tap, so one card opens only one detail
            // page.
            adapter.setOnItemClickListener((ad, view, position) -> {
                if (FastClickUtil.INSTANCE.isFastClick(view)) return;
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                // The adapter data is copied into a new list before being passed on. The load-more
                // status is null when the adapter has no load-more module.
                Bundle arguments = ProductionDetailListFragment.Companion.buildArguments(
                        new ArrayList<>(adapter.getData()),
                        getSourceTag(),
                        position,
                        getUserId(),
                        getPageInfo().getPage(),
                        getPageInfo().getPageLen(),
                        loadMoreModule != null ? loadMoreModule.getLoadMoreStatus() : null
                );
                FragmentNavKt.navigateSafely(
                        androidx.navigation.fragment.NavHostFragment.findNavController(MineProductionCardListFragment.this),
                        R.id.action_production_detail,
                        arguments,
                        null,
                        null);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_production_card_list;
    }

    @Override
    public void setupAdapterView() {
        CommonEmptyView e = getEmptyView();
        if (e != null) {
            // The no-data state offers a reload action. When addState returns null, the vertical
            // bias is simply not set.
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
        // Any click on the empty view, whatever its state or click type, reloads through
        // onLazyLoad.
        return (view, state, clickType) -> onLazyLoad();
    }

    @Override
    public void updateEmptyState(boolean refreshSuccess) {
        CommonEmptyView emptyView = getEmptyView();
        if (emptyView != null) {
            // refreshSuccess is not consulted, so the empty view switches to the no-data state
            // after both a successful and a failed refresh.
            emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA);
        }
    }

    /**
     * 我发布的（v1/opus/my_list），与详情页的 MineProductionPresenter 取同一列表。
     * Without login nothing is requested (the login check would answer an error); the refresh is finished at once.
     */
    @Override
    public void requestData() {
        // The page number and length are read from getPageInfo at call time, so whatever paging
        // state it holds decides the request.
        if (ChannelVirtualSingerKt.isLogin()) {
            getUniverseViewModel().loadRecommendedProductions(
                    new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen())
            );
        } else if (getRefreshLayout() != null) {
            // finishRefresh(0) ends the pull-to-refresh spinner with no delay. When the refresh
            // layout is absent too, nothing happens.
            getRefreshLayout().finishRefresh(0);
        }
    }

    /**
     * On login the user id is refreshed and the list reloaded; on logout the id is reset and the list cleared.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin) {
        super.onLoginStateChanged(isLogin);
        if (isLogin) {
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            // Missing user info gives a null user id before the reload.
            setUserId(userInfo == null ? null : userInfo.getUserId());
            onLazyLoad();
        } else {
            setUserId("2147483647");
            clearList();
        }
    }

    @Override
    public void showListData(MidPlatformListData<ProductionEntity> listData) {
        List<ProductionEntity> productions = listData != null ? listData.getList() : null;
        if (productions != null) {
            // The cache is updated for every page that has a list, even when the adapter is
            // missing.
            cacheProductions(productions);
            ProductionCardAdapter adapter = getAdapter();
            if (adapter != null) {
                if (getPageInfo().isFirstPage()) {
                    // The first page replaces the adapter's data with a mutable copy, and later
                    // pages are appended.
                    adapter.setNewInstance(CollectionsKt.toMutableList(productions));
                } else {
                    adapter.addData(productions);
                }
            }
            // The total is posted on every page that has a list, so listeners always receive the
            // latest count.
            getEventViewModel().postData(
                    "EVENT_UPDATE_USER_PRODUCTION_COUNT",
                    Integer.valueOf(listData.getTotal())
            );
        }
        // Same rule as the user's list: a full page and a total of 0 or above the cached count.
        int loadedCount = getProductionMap().size();
        int pageSize = productions != null ? productions.size() : 0;
        // With a page length of 20: a full page with total 55 and 40 cached means more pages. A
        // full page with total 40 and 40 cached ends the list. A short page of 15 always ends it.
        // A full page with total 0 keeps loading.
        boolean hasNext = pageSize >= getPageInfo().getPageLen()
                && (listData.getTotal() == 0 || listData.getTotal() > loadedCount);
        ProductionCardAdapter adapter = getAdapter();
        BaseLoadMoreModule loadMoreModule = adapter != null ? adapter.getLoadMoreModule() : null;
        if (loadMoreModule != null) {
            if (hasNext) {
                // loadMoreComplete lets the list ask for the next page. loadMoreEnd(false) marks
                // that no more pages follow.
                loadMoreModule.loadMoreComplete();
            } else {
                loadMoreModule.loadMoreEnd(false);
            }
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        FragmentMineProductionCardListBinding b = getBinding();
        // The binding is null outside the view's lifetime, so both view getters return null then.
        return b == null ? null : b.refreshProduction;
    }

    @Override
    public RecyclerView getRecyclerView() {
        FragmentMineProductionCardListBinding b = getBinding();
        return b == null ? null : b.rvProduction;
    }

    @Override
    public ProductionCardAdapter createAdapter() {
        return new MineProductionAdapter();
    }

    /**
     * Passed to the detail list as its source tag.
     */
    public String getSourceTag() {
        return "mine_production";
    }
}

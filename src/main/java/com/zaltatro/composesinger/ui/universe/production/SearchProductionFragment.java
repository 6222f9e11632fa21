/*
 * Shows search results as a playable production list, driven by a keyword held in an
 * activity-scoped SearchSharedViewModel. Each keyword the observer receives is stored and starts
 * onLazyLoad, which leads to requestData; a blank keyword only ends the refresh. Loaded pages
 * replace or extend the adapter and decide whether more pages may follow. A search-results report
 * is sent after every load callback and whenever the fragment resumes while visible.
 */
package com.zaltatro.composesinger.ui.universe.production;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BasePlayerAdapter;
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.viewmodel.SearchSharedViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import e.a.y;

import java.util.Collection;
import java.util.List;

public final class SearchProductionFragment extends ProductionListFragment {

    private SearchSharedViewModel searchViewModel;
    private String keyword;
    /**
     * Updated only when the first page arrives, so the reported result flag always reflects page
     * one of the latest search.
     */
    private boolean hasSearchResult;

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            fetchExtInfoInBatches();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Scoped to the activity, so any fragment of the same activity gets this same instance;
        // initListeners dereferences this field, so it must be assigned before that runs.
        searchViewModel = new ViewModelProvider((ViewModelStoreOwner) requireActivity()).get(SearchSharedViewModel.class);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The observer is bound to the view lifecycle, so it is dropped when the view is
        // destroyed; every new keyword restarts loading through onLazyLoad.
        searchViewModel.getKeywordLive().observe(getViewLifecycleOwner(), s -> {
            keyword = s;
            onLazyLoad();
        });
    }

    @Override
    public void initEmptyView(CommonEmptyView emptyView) {
        emptyView.addState(2147483642, CommonEmptyView.State.createNoActionState(R.string.search_no_data, R.drawable.img_search_no_data));
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        final SearchProductionFragment fragment = this;
        return (v, state, errorCode) -> onEmptyViewClick(fragment, v, state, errorCode);
    }

    /**
     * The view, state and error code are ignored; any tap on the empty view reruns onLazyLoad.
     */
    private static final void onEmptyViewClick(SearchProductionFragment fragment, View v, int state, int errorCode) {
        fragment.onLazyLoad();
    }

    @Override
    public void onLoadSuccess() {
        // Uses the same state key that initEmptyView registered, so the two constants must stay
        // equal.
        getEmptyView().changedState(2147483642);
    }

    @Override
    public void requestData() {
        // For a null or empty keyword nothing is requested, and the pull-to-refresh is finished
        // with a zero delay so it does not keep spinning.
        if (TextUtils.isEmpty(keyword)) {
            FragmentProductionListBinding binding = getBinding();
            if (binding != null) {
                SmartRefreshLayout smartRefreshLayout = binding.refreshProduction;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(0);
                }
            }
            return;
        }
        getUniverseViewModel().loadProductionsByKeyword(new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()), keyword);
    }

    @Override
    public void playAt(int position) {
        // 掩码 2：第二个参数取默认值
        BasePlayerAdapter.controlMusic$default((BasePlayerAdapter) getProductionAdapter(), position, false, 2, null);
    }

    @Override
    public void onListLoaded(MidPlatformListData<ProductionEntity> list) {
        if (list != null) {
            List<ProductionEntity> productions = list.getList();
            if (productions != null) {
                cacheProductions(productions);
                enqueueSongs(productions);

                //添加数据
                if (getPageInfo().isFirstPage()) {
                    getProductionAdapter().setNewInstance(e.a.i.c((Collection) productions));
                    hasSearchResult = !productions.isEmpty();
                } else {
                    getProductionAdapter().addData((Collection) productions);
                }

                //设置加载更多
                int loadedSize = getSongs().size();
                // No further page is expected when this page is shorter than the page length, or
                // when a nonzero total is no larger than getSongs().size() read after
                // enqueueSongs; e.g. with page length 20, a 12-item page takes the first branch,
                // as does a full 20-item page when total is 40 and 40 songs are held. A total of 0
                // leaves only the short-page test.
                if (productions.size() < getPageInfo().getPageLen() || (list.getTotal() != 0 && list.getTotal() <= loadedSize)) {
                    com.chad.library.adapter.base.g.b_2.a(getProductionAdapter().getLoadMoreModule(), false, 1, null);
                } else {
                    getProductionAdapter().getLoadMoreModule().h();
                }
            }
        }
        // Runs even when the list or its items are null, so a report follows every load callback.
        fetchExtInfoInBatches();
    }

    @Override
    public void updateVisibility(boolean isVisible) {
        super.updateVisibility(isVisible);
        // Passes isPageVisible() rather than the incoming flag, unlike the two user list
        // fragments.
        getMainPlayer().setCurrentPlayer(isPageVisible());
    }

    /**
     * 上报搜索结果页埋点
     */
    private void fetchExtInfoInBatches() {
        // kw1 comes from the view model's current keyword, not the keyword field; svar1 follows
        // hasSearchResult and svar2 is always the songs label.
        BiDataReportUtil.INSTANCE.biDataReportTrace(
                BiData.INSTANCE.getSearchResultsPage(),
                y.b(
                        new e.l_2<>("kw1", searchViewModel.getCurrentKeyword()),
                        new e.l_2<>("svar1", hasSearchResult ? "有搜索结果" : "无搜索结果"),
                        new e.l_2<>("svar2", "歌曲")
                )
        );
    }

    @Override
    public String getPageSource() {
        // Matches the "search_production" key in ProductionTabTitles.
        return "search_production";
    }

    @Override
    public boolean isLoopMode() {
        return true;
    }
}

/*
 * Shows paged production search results for the keyword published by an activity-scoped
 * SearchSharedViewModel. Each keyword change stores the keyword and calls onLazyLoad. requestData
 * then asks the universe view model for the current page, or only ends the refresh when there is
 * no keyword. showListData replaces the list on the first page and appends on later pages, decides
 * whether more pages remain, and sends a search-results report through loadNextPage. Tapping a
 * card opens the production detail screen with just that item.
 */
package com.zaltatro.composesinger.ui.universe.production3.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentSearchProductionBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionListFragment;
import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.viewmodel.SearchSharedViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.datacollect.bi.use.BiEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.List;

/**
 * @description 搜索结果页面 歌曲
 */
public final class SearchProductionFragment extends BaseProductionListFragment<FragmentSearchProductionBinding> {

  /**
   * Scoped to the activity, so it carries the keyword set by other screens in the same activity;
   * it is assigned in initViews, and initListeners and loadNextPage dereference it, so they need
   * initViews to have run first.
   */
  private SearchSharedViewModel searchViewModel;
  /**
   * The last keyword received from the view model; while it is null or empty, requestData sends no
   * request.
   */
  private String keyword;
  /**
   * Set only when a first page arrives, so later pages never change it; it chooses the svar1 label
   * in the report.
   */
  private boolean hasResults;

  /**
   * When isVisible() holds on this call, the search results page report is sent again.
   */
  @Override
  public void onResume() {
    super.onResume();

    // isVisible() is false while the fragment is hidden or its view is not attached, so resuming
    // in that state sends nothing.
    if (isVisible()) {
      loadNextPage();
    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    searchViewModel = new ViewModelProvider(requireActivity()).get(SearchSharedViewModel.class);
  }


  @Override
  protected void initData() {
    super.initData();
    ProductionCardAdapter adapter = getAdapter();
    if (adapter != null) {
      adapter.setOnItemClickListener((baseAdapter, view, position) -> {
        if (FastClickUtil.INSTANCE.isFastClick(view)) {
          return;
        }
        ProductionCardAdapter cardAdapter = getAdapter();
        ProductionEntity entity = cardAdapter == null ? null : (ProductionEntity) cardAdapter.getItem(position);
        if (entity != null) {
          Bundle bundle = new Bundle();
          // The detail screen receives a one-item list holding only the tapped production, tagged
          // as coming from search.
          bundle.putParcelableArrayList("DATA_LIST", CollectionsKt.arrayListOf(entity));
          bundle.putString("PRODUCTION_TAG", "search_production");
          NavController navController = FragmentNavKt.findNavController(this);
          // If no NavController is found, the tap does nothing.
          if (navController != null) {
            FragmentNavKt.navigateSafely(navController, R.id.action_production_detail, bundle, null, null);
          }
        }
      });
    }
  }


  @Override
  protected void initListeners() {
    super.initListeners();
    searchViewModel.getKeywordLive().observe(getViewLifecycleOwner(), new Observer() {
      @Override
      public final void onChanged(Object o) {
        String s1 = (String) o;
        // The keyword is stored before onLazyLoad runs because requestData reads this field.
        keyword = s1;
        onLazyLoad();
      }
    });
  }

  @Override
  public void setupAdapterView() {
    CommonEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      // state key of the "no search data" empty view
      emptyView.addState(2147483642,
              CommonEmptyView.State.createNoActionState(R.string.search_no_data, R.drawable.img_search_no_data));
    }
  }

  @Override
  public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
    // Tapping the empty view starts the load again for the current keyword.
    return (view, first, second) -> {
      onLazyLoad();
    };
  }

  @Override
  public void updateEmptyState(boolean isEmpty) {
    CommonEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      // The isEmpty flag is not consulted; every call switches to the state registered in
      // setupAdapterView.
      emptyView.changedState(2147483642);
    }
  }

  @Override
  public void requestData() {
    // TextUtils.isEmpty treats null and an empty string alike, and both only end the refresh at
    // once, with delay 0, without any request.
    if (TextUtils.isEmpty(keyword)) {
      FragmentSearchProductionBinding binding = getBinding();
      if (binding != null) {
        SmartRefreshLayout smartRefreshLayout = binding.refreshProduction;
        if (smartRefreshLayout != null) {
          smartRefreshLayout.finishRefresh(0);
        }
      }
      return;
    }
    // The page number and page length both come from getPageInfo().
    getUniverseViewModel().searchProductions(new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()), keyword);
  }

  @Override
  public void showListData(MidPlatformListData<ProductionEntity> data) {
    if (data != null) {
      List<ProductionEntity> list = data.getList();
      if (list != null) {
        List<ProductionEntity> it = list;
        // Each page is cached before it reaches the adapter, so the getProductionMap() size read
        // below already includes it.
        cacheProductions(it);
        // The first page replaces the adapter data with a mutable copy and records whether any
        // result exists; later pages are appended.
        if (getPageInfo().isFirstPage()) {
          ProductionCardAdapter adapter = getAdapter();
          if (adapter != null) {
            adapter.setNewInstance(CollectionsKt.toMutableList(it));
          }
          hasResults = !it.isEmpty();
        } else {
          ProductionCardAdapter adapter2 = getAdapter();
          if (adapter2 != null) {
            adapter2.addData(it);
          }
        }
      }
    }
    int size = getProductionMap().size();
    int size2;
    List<ProductionEntity> list2;
    if (data != null && (list2 = data.getList()) != null) {
      size2 = list2.size();
    } else {
      size2 = 0;
    }
    // More pages are expected only when this page was full and the total is either 0 or still
    // above the cached count. For example, with a page length of 20, a page of 20, a total of 50
    // and 40 cached, loadMoreComplete runs. A page of 15 instead calls loadMoreEnd(false), and so
    // does a total of 50 with 60 cached.
    if (size2 >= getPageInfo().getPageLen()
            && ((data != null && data.getTotal() == 0) || (data == null ? 0 : data.getTotal()) > size)) {
      ProductionCardAdapter adapter3 = getAdapter();
      if (adapter3 != null) {
        BaseLoadMoreModule loadMoreModule = adapter3.getLoadMoreModule();
        if (loadMoreModule != null) {
          loadMoreModule.loadMoreComplete();
        }
      }
    } else {
      ProductionCardAdapter adapter4 = getAdapter();
      if (adapter4 != null) {
        BaseLoadMoreModule loadMoreModule2 = adapter4.getLoadMoreModule();
        if (loadMoreModule2 != null) {
          loadMoreModule2.loadMoreEnd(false);
        }
      }
    }
    // The report is sent for every delivered page, first or later, and also when data is null.
    loadNextPage();
  }

  @Override
  public SmartRefreshLayout getRefreshLayout() {
    FragmentSearchProductionBinding binding = getBinding();
    if (binding == null) {
      return null;
    }
    SmartRefreshLayout smartRefreshLayout = binding.refreshProduction;
    return smartRefreshLayout;
  }


  @Override
  public RecyclerView getRecyclerView() {
    FragmentSearchProductionBinding binding = getBinding();
    if (binding == null) {
      return null;
    }
    RecyclerView recyclerView = binding.rvProduction;
    return recyclerView;
  }


  @Override
  public ProductionCardAdapter createAdapter() {
    return new SearchProductionAdapter();
  }

  /**
   * Sends the search-results page event with the view model's current keyword as kw1, a
   * found-or-not label chosen by hasResults as svar1, and a fixed category label as svar2; it
   * loads no data itself.
   */
  private final void loadNextPage() {
    BiDataReportUtil util = BiDataReportUtil.INSTANCE;
    BiEvent searchResultsPage = BiData.INSTANCE.getSearchResultsPage();
    Pair[] params2Arr = new Pair[3];
    params2Arr[0] = new Pair<>("kw1", searchViewModel.getCurrentKeyword());
    params2Arr[1] = new Pair<>("svar1", hasResults ? "有搜索结果" : "无搜索结果");
    params2Arr[2] = new Pair<>("svar2", "歌曲");
    util.biDataReportTrace(searchResultsPage, MapsKt.hashMapOf(params2Arr));
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_production;
  }
}

/*
 * Shows the logged-in user's liked productions as a paged card list and keeps it in step with
 * login state. requestData asks the universe view model for one page of productions by user, and
 * showListData takes that page, replacing the list on the first page and appending otherwise, then
 * sets the load-more footer from isNext. Tapping a card opens the detail list with the loaded
 * items and paging state, and tapping the like icon toggles the like locally before telling the
 * shared view model. The empty view setup, its click listener and updateEmptyState all use one
 * state id, 2147483640.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionCardListBinding;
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
 * 我的-点赞
 */
public final class MineLikeFragment extends
    BaseProductionListFragment<FragmentProductionCardListBinding> {

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_production_card_list;
  }

  @Override
  protected void initData() {
    super.initData();
    // Both listeners are attached only here; if no adapter exists at this point, neither click is
    // handled.
    final ProductionCardAdapter adapter = getAdapter();
    if (adapter != null) {
      adapter.setOnItemClickListener((quickAdapter, v, position) -> {
        // Taps that FastClickUtil flags as too quick are dropped, so a burst of taps navigates
        // once.
        if (FastClickUtil.INSTANCE.isFastClick(v)) {
          return;
        }
        final UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        final ProductionCardAdapter currentAdapter = getAdapter();
        final BaseLoadMoreModule loadMoreModule =
            currentAdapter == null ? null : currentAdapter.getLoadMoreModule();
        // The detail screen gets a copy of the current items, the source key from loadNextPage,
        // the tapped position, the user id, the current page and page length, and the load-more
        // status, so it receives the same list and the paging position this one reached.
        final Bundle bundle = ProductionDetailListFragment.Companion
            .buildArguments(new ArrayList<>(adapter.getData()), loadNextPage(), position,
                userInfo == null ? null : userInfo.getUserId(),
                getPageInfo().getPage(),
                getPageInfo().getPageLen(), loadMoreModule == null ? null : loadMoreModule.getLoadMoreStatus());
        // The last two optional parameters are left null.
        FragmentNavKt.navigateSafely(
            androidx.navigation.fragment.NavHostFragment.findNavController(MineLikeFragment.this),
            R.id.action_production_detail,
            bundle, null, null);
      });
      adapter.setOnItemChildClickListener((quickAdapter, v, position) -> {
        final ProductionEntity entity = (ProductionEntity) adapter.getItem(position);
        // Only the like icon is handled; other child views do nothing.
        if (v.getId() == R.id.iv_like) {
          // The like is toggled first and the count follows the new state: 5 likes while not liked
          // becomes liked with 6, and a second tap returns it to 5.
          entity.setHasLike(!entity.getHasLike());
          entity.setLikeCount(entity.getLikeCount() + (entity.getHasLike() ? 1 : -1));
          final ProductionCardAdapter currentAdapter = getAdapter();
          if (currentAdapter != null) {
            // The payload reaches the adapter's bind call, so the card can refresh just its like
            // views instead of being fully rebound.
            currentAdapter.notifyItemChanged(position, "PAYLOAD_LIKE");
          }
          // The view model call comes after the local update, so the card changes before the
          // request is made; a null id is sent as an empty string.
          getProductionSharedViewModel()
              .likeProduction(entity.getId() == null ? "" : entity.getId());
        }
      });
    }
  }

  @Override
  public void setupAdapterView() {
    final CommonEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      // Registers the big empty state with the no-likes text, a button label for visiting
      // productions and the no-data image, under the id that the click listener and
      // updateEmptyState check for.
      final CommonEmptyView state = emptyView
          .addState(2147483640, CommonEmptyView.State
              .createBigActionState(R.string.production_mine_like_no_data,
                  R.string.production_to_visit_production,
                  R.drawable.img_no_data));
      if (state != null) {
        state.setVerticalBias(0.2f);
      }
    }
  }

  @Override
  public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
    return (view, position, state) -> {
      // Clicking the registered state posts EVENT_TO_UNIVERSE; any other state retries loading
      // through onLazyLoad.
      if (state == 2147483640) {
        getEventViewModel().postEvent("EVENT_TO_UNIVERSE");
      } else {
        onLazyLoad();
      }
    };
  }

  @Override
  public void updateEmptyState(boolean isEmpty) {
    final CommonEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      // Switches the empty view to the state registered in setupAdapterView.
      emptyView.changedState(2147483640);
    }
  }

  @Override
  public void requestData() {
    // Logged in, a null user id is sent as the fixed id 2147483647; logged out, no request is made
    // and the refresh indicator is finished with no delay so it does not keep spinning.
    if (ChannelVirtualSingerKt.isLogin()) {
      final String userId = getUserId();
      getUniverseViewModel().loadProductionsByUser(
          new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()),
          userId == null ? "2147483647" : userId);
    } else {
      final FragmentProductionCardListBinding binding = getBinding();
      if (binding != null) {
        final SmartRefreshLayout refreshProduction = binding.refreshProduction;
        if (refreshProduction != null) {
          refreshProduction.finishRefresh(0);
        }
      }
    }
  }

  @Override
  public void showListData(MidPlatformListData<ProductionEntity> data) {
    if (data != null && data.getList() != null) {
      final List<ProductionEntity> dataList = data.getList();
      // Every received page goes through cacheProductions before it reaches the adapter.
      cacheProductions(dataList);
      if (getPageInfo().isFirstPage()) {
        final ProductionCardAdapter adapter = getAdapter();
        if (adapter != null) {
          // The first page replaces the whole list with a mutable copy; later pages are appended.
          adapter.setNewInstance(CollectionsKt.toMutableList(dataList));
        }
      } else {
        final ProductionCardAdapter adapter = getAdapter();
        if (adapter != null) {
          adapter.addData(dataList);
        }
      }
      // The total is posted for every response whose list is non-null, later pages included, so
      // listeners get the newest count.
      getEventViewModel().postData("EVENT_UPDATE_MINE_LIKE_PRODUCTION_COUNT",
          data.getTotal());
    }
    // Only isNext == 1 keeps load-more open; a null response or any other value ends paging.
    final boolean hasMoreData = data != null && data.isNext() == 1;
    if (hasMoreData) {
      final ProductionCardAdapter adapter = getAdapter();
      if (adapter != null) {
        final BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
          loadMoreModule.loadMoreComplete();
        }
      }
    } else {
      final ProductionCardAdapter adapter = getAdapter();
      if (adapter != null) {
        final BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
          loadMoreModule.loadMoreEnd(false);
        }
      }
    }
  }

  @Override
  public SmartRefreshLayout getRefreshLayout() {
    final FragmentProductionCardListBinding binding = getBinding();
    return binding == null ? null : binding.refreshProduction;
  }

  @Override
  public RecyclerView getRecyclerView() {
    final FragmentProductionCardListBinding binding = getBinding();
    return binding == null ? null : binding.rvProduction;
  }

  @Override
  public ProductionCardAdapter createAdapter() {
    return new MineProductionAdapter();
  }

  @Override
  public void onLoginStateChanged(boolean isLogin) {
    super.onLoginStateChanged(isLogin);
    if (isLogin) {
      final UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
      setUserId(userInfo == null ? null : userInfo.getUserId());
      onLazyLoad();
    } else {
      setUserId("2147483647");
      clearList();
    }
  }

  /**
   * Key passed to the detail list's arguments as the source for this screen's further pages.
   */
  public String loadNextPage() {
    return "mine_like";
  }
}

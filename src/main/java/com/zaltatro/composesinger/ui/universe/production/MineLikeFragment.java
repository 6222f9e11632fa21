/*
 * Shows the logged-in user's liked productions as a paged list built on ProductionListFragment. A
 * login change sets the user id: on login it is read from the user info and the list reloads
 * through onLazyLoad, and on logout a fixed placeholder id is set and the list is cleared.
 * loadData asks the shared ProductionViewModel for one page for that id, but only while logged in.
 * onListLoaded then writes the page into the adapter and decides whether more pages can be loaded.
 */
package com.zaltatro.composesinger.ui.universe.production;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;

public final class MineLikeFragment extends ProductionListFragment {
   private EventBusViewModel eventViewModel;

   @Override
   public void onLoginStateChanged(boolean isLogin) {
      super.onLoginStateChanged(isLogin);
      if (isLogin) {
         UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
         String userId;
         // User info can be missing even while logged in. The id then stays null, and loadData
         // falls back to the placeholder id.
         if (userInfo == null) {
            userId = null;
         } else {
            userId = userInfo.getUserId();
         }

         this.setUserId(userId);
         // The reload runs after setUserId so that the request uses the new id.
         this.onLazyLoad();
      } else {
         // This is the same string loadData falls back to. The list is cleared so that the
         // previous user's likes do not stay on screen.
         this.setUserId("2147483647");
         this.clearList();
      }

   }

   @Override
   protected void initViewModels() {
      super.initViewModels();
      // Because the provider is keyed on the owner from A(), every caller using that owner gets
      // the same EventBusViewModel instance, so posted events reach them all.
      this.eventViewModel = new ViewModelProvider((ViewModelStoreOwner) this.A()).get(EventBusViewModel.class);
   }

   @Override
   public void initEmptyView(CommonEmptyView emptyView) {
      emptyView.addState(2147483640, CommonEmptyView.State.createBigActionState(R.string.production_mine_like_no_data, R.string.production_to_visit_production, R.drawable.img_no_data));
   }

   @Override
   public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
      // The state registered in initEmptyView posts EVENT_TO_UNIVERSE, state 2147483644 retries
      // the load, and any other state is ignored.
      return (view, id, state) -> {
         if (state != 2147483640) {
            if (state == 2147483644) {
               this.onLazyLoad();
            }
         } else {
            this.eventViewModel.postEvent("EVENT_TO_UNIVERSE");
         }

      };
   }

   @Override
   public void showEmptyState() {
      this.getEmptyView().changedState(2147483640);
   }

   @Override
   public String getPageSource() {
      return "mine_like";
   }

   @Override
   public void loadData() {
      // When logged out, no request is sent. finishRefresh(0) ends the pull-to-refresh at once so
      // the header does not keep spinning.
      if (ChannelVirtualSingerKt.isLogin()) {
         ProductionViewModel viewModel = this.getUniverseViewModel();
         PageParam param = new PageParam(this.getPageInfo().getPage(), this.getPageInfo().getPageLen());
         String userId = this.getUserId();
         String requestUserId = userId;
         // A null id (user info was missing at login) is replaced by the same placeholder used on
         // logout.
         if (userId == null) {
            requestUserId = "2147483647";
         }

         viewModel.loadProductionsByUser(param, requestUserId);
      } else {
         FragmentProductionListBinding binding = this.getBinding();
         if (binding != null) {
            SmartRefreshLayout refreshProduction = binding.refreshProduction;
            if (refreshProduction != null) {
               refreshProduction.finishRefresh(0);
            }
         }
      }

   }

   @Override
   public boolean isNeedLogin() {
      return true;
   }

   @Override
   public void updateVisibility(boolean visible) {
      super.updateVisibility(visible);
      this.getMainPlayer().setCurrentPlayer(visible);
   }

   @Override
   public void playItem(int position) {
      this.getProductionAdapter().controlMusic(position, false);
   }

   @Override
   public void onListLoaded(MidPlatformListData<ProductionEntity> data) {
      if (data != null) {
         List<ProductionEntity> list = data.getList();
         if (list != null) {
            // The page is cached and queued for playback before the adapter changes, matching the
            // order in the sibling list fragments.
            this.cacheProductions(list);
            this.enqueueSongs(list);
            if (this.getPageInfo().isFirstPage()) {
               // The first page replaces the adapter data with a mutable copy, and later pages are
               // appended.
               this.getProductionAdapter().setNewInstance(CollectionsKt.toMutableList((Collection<ProductionEntity>) list));
            } else {
               this.getProductionAdapter().addData((Collection<ProductionEntity>) list);
            }

            int songCount = this.getSongs().size();
            // More pages stay enabled only if this page was full and the server total is either 0
            // (unreported) or still above the song count. Example: pageLen 20, 20 items, total 45,
            // 40 songs, so 45 > 40 and the list completes. A following page of 5 items is below
            // 20, so the list ends.
            if (list.size() >= this.getPageInfo().getPageLen() && (data.getTotal() == 0 || data.getTotal() > songCount)) {
               this.getProductionAdapter().getLoadMoreModule().loadMoreComplete();
            } else {
               this.getProductionAdapter().getLoadMoreModule().loadMoreEnd(false);
            }
         }
      }

   }
}

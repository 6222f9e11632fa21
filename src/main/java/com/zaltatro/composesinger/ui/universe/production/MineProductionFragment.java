/*
 * Lists the current user's own productions in a paged, deletable list that requires login. Login
 * changes set the user id and reload, or clear the list on logout. loadData requests pages through
 * loadRecommendedProductions, and onListLoaded fills the adapter and controls paging. It shares
 * two activity-level ViewModels with other screens. An EventBusViewModel carries navigation and
 * reload events. A ProductionHolderViewModel holds a single cached production, which is dropped,
 * and a delete event is broadcast, when that production is deleted here.
 */
package com.zaltatro.composesinger.ui.universe.production;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionHolderViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class MineProductionFragment extends ProductionListFragment {
   private EventBusViewModel eventViewModel;
   private ProductionHolderViewModel productionCacheViewModel;

   @Override
   public void onLoginStateChanged(boolean isLogin) {
      super.onLoginStateChanged(isLogin);
      if (isLogin) {
         UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
         String userId;
         // Missing user info gives a null id even though the user is logged in.
         if (userInfo == null) {
            userId = null;
         } else {
            userId = userInfo.getUserId();
         }

         this.setUserId(userId);
         this.onLazyLoad();
      } else {
         // The placeholder id and clearList make sure no production from the previous account
         // stays visible after logout.
         this.setUserId("2147483647");
         this.clearList();
      }

   }

   @Override
   protected void initViewModels() {
      super.initViewModels();
      this.eventViewModel = new ViewModelProvider((ViewModelStoreOwner) this.A()).get(EventBusViewModel.class);
      // Both ViewModels come from the provider keyed on A(), so other fragments using that owner
      // read and write the same cached production and event stream.
      this.productionCacheViewModel = new ViewModelProvider((ViewModelStoreOwner) this.A()).get(ProductionHolderViewModel.class);
   }

   @Override
   public void initEmptyView(CommonEmptyView emptyView) {
      emptyView.addState(2147483641, CommonEmptyView.State.createBigActionState(R.string.production_mine_production_no_data, R.string.production_to_create_production, R.drawable.img_no_data));
   }

   @Override
   public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
      // The no-data state posts EVENT_TO_CREATE_PRODUCTION, state 2147483644 retries the load, and
      // any other state does nothing.
      return (view, id, state) -> {
         if (state != 2147483641) {
            if (state == 2147483644) {
               this.onLazyLoad();
            }
         } else {
            this.eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION");
         }

      };
   }

   @Override
   protected void initObserver() {
      super.initObserver();
      LiveData<String> eventData = this.eventViewModel.getEventStream();
      LifecycleOwner owner = this.getViewLifecycleOwner();
      // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
      // Either event scrolls back to the start before reloading, so the fresh first page is seen
      // from the top.
      eventData.observe(owner, new Observer<String>() {
         @Override
         public final void onChanged(String event) {
            if (Objects.equals(event, "EVENT_GENERATE_OPERATE_SUCCESS") || Objects.equals(event, "EVENT_TO_MY_USER_DETAIL")) {
               MineProductionFragment.this.resetScroll();
               MineProductionFragment.this.onLazyLoad();
            }

         }
      });
   }

   @Override
   public void showEmptyState() {
      this.getEmptyView().changedState(2147483641);
   }

   @Override
   public void onProductionDeleted(String id) {
      // The super call runs first, then the shared cache is checked against the deleted id.
      super.onProductionDeleted(id);
      ProductionEntity cached = this.productionCacheViewModel.getProduction();
      String cachedId;
      if (cached == null) {
         cachedId = null;
      } else {
         cachedId = cached.getId();
      }

      // The cache is cleared and EVENT_DELETE_CACHE_PRODUCTION is posted only when the deleted
      // production is the one held in ProductionHolderViewModel. UniverseRecommendFragment listens
      // for this event to drop the pinned item. A null cache gives a null id, which never equals a
      // non-null deleted id.
      if (Objects.equals(cachedId, id)) {
         this.productionCacheViewModel.setProduction(null);
         this.eventViewModel.postData("EVENT_DELETE_CACHE_PRODUCTION", id);
      }

   }

   @Override
   public boolean isDeletable() {
      return true;
   }

   @Override
   public String getPageSource() {
      return "mine_production";
   }

   @Override
   public void loadData() {
      if (ChannelVirtualSingerKt.isLogin()) {
         // Only the page parameters are sent. The user id set in onLoginStateChanged is not passed
         // to this request.
         this.getUniverseViewModel().loadRecommendedProductions(new PageParam(this.getPageInfo().getPage(), this.getPageInfo().getPageLen()));
      } else {
         // When logged out, no request is made and any running refresh is finished immediately.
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
      // Marks the main player as the current one while this page is visible.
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
            this.cacheProductions(list);
            this.enqueueSongs(list);
            // The first page replaces the adapter contents, and each later page is appended to
            // them.
            if (this.getPageInfo().isFirstPage()) {
               this.getProductionAdapter().setNewInstance(CollectionsKt.toMutableList((Collection<ProductionEntity>) list));
            } else {
               this.getProductionAdapter().addData((Collection<ProductionEntity>) list);
            }

            int songCount = this.getSongs().size();
            // Paging continues only if the page was full (size ≥ pageLen) and the total is 0 or
            // still exceeds getSongs().size(). Example: pageLen 10 with 10 items, total 30 and 20
            // songs allows another page. With total 20 and 20 songs, loadMoreEnd(false) is called.
            if (list.size() >= this.getPageInfo().getPageLen() && (data.getTotal() == 0 || data.getTotal() > songCount)) {
               this.getProductionAdapter().getLoadMoreModule().loadMoreComplete();
            } else {
               this.getProductionAdapter().getLoadMoreModule().loadMoreEnd(false);
            }
         }
      }

   }
}

/*
 * Shows the public recommended feed, which does not need a login. It combines server pages with
 * one locally cached production held in ProductionHolderViewModel and shows that production at the
 * top until the server returns its own copy. A ProductionListPresenter receives the binding,
 * adapter, player and a shared visibility flag, and handles banners, scrolling and playback.
 * Events on EventBusViewModel trigger reloads, scroll-to-top and removal of a deleted cached item.
 * needRefresh is set by a publish event, cleared in loadData, and passed to the presenter whenever
 * visibility changes.
 */
package com.zaltatro.composesinger.ui.universe.production;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.ui.universe.ProductionAdapter;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionHolderViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.vo.BannerEntity;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.widgets.CommonEmptyView;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class UniverseRecommendFragment extends ProductionListFragment {
   private ProductionListPresenter bannerController;
   private EventBusViewModel eventViewModel;
   private boolean needRefresh;
   private ProductionHolderViewModel productionCacheViewModel;
   /**
    * Set in updateVisibility and read by the presenter, which receives this same instance.
    */
   private final ObservableBoolean visibleState = new ObservableBoolean();

   @Override
   public void R() {
      super.R();
      // When L() is true, a front-page trace is reported with svar1 set to a fixed label.
      if (this.L()) {
         BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getFrontPage(), MapsKt.hashMapOf(new Pair<String, Object>("svar1", "\u63a8\u8350")));
      }

   }

   @Override
   public void o() {
      super.o();
      ProductionListPresenter controller = this.bannerController;
      // The controller is null if initViewModels never ran, which is the only place it is
      // assigned.
      if (controller != null) {
         controller.release();
      }

   }

   // Puts the locally cached production at the top of the first page, or replaces the
   // cached placeholder once the server returns the same production.
   private List<ProductionEntity> mergeCachedProduction(List<ProductionEntity> list) {
      List<ProductionEntity> result = CollectionsKt.toMutableList((Collection<ProductionEntity>) list);
      ProductionEntity cached = this.productionCacheViewModel.getProduction();
      int size = result.size();
      int cachedIndex = -1;
      int next;
      // The whole list is scanned, so if the id appears more than once, cachedIndex ends at the
      // last match.
      for (int index = 0; index < size; index = next) {
         next = index + 1;
         if (Objects.equals(result.get(index).getId(), cached == null ? null : cached.getId())) {
            cachedIndex = index;
         }
      }

      // First page: if the server already returns the cached production, the cache is cleared and
      // the server list is kept unchanged, so the item is not shown twice.
      if (this.getPageInfo().isFirstPage()) {
         if (cachedIndex != -1) {
            this.productionCacheViewModel.setProduction(null);
            return result;
         }

         // Otherwise a production that is still cached is put in front. Example: server [a, b]
         // with cached c gives [c, a, b].
         ProductionEntity current = this.productionCacheViewModel.getProduction();
         if (current != null) {
            result.add(0, current);
            return result;
         }
      } else if (cachedIndex != -1 && cached != null) {
         // Later page: the cached item is at data index 0 from the first-page prepend. It is
         // swapped for the server copy and refreshed at the adapter position after the headers,
         // then removed from this page. Example: page 2 [d, c, e] sets item 0 to c and appends [d,
         // e].
         this.getProductionAdapter().getData().set(0, result.get(cachedIndex));
         this.productionCacheViewModel.setProduction(null);
         this.getProductionAdapter().notifyItemChanged(this.getProductionAdapter().getHeaderLayoutCount());
         result.remove(cachedIndex);
      }

      return result;
   }

   @Override
   public boolean isShowHeader() {
      return false;
   }

   @Override
   public void onLoginStateChanged(boolean isLogin) {
      super.onLoginStateChanged(isLogin);
      // On logout, the pinned cached production is dropped, and every loaded item loses its like
      // flag and user relation.
      if (!isLogin) {
         this.productionCacheViewModel.setProduction(null);
         Iterator<ProductionEntity> iterator = this.getProductionAdapter().getData().iterator();

         while(iterator.hasNext()) {
            ProductionEntity entity = iterator.next();
            entity.setHasLike(false);
            GUser user = entity.getUser();
            if (user != null) {
               user.setRelation(0);
            }
         }

         // Every data row (after the headers) is rebound with the PAYLOAD_LIKE payload, which asks
         // for a partial rebind of those rows instead of a full one.
         this.getProductionAdapter().notifyItemRangeChanged(this.getProductionAdapter().getHeaderLayoutCount(), this.getProductionAdapter().getDefItemCount(), "PAYLOAD_LIKE");
      }

   }

   @Override
   protected void initViewModels() {
      super.initViewModels();
      this.productionCacheViewModel = new ViewModelProvider((ViewModelStoreOwner) this.A()).get(ProductionHolderViewModel.class);
      this.eventViewModel = new ViewModelProvider((ViewModelStoreOwner) this.A()).get(EventBusViewModel.class);
      Context context = this.requireContext();
      FragmentActivity activity = this.getActivity();
      androidx.lifecycle.h_2 lifecycle = null;
      // With no activity, the lifecycle passed to the presenter stays null.
      if (activity != null) {
         lifecycle = activity.b();
      }

      FragmentProductionListBinding binding = this.getBinding();
      ProductionAdapter adapter = this.getProductionAdapter();
      MainPlayer player = this.getMainPlayer();
      ObservableBoolean visibleState = this.visibleState;
      // The presenter is built here, after super.initViewModels(), using the binding, adapter and
      // player read just above.
      this.bannerController = new ProductionListPresenter(context, lifecycle, binding, adapter, player, visibleState);
   }

   @Override
   protected void initObserver() {
      super.initObserver();
      LiveData<String> eventData = this.eventViewModel.getEventStream();
      LifecycleOwner owner = this.getViewLifecycleOwner();
      eventData.observe(owner, new Observer<String>() {
         @Override
         public final void onChanged(String event) {
            // needRefresh is set before the reload and stays true until loadData runs again.
            // updateVisibility forwards it to the presenter.
            if (Objects.equals(event, "PUBLISH_SUCCESS")) {
               UniverseRecommendFragment.this.needRefresh = true;
               UniverseRecommendFragment.this.resetScroll();
               UniverseRecommendFragment.this.onLazyLoad();
            } else if (Objects.equals(event, "EVENT_PRODUCTION_SCROLL_TO_TOP") && UniverseRecommendFragment.this.isPageVisible()) {
               UniverseRecommendFragment.this.resetScroll();
               UniverseRecommendFragment.this.onLazyLoad();
            }

         }
      });
      LiveData<EventBusViewModel.EventData> dataEventData = this.eventViewModel.getDataStream();
      LifecycleOwner dataOwner = this.getViewLifecycleOwner();
      dataEventData.observe(dataOwner, new Observer<EventBusViewModel.EventData>() {
         @Override
         public final void onChanged(EventBusViewModel.EventData dataEvent) {
            // The first item is removed only if it has the deleted id and a review status of 1. A
            // null data value is passed as an empty id.
            if (Objects.equals(dataEvent.getEvent(), "EVENT_DELETE_CACHE_PRODUCTION")
                  && UniverseRecommendFragment.this.getProductionAdapter().getDefItemCount() > 0
                  && Objects.equals(UniverseRecommendFragment.this.getProductionAdapter().getItem(0).getId(), dataEvent.getData())
                  && UniverseRecommendFragment.this.getProductionAdapter().getItem(0).getReviewStatus() == 1) {
               Object deletedId = dataEvent.getData();
               UniverseRecommendFragment.this.onProductionDeleted(deletedId == null ? "" : (String) deletedId);
            }

         }
      });
      LiveData<Resource<List<BannerEntity>>> bannerData = this.getUniverseViewModel().getBannerResult();
      LifecycleOwner bannerOwner = this.getViewLifecycleOwner();
      bannerData.observe(bannerOwner, new Observer<Resource<List<BannerEntity>>>() {
         @Override
         public final void onChanged(Resource<List<BannerEntity>> resource) {
            Status status = resource.getStatus();
            // Only SUCCESS pushes banners to the presenter. Other statuses leave the current
            // banners in place.
            switch (status) {
               case SUCCESS:
                  ProductionListPresenter controller = UniverseRecommendFragment.this.bannerController;
                  if (controller != null) {
                     controller.setBanners(resource.getData());
                  }
                  break;
               default:
                  break;
            }

         }
      });
   }

   @Override
   public void initEmptyView(CommonEmptyView emptyView) {
      emptyView.addState(2147483643, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data));
      // The reload state is registered and shown at once, so it is the initial state of the empty
      // view.
      this.showEmptyState();
   }

   @Override
   public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
      // Every state reloads, unlike the sibling fragments, which check the state first.
      return (view, id, state) -> {
         this.onLazyLoad();
      };
   }

   @Override
   public void showEmptyState() {
      this.getEmptyView().changedState(2147483643);
   }

   @Override
   public void onRefresh() {
      super.onRefresh();
      // A pull-to-refresh also reloads the banners, which the base refresh does not request here.
      this.getUniverseViewModel().loadBanners();
   }

   @Override
   public String getPageSource() {
      return "universe_recommend";
   }

   @Override
   public void loadData() {
      // Clearing needRefresh here marks the publish-triggered refresh as handled.
      this.needRefresh = false;
      ProductionViewModel viewModel = this.getUniverseViewModel();
      PageParam param = new PageParam(this.getPageInfo().getPage(), this.getPageInfo().getPageLen());
      viewModel.loadPageProductions(param);
   }

   @Override
   public boolean isNeedLogin() {
      return false;
   }

   @Override
   public void playItem(int position) {
      ProductionListPresenter controller = this.bannerController;
      if (controller != null) {
         // Playing an item is delegated to the presenter's scroll, not to adapter.controlMusic as
         // in the other lists.
         controller.scrollToPosition(position);
      }

   }

   @Override
   public void onListLoaded(MidPlatformListData<ProductionEntity> data) {
      if (data != null) {
         List<ProductionEntity> list = data.getList();
         if (list != null) {
            // The cached production is merged in before caching, queueing and display, so all
            // three see the same list.
            List<ProductionEntity> merged = this.mergeCachedProduction(list);
            this.cacheProductions(merged);
            this.enqueueSongs(merged);
            if (this.getPageInfo().isFirstPage()) {
               ProductionAdapter adapter = this.getProductionAdapter();
               Collection<ProductionEntity> collection = merged;
               adapter.setNewInstance(CollectionsKt.toMutableList(collection));
               // When the first page is not empty and the page is visible, item 0 plays
               // automatically and an audition click is reported. The user id is sent as a Long,
               // or as "" when the item has no user.
               if (!collection.isEmpty() && this.isPageVisible()) {
                  this.getMainPlayer().queue().play(0, true);
                  GUser user = merged.get(0).getUser();
                  Object userId;
                  if (user == null) {
                     userId = "";
                  } else {
                     userId = Long.valueOf(user.getUserId());
                  }

                  HashMap<String, Object> params = MapsKt.hashMapOf(new Pair<String, Object>("fo", UniverseUtilsKt.getTabTitle(this.getPageSource())), new Pair<String, Object>("ivar1", userId), new Pair<String, Object>("svar1", "\u64ad\u653e"), new Pair<String, Object>("svar2", "\u81ea\u52a8\u64ad\u653e"));
                  BiDataReportUtil reportUtil = BiDataReportUtil.INSTANCE;
                  BiData biData = BiData.INSTANCE;
                  reportUtil.biDataReportTrace(biData.getClickTheWorkCardAuditionButton(), params);
               }
            } else {
               this.getProductionAdapter().addData((Collection<ProductionEntity>) merged);
            }

            // Unlike the sibling lists, paging here follows the server's isNext flag. A value of 1
            // keeps paging enabled, and any other value ends it.
            if (data.isNext() == 1) {
               this.getProductionAdapter().getLoadMoreModule().loadMoreComplete();
            } else {
               this.getProductionAdapter().getLoadMoreModule().loadMoreEnd(false);
            }
         }
      }

   }

   @Override
   public void updateVisibility(boolean visible) {
      super.updateVisibility(visible);
      // The shared flag is updated before the presenter is told, so the presenter sees the new
      // value.
      this.visibleState.set(visible);
      ProductionListPresenter controller = this.bannerController;
      if (controller != null) {
         controller.onPlaybackChanged(visible, this.needRefresh);
      }

   }

   @Override
   public void clearList() {
      super.clearList();
      ProductionListPresenter controller = this.bannerController;
      if (controller != null) {
         // Clearing the list also hides the banners.
         controller.setBannerVisible(false);
      }

   }
}

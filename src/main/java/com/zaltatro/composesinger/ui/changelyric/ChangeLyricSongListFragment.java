/*
 * Shows a paged list of change-lyric materials for one singer, plays their previews through a
 * MainPlayer owned by this screen, and opens a detail screen from a row's operate button.
 * requestMaterials asks the view model for the page held in pageInfo, and the resulting LiveData
 * values arrive in onResourceChanged. That method fills or extends the adapter, sets the load-more
 * footer, and passes the same page to enqueueSongs to fill the player queue. pageInfo is shared
 * state: loadNextPage advances it, a failed later page steps it back, and isFirstPage decides
 * replace versus append for both the adapter and the queue. initListeners reads
 * changeLyricViewModel, which initViews creates.
 */
package com.zaltatro.composesinger.ui.changelyric;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongListBinding;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.changelyric.adapter.ChangeLyricSongAdapter;
import com.zaltatro.composesinger.viewmodel.ChangeLyricViewModel;
import com.zaltatro.composesinger.viewmodel.ChangeLyricSharedViewModel;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.vo.ChangeLyricMaterial;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.PublishOrigin;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SingerInfo;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.datacollect.bi.use.BiEvent;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ChangeLyricSongListFragment extends BaseFragment<FragmentChangeLyricSongListBinding> {
   public static final ChangeLyricSongListFragment.Companion Companion = new ChangeLyricSongListFragment.Companion();
   private ChangeLyricViewModel changeLyricViewModel;
   private CommonEmptyView emptyView;
   private String singerId;
   /**
    * Holds the page number and page length for every request. It is advanced by loadNextPage,
    * stepped back on a failed later page, and reset when an earlier result is found.
    */
   private final PageInfo pageInfo = new PageInfo(0, 0, 2, null);
   private MainPlayer mainPlayer;
   private ChangeLyricSongAdapter songAdapter;
   /**
    * Mirrors the songs already queued in mainPlayer, so its size is the insertion index for the
    * next page.
    */
   private List<Song> songList = new ArrayList<>();
   private ChangeLyricSharedViewModel sharedViewModel;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_change_lyric_song_list;
   }

   @Override
   protected void initArguments(Bundle bundle) {
      // Falls back to a fixed id, the same one requestMaterials uses, when the bundle or its
      // KEY_SINGER_ID entry is missing.
      String id = "513singer";
      if (bundle != null) {
         String argument = bundle.getString("KEY_SINGER_ID");
         if (argument != null) {
            id = argument;
         }
      }

      this.singerId = id;
   }

   @Override
   protected void initViews() {
      this.changeLyricViewModel = new ViewModelProvider(this).get(ChangeLyricViewModel.class);
      // Scoped to the activity, so it is shared with other fragments of that activity.
      // changeLyricViewModel above is scoped to this fragment.
      this.sharedViewModel = new ViewModelProvider(this.requireActivity()).get(ChangeLyricSharedViewModel.class);
      this.emptyView = new CommonEmptyView(this.requireContext());
      // Two states, network error and no data, both offer a reload action. The view stays hidden
      // until a response arrives.
      this.emptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
              .addState(CommonEmptyView.STATE_DEFAULT_NO_DATA, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data))
              .setOnViewClickListener((view, type, state) -> onEmptyViewClick(this, view, type, state))
              .setEmptyViewVisibility(View.GONE);
      // One player per screen, passed to the adapter so rows can show and control its playback.
      this.mainPlayer = new MainPlayer("change_lyric_song_list");
      this.songAdapter = new ChangeLyricSongAdapter(this.mainPlayer);
      if (this.songAdapter != null) {
         this.songAdapter.setEmptyView(this.emptyView);
      }

      BaseLoadMoreModule loadMoreModule = null;
      if (this.songAdapter != null) {
         loadMoreModule = this.songAdapter.getLoadMoreModule();
      }

      if (loadMoreModule != null) {
         loadMoreModule.setEnableLoadMore(true);
      }

   }

   /**
    * Re-requests the page currently in pageInfo, ignoring rapid repeat taps.
    */
   private static final void onEmptyViewClick(ChangeLyricSongListFragment fragment, View view, int type, int state) {
      if (!FastClickUtil.INSTANCE.isFastClick(view)) {
         fragment.onLazyLoad();
      }

   }

   @Override
   protected void initRootView(View view, Bundle savedInstanceState) {
      // Reports the screen's singer id, or an empty string if none is set.
      BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_68(), MapsKt.mapOf(new Pair<>("ivar1", this.singerId == null ? "" : this.singerId)));
      this.applyContentPadding(this.getBinding() == null ? null : this.getBinding().getRoot());
      FragmentChangeLyricSongListBinding binding = this.getBinding();
      if (binding != null) {
         RecyclerView rvProduction = binding.rvProduction;
         rvProduction.setLayoutManager(new LinearLayoutManager(rvProduction.getContext()));
         rvProduction.setAdapter(this.songAdapter);
      }

   }

   @Override
   protected void initData() {
      FragmentChangeLyricSongListBinding binding = this.getBinding();
      if (binding != null) {
         CustomerToolbar toolbar = binding.toolbar;
         if (toolbar != null) {
            toolbar.setOnLeftItemClick(view -> onToolbarLeftClick(this, view));
         }
      }

      if (this.songAdapter != null) {
         BaseLoadMoreModule loadMoreModule = this.songAdapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.setOnLoadMoreListener(() -> onLoadMoreRequested(this));
         }
      }

      if (this.songAdapter != null) {
         this.songAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(this, adapter, view, position));
      }

   }

   private static final void onToolbarLeftClick(ChangeLyricSongListFragment fragment, View it) {
      if (!FastClickUtil.INSTANCE.isFastClick(it)) {
         androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp();
      }

   }

   private static final void onLoadMoreRequested(ChangeLyricSongListFragment fragment) {
      fragment.loadNextPage();
   }

   /**
    * A tap on the header toggles preview playback for that row. A tap on the operate button
    * reports the choice and opens the detail screen.
    */
   private static final void onItemChildClick(ChangeLyricSongListFragment fragment, BaseQuickAdapter<?, ?> adapter, View view, int position) {
      ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
      ChangeLyricMaterial material;
      if (songAdapter == null) {
         material = null;
      } else {
         material = songAdapter.getItem(position);
      }

      int id = view.getId();
      if (id == R.id.iv_header) {
         ChangeLyricSongAdapter playAdapter = fragment.songAdapter;
         if (playAdapter != null) {
            playAdapter.controlMusic(position, true);
         }
      } else if (id == R.id.tv_operate) {
         if (FastClickUtil.INSTANCE.isFastClick(view)) {
            return;
         }

         BiEvent event = BiData.INSTANCE.getId_69();
         Pair[] params = new Pair[3];
         String singerId = fragment.singerId;
         params[0] = new Pair<>("ivar1", singerId == null ? "" : singerId);
         // The report uses 0 when the material or its id is missing.
         long materialId = 0L;
         if (material != null) {
            Long materialIdValue = material.getId();
            if (materialIdValue != null) {
               materialId = materialIdValue;
            }
         }

         params[1] = new Pair<>("svar1", Long.valueOf(materialId));
         String singerName;
         SingerInfo singerInfo;
         if (material != null && (singerInfo = material.getSingerInfo()) != null) {
            singerName = singerInfo.getSingerName();
         } else {
            singerName = null;
         }

         // StringBuilder writes null as "null", so a missing singer gives, for example,
         // "null-Title".
         String songName = new StringBuilder().append(singerName).append('-').append(material != null ? material.getTitle() : null).toString();
         params[2] = new Pair<>("svar2", songName);
         BiDataReportUtil.INSTANCE.biDataReportTrace(event, MapsKt.mapOf(params));
         // The detail screen receives the chosen material and this screen's singer id.
         Bundle bundle = ChangeLyricSongDetailFragment.Factory.createMaterialArgs(material, fragment.singerId);
         FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(fragment), R.id.action_change_lyric_song_detail, bundle, null, null);
      }

   }

   @Override
   protected void initListeners() {
      // A result kept from an earlier view is not shown again; the list is reloaded from the first page.
      Object retained = this.changeLyricViewModel.getMaterialList().getValue();
      // LiveData hands an observer its current value on attach. The reference check skips that
      // earlier value, so only new responses are rendered.
      this.changeLyricViewModel.getMaterialList().observe(this.getViewLifecycleOwner(), resource -> {
         if (resource != retained) {
            onResourceChanged(this, resource);
         }
      });
      if (retained != null) {
         // Resetting makes the next response count as the first page, so it replaces the adapter
         // data and the player queue instead of appending.
         this.pageInfo.reset();
         this.requestMaterials();
      }
   }

   private static final void onResourceChanged(ChangeLyricSongListFragment fragment, Resource resource) {
      Status status = resource.getStatus();
      switch (status) {
         case LOADING: {
            // The full-screen loading indicator is used only for the first page. Later pages rely
            // on the load-more footer.
            if (fragment.pageInfo.isFirstPage()) {
               fragment.showLoading(true);
            }

            fragment.emptyView.setEmptyViewVisibility(View.GONE);
            break;
         }
         case ERROR: {
            fragment.hideLoading();
            fragment.showToast(resource.getMessage(), null, 0);
            // Steps back so the next load-more asks for the same page again. Example: a request
            // for page 3 fails, pageInfo returns to 2, and the next loadNextPage requests 3 again.
            if (!fragment.pageInfo.isFirstPage()) {
               fragment.pageInfo.forePage();
            }

            ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
            if (songAdapter != null) {
               BaseLoadMoreModule loadMoreModule = songAdapter.getLoadMoreModule();
               if (loadMoreModule != null) {
                  loadMoreModule.loadMoreFail();
               }
            }

            // The reload state lets a tap on the empty view retry the request.
            fragment.emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
            break;
         }
         case SUCCESS: {
            fragment.hideLoading();
            ChangeLyricMaterialListData data = (ChangeLyricMaterialListData) resource.getData();
            if (data != null) {
               List<ChangeLyricMaterial> materialList = data.getChangeLyricMaterialList();
               if (materialList != null) {
                  // The first page replaces the adapter's list with a mutable copy. Later pages
                  // are appended.
                  if (fragment.pageInfo.isFirstPage()) {
                     ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
                     if (songAdapter != null) {
                        songAdapter.setNewInstance(CollectionsKt.toMutableList(materialList));
                     }
                  } else {
                     ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
                     if (songAdapter != null) {
                        songAdapter.addData(materialList);
                     }
                  }
               }
            }

            ChangeLyricMaterialListData pageData = (ChangeLyricMaterialListData) resource.getData();
            // A null or false hasNext is treated as the last page, and the footer switches to its
            // end state.
            if (pageData != null && Objects.equals(pageData.getHasNext(), Boolean.valueOf(true))) {
               ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
               if (songAdapter != null) {
                  BaseLoadMoreModule loadMoreModule = songAdapter.getLoadMoreModule();
                  if (loadMoreModule != null) {
                     loadMoreModule.loadMoreComplete();
                  }
               }
            } else {
               ChangeLyricSongAdapter songAdapter = fragment.songAdapter;
               if (songAdapter != null) {
                  BaseLoadMoreModule loadMoreModule = songAdapter.getLoadMoreModule();
                  if (loadMoreModule != null) {
                     loadMoreModule.loadMoreEnd(false);
                  }
               }
            }

            // After every successful response, the empty view is set to the no-data state.
            fragment.emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE);
            ChangeLyricMaterialListData songData = (ChangeLyricMaterialListData) resource.getData();
            if (songData == null) {
               break;
            }

            List<ChangeLyricMaterial> songMaterials = songData.getChangeLyricMaterialList();
            if (songMaterials == null) {
               break;
            }

            // The same page is queued in the player, so queue order follows the list order.
            fragment.enqueueSongs(songMaterials);
            break;
         }
         default:
            break;
      }

   }

   @Override
   protected void onLazyLoad() {
      this.requestMaterials();
   }

   @Override
   public void onDestroyView() {
      ChangeLyricSongAdapter songAdapter = this.songAdapter;
      if (songAdapter != null) {
         // Releases the adapter before the base class tears down the view.
         songAdapter.release();
      }

      super.onDestroyView();
   }

   @Override
   public void updateVisibility(boolean visible) {
      super.updateVisibility(visible);
      // The screen's player is marked current only while the screen is visible.
      this.mainPlayer.setCurrentPlayer(visible);
      if (visible) {
         // Records a publish origin value each time the screen becomes visible.
         PublishOrigin.INSTANCE.setPublishOrigin(10);
      }

   }

   private final void loadNextPage() {
      // The page is advanced before the request. onResourceChanged steps it back if the request
      // fails.
      this.pageInfo.nextPage();
      this.requestMaterials();
   }

   private final void requestMaterials() {
      PageParam param = new PageParam(this.pageInfo.getPage(), this.pageInfo.getPageLen());
      String id = this.singerId;
      // Uses the same fallback id as initArguments if singerId is null.
      this.changeLyricViewModel.requestMaterialList(param, id == null ? "513singer" : id);
   }

   private final void enqueueSongs(List<ChangeLyricMaterial> list) {
      List<Song> tempSongList = new ArrayList<>();

      for (ChangeLyricMaterial material : list) {
         Song song = new Song();
         String playUrl = material.getPlayUrl();
         // A material without a play URL is still queued, with an empty URL.
         if (playUrl == null) {
            playUrl = "";
         }

         song.setFileUrl(playUrl);
         // String.valueOf writes a null id as "null".
         song.setSongId(String.valueOf(material.getId()));
         tempSongList.add(song);
      }

      // The first page replaces the queue, later pages are appended to it
      if (this.pageInfo.isFirstPage()) {
         this.songList.clear();
         this.mainPlayer.queue().setQueue2(tempSongList);
      } else {
         // Example: with 20 songs already queued, the next page is inserted starting at index 20.
         this.mainPlayer.queue().insert2(this.songList.size(), tempSongList);
      }

      this.songList.addAll(tempSongList);
      // Single-cycle mode is set again after every page is queued.
      this.mainPlayer.setSingleCycle(true);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}

/*
 * Shows suggested sentences for the lyric being edited and writes a tapped one back into the
 * editor. Each emission of the activity-scoped LyricEditViewModel's lyric data starts a search on
 * the fragment-scoped LyricSearchViewModel. That search's LOADING, ERROR and SUCCESS results drive
 * the loading indicator, an empty view and SmartAssociateAdapter. The latest results are also kept
 * in associateWords, which the item click handler indexes by position. A click fills the sentence
 * into the editor, navigates up and reports the lyric, the sentence and the user id.
 */
package com.zaltatro.composesinger.ui.lyric;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentLyricSmartAssociateBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.viewmodel.LyricEditViewModel;
import com.zaltatro.composesinger.viewmodel.LyricSearchViewModel;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LyricSmartAssociateFragment extends BaseFragment<FragmentLyricSmartAssociateBinding> {
   private CommonEmptyView emptyView;
   private List<String> associateWords;
   private SmartAssociateAdapter smartAssociateAdapter;
   private LyricSearchViewModel lyricSearchViewModel;
   private LyricEditViewModel lyricEditViewModel;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_lyric_smart_associate;
   }

   @Override
   protected void initViews() {
      FragmentActivity activity = Objects.requireNonNull(this.getActivity());
      // The edit view model comes from the activity, so it is shared with the activity's other
      // fragments; the search view model is scoped to this fragment only.
      this.lyricEditViewModel = new ViewModelProvider(activity).get(LyricEditViewModel.class);
      this.lyricSearchViewModel = new ViewModelProvider(this).get(LyricSearchViewModel.class);
      this.smartAssociateAdapter = new SmartAssociateAdapter();
      Context context = Objects.requireNonNull(this.getContext());
      this.emptyView = new CommonEmptyView(context);
      // Key 2147483642 holds a no-data state without an action. The click listener ignores the
      // state, so any click on the empty view reruns the search. The view starts in the default
      // no-data state but hidden (4 is View.INVISIBLE) until a result arrives.
      this.emptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
            .addState(2147483642, CommonEmptyView.State.createNoActionState(R.string.lyric_search_no_data, R.drawable.img_no_data))
            .setOnViewClickListener((clickedView, state, viewId) -> requestSearch())
            .changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(4).setDarkMode(true);
      this.smartAssociateAdapter.setEmptyView(this.emptyView);
   }

   @Override
   protected void initRootView(View view, Bundle savedInstanceState) {
      FragmentLyricSmartAssociateBinding binding = this.getBinding();
      if(binding != null) {
         RecyclerView rvAssociate = binding.rvAssociate;
         if(rvAssociate != null) {
            rvAssociate.setAdapter(this.smartAssociateAdapter);
            rvAssociate.setLayoutManager(new LinearLayoutManager(rvAssociate.getContext()));
            // The transparent dp_14 divider only spaces rows apart; no line is drawn.
            rvAssociate.addItemDecoration((new HorizontalDividerItemDecoration.Builder(rvAssociate.getContext())).sizeResId(R.dimen.dp_14).colorResId(R.color.transparent).build());
         }
      }

   }

   @Override
   protected void initData() {
      this.smartAssociateAdapter.setOnItemClickListener((adapter, view, position) -> {
         // Rapid repeated taps are ignored, so one sentence is not filled in twice and navigateUp
         // is not called twice.
         if(!FastClickUtil.INSTANCE.isFastClick(view)) {
            // Positions match associateWords because that same list was handed to the adapter in
            // the SUCCESS branch.
            String sentence = Objects.requireNonNull(this.associateWords).get(position);
            this.lyricEditViewModel.setLyricFillResult(sentence, 0);
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
            HashMap params = new HashMap();
            // This is read after setLyricFillResult, so svar1 reports the current lyric as it
            // stands after the fill.
            params.put("svar1", this.lyricEditViewModel.getCurrentLyric());
            params.put("svar2", sentence);
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            // When the user info or its id is missing, ivar1 is reported as an empty string rather
            // than null.
            String userId = "";
            if(userInfo != null) {
               String id = userInfo.getUserId();
               if(id != null) {
                  userId = id;
               }
            }

            params.put("ivar1", userId);
            BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickAiExtractionPageSmartLenovoSentence(), params);
         }

      });
   }

   @Override
   protected void initListeners() {
      this.lyricSearchViewModel.getSearchWords().observe(getViewLifecycleOwner(), resource -> {
         switch(resource.getStatus()) {
         case LOADING:
            this.showLoading(true);
            // The empty view is hidden during loading so an earlier error or no-data state does
            // not show beside the indicator.
            this.emptyView.setEmptyViewVisibility(4);
            break;
         case ERROR:
            // A result is handled only while the indicator from LOADING is still showing;
            // otherwise it is dropped without changing the list or the empty view.
            if(!this.isLoadingShowing()) {
               return;
            }

            this.hideLoading();
            this.showToast(resource.getMessage(), null, 0);
            this.emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
            break;
         case SUCCESS:
            if(!this.isLoadingShowing()) {
               return;
            }

            this.hideLoading();
            List<String> data = resource.getData();
            // The results are copied, so later changes to the resource's list cannot shift the
            // positions clicks index into; null stays null.
            this.associateWords = data == null ? null : new ArrayList<>(data);
            // The no-data state is switched on for every success, whatever the result size, before
            // the new list is handed over.
            this.emptyView.changedState(2147483642).setEmptyViewVisibility(View.VISIBLE);
            this.smartAssociateAdapter.setDiffNewData(this.associateWords);
            break;
         default:
            break;
         }

      });
      // Any emission reruns the search with getCurrentLyric; the emitted text itself is not used.
      this.lyricEditViewModel.getLyricData().observe(getViewLifecycleOwner(), text -> requestSearch());
   }

   /**
    * Shared by the lyric observer and the empty view's reload click, so both search the editor's
    * current lyric.
    */
   private final void requestSearch() {
      this.lyricSearchViewModel.searchWords(this.lyricEditViewModel.getCurrentLyric());
   }

   @Override
   public boolean isFontLight() {
      return false;
   }

   @Override
   protected void initArguments(Bundle bundle) {
   }

   @Override
   protected void onLazyLoad() {
   }
}

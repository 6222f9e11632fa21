/*
 * Shows a paged list of the user's karaoke productions with inline playback, and lets the user
 * either pick productions to submit for extraction or, in manage mode, delete them. The view
 * model's paged result feeds the adapter and, in the same order, a player queue held in
 * playlistSongs, so adapter positions and queue indexes line up. The manage flag lives in the view
 * model; its observer swaps the per-mode selection maps and refreshes the header. Button state,
 * count tips and the extraction status line are recomputed whenever selection, data or status
 * changes.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.base.BaseFragmentExtKt;
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter;
import com.zaltatro.composesinger.databinding.FragmentMyKtvProductionBinding;
import com.zaltatro.composesinger.viewmodel.MyKtvProductionViewModel;
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.DateUtil;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.OnItemSelectedListener;
import com.zaltatro.composesinger.utils.OnSelectAllStateChangedListener;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.SingKtvListData;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.VirtualSingerTrainStatusEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;


/**
 * 我的K歌作品页面
 * 展示用户的K歌作品列表，支持管理模式下删除作品，以及选择作品提交提取
 */
public final class MyKtvProductionFragment extends BaseFragment<FragmentMyKtvProductionBinding> {

    public static final Companion Companion = new Companion();

    /**
     * Observable flags bound into the layout in initRootView; setting them updates the bound views
     * directly.
     */
    private ObservableBoolean isManage = new ObservableBoolean(false);
    private ObservableBoolean showEmpty = new ObservableBoolean(false);
    private ObservableBoolean submitEnabled = new ObservableBoolean(false);
    private ObservableBoolean submitVisible = new ObservableBoolean(false);
    private ObservableBoolean selectedAll = new ObservableBoolean(false);
    private ObservableBoolean toKtvButtonShown = new ObservableBoolean(false);

    private MyKtvProductionViewModel myKtvProductionViewModel;
    private MyKtvProductionAdapter myKtvProductionAdapter;
    private CommonEmptyView emptyView;
    private final PageInfo pageInfo = new PageInfo();

    /**
     * Smallest number of selected productions that enables submission outside manage mode; set
     * from the gender argument in initArguments.
     */
    private int minExtractCount = 1;
    /**
     * Last extraction status passed to updateOperationTips; while it is 1, updateButtonStates
     * keeps submission disabled outside manage mode.
     */
    private int extractStatus = 0;
    private int gender = 0;
    /**
     * Load-more footer view; its click opens the karaoke screen, and the manage flag observer
     * toggles its end view.
     */
    private KtvLoadMoreView actionButtonHelper = new KtvLoadMoreView();

    /**
     * Selection per production id for normal mode, kept apart from manage mode so each mode
     * restores its own checks; entries are only added or overwritten here.
     */
    private final Map<Integer, Boolean> normalSelectionMap = (Map) new LinkedHashMap();
    private final Map<Integer, Boolean> manageSelectionMap = (Map) new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_ktv_production;
    }

    @Override
    public boolean isBackCallbackEnabled() {
        return true;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // A missing bundle counts as gender 0; gender 0 needs 1 selection, any other value needs
        // 5.
        this.gender = bundle != null ? bundle.getInt("GENDER", 0) : 0;
        this.minExtractCount = this.gender == 0 ? 1 : 5;
    }

    private VirtualSingerSharedViewModel virtualSingerSharedViewModel;
    private MainPlayer mainPlayer;
    /**
     * Player songs in the same order as the adapter data, so the delete handler can use an adapter
     * position as an index here.
     */
    private List<Song> playlistSongs = (List) new ArrayList();

    @Override
    protected void initViews() {
        // The production view model is scoped to this fragment, while the shared one is scoped to
        // the activity so other screens can trigger a reload through it.
        this.myKtvProductionViewModel = new ViewModelProvider(this).get(MyKtvProductionViewModel.class);
        this.virtualSingerSharedViewModel = new ViewModelProvider(requireActivity()).get(VirtualSingerSharedViewModel.class);
        emptyView = new CommonEmptyView(requireContext());
        // 2147483644：网络错误状态；2147483643：无数据状态
        emptyView
            .addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(
                R.string.network_error, R.string.reload, R.drawable.img_network_error))
            .addState(CommonEmptyView.STATE_DEFAULT_NO_DATA,
                CommonEmptyView.State.createBigActionState(R.string.my_ktv_production_no_data_tips, R.string.apply_virtual_singer_to_ktv,
                    R.drawable.img_no_data))
            .setOnViewClickListener((view, viewId, stateId) -> {
                // Ignores repeated taps in quick succession.
                if (FastClickUtil.INSTANCE.isFastClick(view)) {
                    return;
                }
                // The no-data state reports a click event and opens the karaoke screen; the reload
                // state restarts loading from the first page.
                if (stateId == CommonEmptyView.STATE_DEFAULT_NO_DATA) {
                    HashMap map = new HashMap();
                    map.put("fo", "我的K歌作品中间【去K歌】按钮");
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_5(), map);
                    navigateToKtv();
                } else if (stateId == CommonEmptyView.STATE_DEFAULT_RELOAD) {
                    onLazyLoad();
                }
            }).setEmptyViewVisibility(View.GONE);

        // A single player instance is shared by the adapter (header taps) and the queue logic in
        // enqueuePlayer and the delete handler.
        mainPlayer = new MainPlayer("my_ktv_production");
        myKtvProductionAdapter = new MyKtvProductionAdapter(mainPlayer);
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        applyContentPadding(getBinding() == null ? null : getBinding().getRoot());
        setNavigationBarColor(R.color.color_white);
        myKtvProductionAdapter.setEmptyView(emptyView);
        // The footer view and load-more flags must be set before the adapter is attached so the
        // first page can trigger paging even when it does not fill the screen.
        myKtvProductionAdapter.getLoadMoreModule().setLoadMoreView(actionButtonHelper);
        myKtvProductionAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            binding.setIsManage(isManage);
            binding.setShowEmpty(showEmpty);
            binding.setSubmitEnabled(submitEnabled);
            binding.setSubmitVisible(submitVisible);
            binding.setSelectedAll(selectedAll);
            binding.setToKtvButtonShown(toKtvButtonShown);
            // The tip uses 5 for gender 1 and 1 otherwise, while minExtractCount uses 1 only for
            // gender 0.
            binding.setCollectTipsText(ResourceUtils.getString(R.string.my_ktv_production_extract_tips, this.gender == 1 ? 5 : 1));
            // Fills the count tip, title and operation button before any data arrives, so the UI
            // starts with zero selected.
            updateSelectedCountTips();
            refreshHeader();
            RecyclerView rvProduction = binding.rvProduction;
            rvProduction.setLayoutManager(new LinearLayoutManager(rvProduction.getContext()));
            rvProduction.setAdapter(myKtvProductionAdapter);
        }
    }

    @Override
    protected void initData() {
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            // In manage mode the back arrow only leaves manage mode; otherwise it navigates up,
            // guarded against rapid taps.
            binding.toolbar.setOnLeftItemClick(it -> {
                if (isManage.get()) {
                    myKtvProductionViewModel.setFlag(false);
                } else if (!FastClickUtil.INSTANCE.isFastClick(it)) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
                }
            });
            binding.toolbar.setOnRightItemClick(it -> {
                // Only flips the flag in the view model; the actual mode switch happens in the
                // getFlag observer.
                myKtvProductionViewModel.setFlag(!isManage.get());
            });
            binding.cbSelected.setOnClickListener(it -> {
                // Toggles against the current select-all flag; the adapter reports the result back
                // through the select-all listener, which updates selectedAll.
                myKtvProductionAdapter.selectAll(!selectedAll.get());
            });
            binding.tvOperate.setOnClickListener(it -> {
                // In manage mode deletion waits for confirmation in a dialog, and the list updates
                // later in the delete result observer; in normal mode the selection is submitted
                // at once.
                if (isManage.get()) {
                    new CustomDialog.Builder(requireContext())
                        .setContent(R.string.my_ktv_production_delete_tips)
                        .setButtonLeftText(R.string.cancel)
                        .setButtonRightText(R.string.ensure)
                        .setOnButtonRightClickListener((OnDialogButtonClickListener) (dialog, v) -> {
                            myKtvProductionViewModel.deleteProductions(myKtvProductionAdapter.getSelectedItems());
                            dialog.dismiss();
                        }).build().show();
                } else {
                    myKtvProductionViewModel.saveProductions(myKtvProductionAdapter.getSelectedItems());
                    updateSelectedCountTips();
                }
                // Runs right after the click, before a dialog answer or save result arrives, so it
                // reflects the state at tap time.
                refreshHeader();
            });
            binding.tvOperateTips.setOnClickListener(it -> {
                // The explanation dialog opens only while the tip text matches the in-training
                // string set by updateOperationTips for status 1.
                if (Objects.equals(binding.getOperationTipsText(), ResourceUtils.getString(R.string.my_ktv_production_extract_training)) && !FastClickUtil.INSTANCE.isFastClick(it)) {
                    new CustomDialog.Builder(requireContext())
                        .setContent(R.string.my_ktv_production_extract_training_tips)
                        .setButtonRightText(R.string.ok).build().show();
                }
            });
            binding.ivToKtv.setOnClickListener(it -> {
                navigateToKtv();
            });
            binding.rvProduction.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The floating karaoke button hides when the last row is fully visible and
                    // paging has ended, or when the list is empty. Example: 10 items, last
                    // completely visible position 9, status End, so the button hides.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    boolean localIsLastItem;
                    boolean isLastItem = layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == myKtvProductionAdapter.getItemCount() - 1;
                    if (isLastItem && myKtvProductionAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End) {
                        localIsLastItem = true;
                    } else {
                        localIsLastItem = myKtvProductionAdapter.getData().isEmpty();
                    }
                    toKtvButtonShown.set(!localIsLastItem);
                }
            });
        }
        // Fired by the adapter's load-more module when the footer comes into view.
        myKtvProductionAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadNextPage();
        });
        myKtvProductionAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onChanged(int position, boolean selected) {
                // Any single item toggle recomputes the submit button and the selected-count tip.
                updateButtonStates();
                updateSelectedCountTips();
            }
        });
        myKtvProductionAdapter.setOnSelectAllStateChangedListener(new OnSelectAllStateChangedListener() {
            @Override
            public void onChanged(boolean isAll) {
                selectedAll.set(isAll);
                updateButtonStates();
                updateSelectedCountTips();
            }
        });
        // Only taps on the cover image start playback of that row.
        myKtvProductionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_header) {
                myKtvProductionAdapter.controlMusic(position, true);
            }
        });
        actionButtonHelper.setClickListener(it -> {
            navigateToKtv();
        });
    }

    @Override
    protected void initListeners() {
        myKtvProductionViewModel.getProductions().observe(getViewLifecycleOwner(), it -> {
            Status status = it.getStatus();
            if (status == Status.LOADING) {
                // The full-screen loader appears only for the first page; later pages rely on the
                // load-more footer.
                if (pageInfo.isFirstPage()) {
                    this.showLoading(true);
                    emptyView.setEmptyViewVisibility(View.GONE);
                }
            } else if (status == Status.SUCCESS) {
                hideLoading();
                // Switches the adapter's empty view to the no-data state; the adapter shows it
                // only while it holds no items.
                emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE);
                if (pageInfo.isFirstPage()) {
                    SingKtvListData entity = it.getData();
                    List<KtvProductionEntity> newList = entity != null ? entity.getList() : null;
                    // A copy is handed to the adapter so its later edits do not touch the list
                    // inside the view model's result.
                    myKtvProductionAdapter.setNewInstance(newList != null ? new ArrayList<>(newList) : null);
                } else {
                    SingKtvListData entity2 = it.getData();
                    if (entity2 != null) {
                        List<KtvProductionEntity> list = entity2.getList();
                        if (list != null) {
                            myKtvProductionAdapter.addData(new ArrayList<>(list));
                            // When select-all is on, newly appended rows are selected too so the
                            // all-selected state stays true.
                            if (selectedAll.get()) {
                                myKtvProductionAdapter.selectAll(true);
                            }
                        }
                    }
                }
                SingKtvListData data = it.getData();
                boolean hasMore = false;
                // isNext of 1 means another page exists; any other value, or no data, ends paging.
                if (data != null && data.isNext() == 1) {
                    hasMore = true;
                }
                if (hasMore) {
                    myKtvProductionAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    // Marks paging finished; the footer then shows its end view.
                    myKtvProductionAdapter.getLoadMoreModule().loadMoreEnd(false);
                }
                showEmpty.set(myKtvProductionAdapter.getData().isEmpty());
                refreshHeader();
                SingKtvListData data2 = it.getData();
                List<KtvProductionEntity> pageList = data2 != null ? data2.getList() : null;
                if (pageList != null) {
                    // Player songs are queued in the same order the rows were added.
                    enqueuePlayer(pageList);
                }
            } else if (status == Status.ERROR) {
                // Rolls the page counter back so the next load retries the page that failed.
                pageInfo.forePage();
                hideLoading();
                this.showToast(Objects.toString(it.getMessage(), ""), null, 0);
                myKtvProductionAdapter.getLoadMoreModule().loadMoreFail();
                // Switches the empty view to the reload state, visible only if the list is empty.
                emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                showEmpty.set(myKtvProductionAdapter.getData().isEmpty());
            }
        });
        myKtvProductionViewModel.getProductionList().observe(getViewLifecycleOwner(), it -> {
            updateSelectedCountTips();
            updateButtonStates();
        });
        // Saves the selection of the mode being left, then restores the one being entered.
        // Entering manage mode (it true) saves into normalSelectionMap and reads
        // manageSelectionMap.
        myKtvProductionViewModel.getFlag().observe(getViewLifecycleOwner(), it -> {
            isManage.set(it);
            saveSelectionState(!it);
            restoreSelectionState(it);
            myKtvProductionAdapter.setCheckable(it);
            // The footer's end view is changed only once paging has ended, and is hidden in manage
            // mode.
            if (myKtvProductionAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End) {
                actionButtonHelper.setEndVisible(!isManage.get());
            }
            updateSelectedCountTips();
            refreshHeader();
        });
        final MyKtvProductionViewModel ktvProductionViewModel = this.myKtvProductionViewModel;
        myKtvProductionViewModel.getDeleteResult().observe(getViewLifecycleOwner(), it -> {
            Status status = it.getStatus();
            if (status == Status.LOADING) {
                this.showLoading(true);
            } else if (status != Status.SUCCESS) {
                if (status == Status.ERROR) {
                    hideLoading();
                    this.showToast(Objects.toString(it.getMessage(), ""), null, 0);
                }
            } else {
                hideLoading();
                // The selected items are read after a successful delete, so they are still the
                // rows that were chosen when delete was confirmed.
                List<KtvProductionEntity> selectedProductionList = myKtvProductionAdapter.getSelectedItems();
                Iterator<KtvProductionEntity> selectedProduction = selectedProductionList.iterator();
                while (selectedProduction.hasNext()) {
                    KtvProductionEntity selectedProductionItem = selectedProduction.next();
                    // The position is looked up before removal, and the same index is removed from
                    // playlistSongs and the adapter so both stay aligned.
                    int pos = myKtvProductionAdapter.getItemPosition(selectedProductionItem);
                    if (pos != -1) {
                        // 删除正在播放的作品时先停止播放
                        if (Objects.equals(mainPlayer.info().getCurrentSong2(), this.playlistSongs.get(pos))) {
                            if (mainPlayer.info().isPlaying2()) {
                                mainPlayer.control().pause2();
                            }
                        }
                        this.playlistSongs.remove(pos);
                        myKtvProductionAdapter.removeAt(pos);
                    }
                }
                // Resets the player queue to the remaining songs after all removals.
                mainPlayer.queue().setQueue2(this.playlistSongs);
                updateSelectedCountTips();
                refreshHeader();
                // Once everything is deleted there is nothing to manage, so manage mode is turned
                // off.
                if (myKtvProductionAdapter.getData().isEmpty()) {
                    showEmpty.set(true);
                    ktvProductionViewModel.setFlag(false);
                }
            }
        });
        myKtvProductionViewModel.getTrainStatus().observe(getViewLifecycleOwner(), it -> {
            if (it.getStatus() == Status.SUCCESS && it.getData() != null) {
                VirtualSingerTrainStatusEntity data = it.getData();
                // The server status and its finish time feed the tip line and submit button state.
                updateOperationTips(data.getStatus(), data.getFinish());
            }
        });
        myKtvProductionViewModel.getSaveResult().observe(getViewLifecycleOwner(), it -> {
            Status status = it.getStatus();
            if (status == Status.LOADING) {
                this.showLoading(true);
            } else if (status != Status.SUCCESS) {
                if (status == Status.ERROR) {
                    hideLoading();
                    this.showToast(Objects.toString(it.getMessage(), ""), null, 0);
                }
            } else {
                hideLoading();
                showToast(R.string.submit_success);
                // A successful save moves the UI to status 1 (in training); the time argument is
                // not used for that status.
                updateOperationTips(1, System.currentTimeMillis());
            }
        });
        virtualSingerSharedViewModel.getLoading().observe(getViewLifecycleOwner(), it -> {
            // Reloads only when the shared loading value is true, then resets it through
            // hideLoading so the same trigger does not repeat.
            if (!Boolean.TRUE.equals(it)) {
                return;
            }
            onLazyLoad();
            virtualSingerSharedViewModel.hideLoading();
        });
    }

    @Override
    protected void onLazyLoad() {
        // Restarts from the first page so the success handler replaces the list and the player
        // queue rather than appending.
        pageInfo.reset();
        requestPage();
        myKtvProductionViewModel.refreshTrainStatus();
    }

    @Override
    public void handleBackPressed() {
        // Same rule as the back arrow: leave manage mode first, otherwise navigate up.
        if (isManage.get()) {
            myKtvProductionViewModel.setFlag(false);
        } else {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's resources when the view is destroyed.
        myKtvProductionAdapter.release();
    }

    private final void updateSelectedCountTips() {
        int selectedCount = myKtvProductionAdapter.getSelectedItems().size();
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            // The selected count is inserted into the string resource, for example 3 selected
            // gives the formatted tip with 3.
            binding.setSelectedCountTips(ResourceUtils.getString(R.string.my_ktv_production_selected_count_tips, Integer.valueOf(selectedCount)));
        }
    }

    private final void refreshHeader() {
        updateTitle();
        updateButtonStates();
    }

    private final void saveSelectionState(boolean isManageMode) {
        // Records each loaded row's checked state under its id in the map for the given mode.
        Iterable<KtvProductionEntity> data = myKtvProductionAdapter.getData();
        Iterator<KtvProductionEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            KtvProductionEntity song = iterator.next();
            if (isManageMode) {
                manageSelectionMap.put(song.getId(), song.isSelected());
            } else {
                normalSelectionMap.put(song.getId(), song.isSelected());
            }
        }
    }

    private final void restoreSelectionState(boolean isManageMode) {
        Iterable<KtvProductionEntity> data = myKtvProductionAdapter.getData();
        Iterator<KtvProductionEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            KtvProductionEntity song = iterator.next();
            if (isManageMode) {
                // Rows with no saved entry, such as rows loaded after the last switch, become
                // unselected.
                Boolean selected = manageSelectionMap.get(song.getId());
                song.setSelected(selected != null ? selected.booleanValue() : false);
            } else {
                Boolean selected = normalSelectionMap.get(song.getId());
                song.setSelected(selected != null ? selected.booleanValue() : false);
            }
        }
        // Rebinds every row with a payload so only the selection part of each item view updates.
        myKtvProductionAdapter.notifyItemRangeChanged(0, myKtvProductionAdapter.getItemCount(), "PAYLOAD_SELECT_STATE");
    }

    private final void updateTitle() {
        String title = ResourceUtils.getString(R.string.my_ktv_production_title);
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            binding.setTitleText(title);
        }
    }

    /**
     * Status 1 shows the training tip with a right-hand icon, 2 shows the success tip with the
     * date and a left icon, 3 shows the failure tip with a left icon; any other value sets empty
     * text and leaves the icons as they were.
     */
    private final void updateOperationTips(int status, long createTime) {
        this.extractStatus = status;
        String tips = "";
        if (status != 1) {
            if (status != 2) {
                if (status == 3) {
                    tips = ResourceUtils.getString(R.string.my_ktv_production_extract_failed);
                    Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.icon_warning_white);
                    if (leftDrawable != null) {
                        // setCompoundDrawables uses the drawable's bounds, so they must be set
                        // first or the icon is drawn with its current bounds.
                        leftDrawable.setBounds(0, 0, DisplayUtils.dip2px(12.0f), DisplayUtils.dip2px(12.0f));
                    }
                    FragmentMyKtvProductionBinding binding = getBinding();
                    if (binding != null) {
                        TextView textView = binding.tvOperateTips;
                        if (textView != null) {
                            textView.setCompoundDrawables(leftDrawable, null, null, null);
                        }
                    }
                }
            } else {
                // createTime is multiplied by 1000 before formatting, so a value of 60 becomes
                // 60000 ms.
                String dateStringByFormat = DateUtil.getStringByFormat(createTime * 1000, DateUtil.dateFormatYMD2);
                if (dateStringByFormat == null) {
                    dateStringByFormat = "";
                }
                tips = ResourceUtils.getString(R.string.my_ktv_production_extract_success, dateStringByFormat);
                Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.icon_check_white);
                if (leftDrawable != null) {
                    leftDrawable.setBounds(0, 0, DisplayUtils.dip2px(18.0f), DisplayUtils.dip2px(18.0f));
                }
                FragmentMyKtvProductionBinding binding = getBinding();
                if (binding != null) {
                    TextView textView = binding.tvOperateTips;
                    if (textView != null) {
                        textView.setCompoundDrawables(leftDrawable, null, null, null);
                    }
                }
            }
        } else {
            tips = ResourceUtils.getString(R.string.my_ktv_production_extract_training);
            Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.icon_tips_white);
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, DisplayUtils.dip2px(12.0f), DisplayUtils.dip2px(12.0f));
            }
            FragmentMyKtvProductionBinding binding = getBinding();
            if (binding != null) {
                TextView textView = binding.tvOperateTips;
                if (textView != null) {
                    textView.setCompoundDrawables(null, null, rightDrawable, null);
                }
            }
        }
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            binding.setOperationTipsText(tips);
        }
        // The new extractStatus may change whether the submit button is enabled.
        updateButtonStates();
    }

    private final void updateButtonStates() {
        // Example: gender 1, so 5 required; with 4 selected in normal mode the button is disabled,
        // and in manage mode 1 selected is enough to delete.
        int selectedCount = myKtvProductionAdapter.getSelectedItems().size();
        int totalCount = myKtvProductionAdapter.getData().size();
        // 非管理模式下，提取训练中（状态 1）时不能再次提交
        submitEnabled.set(!isManage.get() && selectedCount >= minExtractCount && extractStatus != 1
                || isManage.get() && selectedCount > 0);
        // The bottom bar stays visible in manage mode even with no rows.
        submitVisible.set(isManage.get() || totalCount > 0);
        // Normal mode text shows selected and required counts, for example 3 of 5.
        String operateText = isManage.get() ? ResourceUtils.getString(R.string.delete) : ResourceUtils.getString(R.string.my_ktv_production_extract, Integer.valueOf(selectedCount), Integer.valueOf(minExtractCount));
        if (isManage.get()) {
            // In manage mode the select-all checkbox follows whether the adapter reports all rows
            // selected.
            selectedAll.set(myKtvProductionAdapter.isAllSelected());
        }
        FragmentMyKtvProductionBinding binding = getBinding();
        if (binding != null) {
            binding.setOperationText(operateText);
        }
    }

    private final void navigateToKtv() {
        Bundle bundle = new Bundle();
        // The tag marks that the karaoke screen was opened from this list.
        bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_ktv");
        // Single-top navigation keeps repeated taps from stacking copies of the karaoke screen.
        BaseFragmentExtKt.navigateSingleTop(androidx.navigation.fragment.NavHostFragment.findNavController(this), R.id.action_ktv_production, bundle);
    }

    private final void requestPage() {
        // Sends the current page number and page length held in pageInfo.
        myKtvProductionViewModel.loadPage(new PageParam(pageInfo.getPage(), pageInfo.getPageLen()));
    }

    private final void loadNextPage() {
        // No new page is requested once paging has ended.
        if (myKtvProductionAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End) {
            return;
        }
        pageInfo.nextPage();
        requestPage();
    }

    private final void enqueuePlayer(List<KtvProductionEntity> list) {
        // Each production becomes a song with its file name as URL and its id as song id.
        final List<Song> songs = new ArrayList<>();
        for (final KtvProductionEntity it : list) {
            final Song song = new Song();
            song.setFileUrl(it.getFilename());
            song.setSongId(String.valueOf(it.getId()));
            songs.add(song);
        }

        // The first page replaces the whole queue; later pages are inserted at the current song
        // count, which places them after earlier pages because playlistSongs grows only after the
        // insert.
        if (pageInfo.isFirstPage()) {
            playlistSongs.clear();
            mainPlayer.queue().setQueue2(songs);
        } else {
            mainPlayer.queue().insert2(this.playlistSongs.size(), songs);
        }

        this.playlistSongs.addAll(songs);
        // Turns off single-song repeat for this queue.
        mainPlayer.setSingleCycle(false);
    }

    @Override
    public void updateVisibility(boolean visible) {
        super.updateVisibility(visible);
        // The player is marked current only while this page is visible.
        mainPlayer.setCurrentPlayer(visible);
    }
}

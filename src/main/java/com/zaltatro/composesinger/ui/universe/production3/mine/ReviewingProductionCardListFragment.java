/*
 * Shows the current user's productions that are under review as a paged card list, and routes
 * every way back out of the screen by a global publish-origin value. requestData asks the shared
 * production view model for a page, and the productionList observer handles the loading, success
 * and error states. On success, showListData replaces or appends rows, sets the load-more footer,
 * writes the total into selectedIndex and starts the extra-info loads. selectedIndex drives the
 * toolbar title through titleCallback, which initListeners registers and onDestroy removes;
 * removeProduction counts it down. Card taps open the detail list, and child taps open a delete
 * menu or a recreate dialog. The toolbar button, the back callback and handleBackPressed all go
 * through navigateByPublishOrigin, which ends by resetting the origin to 0.
 */
package com.zaltatro.composesinger.ui.universe.production3.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BackCallback;
import com.zaltatro.composesinger.databinding.FragmentReviewingProductionCardListBinding;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.changelyric.ChangeLyricSongDetailFragment;
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionListFragment;
import com.zaltatro.composesinger.ui.universe.production3.ProductionCardAdapter;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailListFragment;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.StringUtils;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.PublishCommonEntity;
import com.zaltatro.composesinger.vo.PublishOrigin;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog;
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/**
 * 审核中作品列表 Fragment
 */
public final class ReviewingProductionCardListFragment extends BaseProductionListFragment<FragmentReviewingProductionCardListBinding> {

    /**
     * Rebuilds the toolbar title whenever the shared selectedIndex field changes. The number shown
     * is whatever showListData or removeProduction last stored there, formatted into the
     * reviewing-production string.
     */
    private final Observable.OnPropertyChangedCallback titleCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            FragmentReviewingProductionCardListBinding _binding = getBinding(); // 防空
            // The callback is removed only in onDestroy, so it can fire when no view is bound; the
            // binding and the toolbar are both checked before use.
            if (_binding != null && _binding.toolbar != null) {
                _binding.toolbar.setCenterText(ResourceUtils.getString(R.string.production_reviewing_production,
                        StringUtils.formatNum(getProductionSharedViewModel().getSelectedIndex().get())));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reviewing_production_card_list;
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        super.initRootView(view, savedInstanceState);
        applyContentPadding(getBinding() == null ? null : getBinding().getRoot());
        FragmentReviewingProductionCardListBinding _binding = getBinding(); // 防空
        if (_binding != null) {
            // The toolbar's left item takes the same origin-based route as the back callback and
            // handleBackPressed, so all three exits behave alike.
            _binding.toolbar.setOnLeftItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.INSTANCE.isFastClick(v)) { //防止多次点击
                        return;
                    }
                    navigateByPublishOrigin();
                }
            });
            // The title starts with an empty count; titleCallback fills in the real total once the
            // first page arrives.
            _binding.toolbar.setCenterText(ResourceUtils.getString(R.string.production_reviewing_production, ""));
        }
    }

    /** 根据来源导航返回 */
    private void navigateByPublishOrigin() {
        // Each branch looks up the NavController and does nothing when it is null. Origin 0 scans
        // the back stack, 9 navigates up, and 7, 8 and 10 pop to a fixed destination. Values 1 to
        // 5 return to mainFragment, and 1 to 4 also post an event. Any other value leaves
        // navigation unchanged.
        switch (PublishOrigin.INSTANCE.getPublishOrigin()) {
            case 0:
                NavController navController = FragmentNavKt.findNavController(this);
                // A snapshot of the controller's current back stack, or null when no controller is
                // found.
                List<NavBackStackEntry> backStackEntryDeque = (navController != null) ? navController.getCurrentBackStack().getValue() : null;
                boolean isRecreate = false;
                // The label lets the break leave the whole if block at the first matching entry in
                // list order. For a stack holding mainFragment, editFragment and
                // productionDetailListFragment, editFragment matches first, so the code pops to
                // main and posts EVENT_TO_CREATE_PRODUCTION and never reaches the detail-list
                // branch.
                Loop:
                if (backStackEntryDeque != null) {
                    Iterator<NavBackStackEntry> it = backStackEntryDeque.iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            NavDestination next = it.next().getDestination();
                            int id = next.getId();
                            if (id == R.id.editFragment) {
                                // Marks that a target was handled, so the navigateUp fallback
                                // below is skipped.
                                isRecreate = true;
                                NavController mainController = FragmentNavKt.findNavController(this);
                                if (mainController != null) {
                                    // With inclusive set to false, mainFragment stays on the stack
                                    // and everything above it is removed. The posted event is left
                                    // to whoever observes the shared event view model.
                                    mainController.popBackStack(R.id.mainFragment, false);
                                }
                                getEventViewModel().postEvent("EVENT_TO_CREATE_PRODUCTION");
                                break Loop;
                            } else if (id == R.id.productionDetailListFragment) {
                                isRecreate = true;
                                NavController detailController = FragmentNavKt.findNavController(this);
                                if (detailController != null) {
                                    // Pops everything above the detail list and leaves the detail
                                    // list on top.
                                    detailController.popBackStack(R.id.productionDetailListFragment, false);
                                }
                                break Loop;
                            }
                        }
                    }
                }
                // Reached when neither destination is on the stack or no controller was found; a
                // plain navigateUp is used.
                if (!isRecreate) {
                    NavController controller = FragmentNavKt.findNavController(this);
                    if (controller != null) {
                        controller.navigateUp();
                    }
                }
                break;
            // 9 is the value navigateToRecreate stores before leaving for an editor; here it only
            // navigates up.
            case 9:
                NavController controller = FragmentNavKt.findNavController(this);
                if (controller != null) {
                    controller.navigateUp();
                }
                break;
            // Origins 7, 8 and 10 pop back to a fixed destination and keep it on top. They post no
            // event of their own apart from the PUBLISH_SUCCESS below.
            case 7:
                NavController controller1 = FragmentNavKt.findNavController(this);
                if (controller1 != null) {
                    controller1.popBackStack(R.id.ktvProductionFragment, false);
                }
                break;
            case 8:
                NavController controller2 = FragmentNavKt.findNavController(this);
                if (controller2 != null) {
                    controller2.popBackStack(R.id.productionDetailListFragment, false);
                }
                break;
            case 10:
                NavController controller3 = FragmentNavKt.findNavController(this);
                if (controller3 != null) {
                    controller3.popBackStack(R.id.changeLyricSongListFragment, false);
                }
                break;
            // Origins 1 to 4 each return to mainFragment and post a different event for the main
            // screen to act on. Origin 5 returns to mainFragment without one.
            case 1:
                NavController controller4 = FragmentNavKt.findNavController(this);
                if (controller4 != null) {
                    controller4.popBackStack(R.id.mainFragment, false);
                }
                getEventViewModel().postEvent("EVENT_TO_UNIVERSE_RECOMMEND");
                break;
            case 2:
                NavController controller5 = FragmentNavKt.findNavController(this);
                if (controller5 != null) {
                    controller5.popBackStack(R.id.mainFragment, false);
                }
                getEventViewModel().postEvent("EVENT_TO_UNIVERSE_FOLLOW");
                break;
            case 3:
                NavController controller6 = FragmentNavKt.findNavController(this);
                if (controller6 != null) {
                    controller6.popBackStack(R.id.mainFragment, false);
                }
                getEventViewModel().postEvent("EVENT_TO_CREATE_PRODUCTION");
                break;
            case 4:
                NavController controller7 = FragmentNavKt.findNavController(this);
                if (controller7 != null) {
                    controller7.popBackStack(R.id.mainFragment, false);
                }
                getEventViewModel().postEvent("EVENT_TO_DRAFT");
                break;
            case 5:
                NavController controller8 = FragmentNavKt.findNavController(this);
                if (controller8 != null) {
                    controller8.popBackStack(R.id.mainFragment, false);
                }
                break;
            // An unknown origin still reaches the PUBLISH_SUCCESS post and the reset below.
            default:
                // Do nothing
                break;
        }
        // The origin is read again before the reset, so every non-zero origin, including 9 and
        // unknown values, posts PUBLISH_SUCCESS after its navigation call.
        if (PublishOrigin.INSTANCE.getPublishOrigin() != 0) {
            getEventViewModel().postEvent("PUBLISH_SUCCESS");
        }
        // Resetting to 0 makes the next exit from here use the back-stack scan instead of
        // repeating this origin's route.
        PublishOrigin.INSTANCE.setPublishOrigin(0);
    }

    @Override
    protected void initData() {
        super.initData();
        ProductionCardAdapter adapter = getAdapter();
        if (adapter != null) {
            ReviewingProductionCardListFragment self = this;
            // A card tap opens the detail list, passing enough paging state to continue from where
            // this list stopped.
            adapter.setOnItemClickListener((baseAdapter, view, position) -> {
                if (FastClickUtil.INSTANCE.isFastClick(view)) { //防止多次点击
                    return;
                }
                // The detail list receives a new ArrayList copy of the loaded cards, the tapped
                // position, the current user id (null without user info), the current page and
                // page length, and the load-more status (null when there is no adapter or module).
                Bundle bundle = ProductionDetailListFragment.Companion.buildArguments(
                        new ArrayList<>(adapter.getData()),
                        self.getSourcePage(),
                        position,
                        ChannelVirtualSingerKt.getUserInfo() == null ? null : ChannelVirtualSingerKt.getUserInfo().getUserId(),
                        self.getPageInfo().getPage(),
                        self.getPageInfo().getPageLen(),
                        getAdapter() != null && getAdapter().getLoadMoreModule() != null ? getAdapter().getLoadMoreModule().getLoadMoreStatus() : null);
                FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(this), R.id.action_production_detail, bundle, null, null);
            });

            adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                if (FastClickUtil.INSTANCE.isFastClick(view)) { //防止多次点击
                    return;
                }
                // Child views are told apart by id: the more icon opens the delete menu, the
                // review-failed label opens the recreate dialog, and any other id does nothing.
                ProductionEntity entity = (ProductionEntity) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.iv_more) {
                    showItemMenu(entity);
                } else if (id == R.id.tv_review_failed_label) {
                    navigateToRecreate(entity);
                }
            });
        }
        // System back takes the same origin-based route; isBackCallbackEnabled returns true, so
        // the callback is always active.
        setBackCallback(new BackCallback() {
            @Override
            public void onBack() {
                navigateByPublishOrigin();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This callback is removed in onDestroy. Adding it again without removing it would
        // register a second listener for the title.
        getProductionSharedViewModel().getSelectedIndex().addOnPropertyChangedCallback(titleCallback);
        // Observes the shared list on the view lifecycle. LOADING hides the empty view. SUCCESS
        // and ERROR both finish the pull-to-refresh and re-enable load more before handling their
        // own result.
        getProductionSharedViewModel().getProductionList().observe(getViewLifecycleOwner(), (Resource<MidPlatformListData<ProductionEntity>> resource) -> {
            com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule;
            switch (resource.getStatus()) {
                case LOADING:
                    CommonEmptyView loadingManager = getEmptyView();
                    if (loadingManager != null) {
                        loadingManager.setEmptyViewVisibility(View.GONE);
                    }
                    break;
                case SUCCESS:
                    SmartRefreshLayout refreshLayout = getRefreshLayout();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    ProductionCardAdapter adapter = getAdapter();
                    loadMoreModule = adapter != null ? adapter.getLoadMoreModule() : null;
                    if (loadMoreModule != null) {
                        loadMoreModule.setEnableLoadMore(true);
                    }
                    CommonEmptyView successManager = getEmptyView();
                    if (successManager != null) {
                        successManager.setEmptyViewVisibility(View.VISIBLE);
                    }
                    // The page number actually sent is read back from the first element of the
                    // request params, under key "page". This makes pageInfo match the page this
                    // response belongs to before showListData checks isFirstPage.
                    Pair requestParams = resource.getRequestParams();
                    if (requestParams != null) {
                        Map<String, Object> params = (Map<String, Object>) requestParams.getFirst();
                        if (params != null) {
                            Object pageValue = params.get("page");
                            if (pageValue != null) {
                                getPageInfo().setPage((Integer) pageValue);
                            }
                        }
                    }
                    showListData(resource.getData());
                    // Passes whether the adapter holds no rows once this page has been applied.
                    updateEmptyState(getAdapter() != null && getAdapter().getData() != null && getAdapter().getData().isEmpty());
                    break;
                case ERROR:
                    SmartRefreshLayout errorRefreshLayout = getRefreshLayout();
                    if (errorRefreshLayout != null) {
                        errorRefreshLayout.finishRefresh();
                    }
                    ProductionCardAdapter adapter1 = getAdapter();
                    loadMoreModule = adapter1 != null ? adapter1.getLoadMoreModule() : null;
                    if (loadMoreModule != null) {
                        loadMoreModule.setEnableLoadMore(true);
                    }
                    ProductionCardAdapter adapter2 = getAdapter();
                    com.chad.library.adapter.base.module.BaseLoadMoreModule failLoadMoreModule = adapter2 != null ? adapter2.getLoadMoreModule() : null;
                    if (failLoadMoreModule != null) {
                        // Marks the load-more footer as failed, then the message is toasted and
                        // the empty view switches to the default reload state. Tapping that state
                        // reaches reloadData, because its id differs from the custom empty-state
                        // id.
                        failLoadMoreModule.loadMoreFail();
                    }
                    showToast(resource.getMessage(), null, 0);
                    CommonEmptyView errorManager = getEmptyView();
                    if (errorManager != null) {
                        CommonEmptyView errorStateView = errorManager.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD);
                        if (errorStateView != null) {
                            errorStateView.setEmptyViewVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    // Do nothing
                    break;
            }
        });
        LiveData<EventBusViewModel.EventData> eventStream = getEventViewModel().getDataStream();
        eventStream.observe(getViewLifecycleOwner(), (EventBusViewModel.EventData event) -> {
            final EventBusViewModel.EventData data = event;
            // Only the publish-success refresh event matters here. Its payload, turned into a
            // string or null, is handed to refreshOnPublish, which restarts from the first page.
            if (!Objects.equals(data.getEvent(), "EVENT_PRODUCTION_PUBLISH_SUCCESS_REFRESH")) {
                return;
            }
            refreshOnPublish(data.getData() == null ? null : data.getData().toString());
        });
    }

    @Override
    public void setupAdapterView() {
        CommonEmptyView emptyViewManageable = getEmptyView();
        if (emptyViewManageable != null) {
            // Adds a custom empty state under 2147483641, the same id that
            // getEmptyViewClickListener and updateEmptyState use, so the three must stay in step.
            // A vertical bias of 0.2 places it toward the top.
            CommonEmptyView stateView = emptyViewManageable.addState(2147483641, CommonEmptyView.State.createBigActionState(
                    R.string.production_mine_production_no_data, R.string.production_to_create_production,
                    R.drawable.img_no_data));
            if (stateView != null) {
                stateView.setVerticalBias(0.2f);
            }
        }
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        ReviewingProductionCardListFragment self = this;
        return (View v, int id, int viewId) -> {
            // A click from the custom empty state posts EVENT_TO_CREATE_PRODUCTION. A click from
            // any other state, such as the reload state set on error, reloads the data.
            if (viewId == 2147483641) {
                self.getEventViewModel().postEvent("EVENT_TO_CREATE_PRODUCTION");
            } else {
                self.reloadData();
            }
        };
    }

    @Override
    public void updateEmptyState(boolean isEmpty) {
        // Selects the custom empty state; whether it is visible is set by the list observer's
        // SUCCESS and LOADING branches.
        CommonEmptyView loadingManager = getEmptyView();
        if (loadingManager != null) {
            loadingManager.changedState(2147483641);
        }
    }

    @Override
    public void requestData() {
        // Requests the page currently held in pageInfo; the result comes back through the
        // productionList observer.
        getProductionSharedViewModel().queryProductionList(new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()));
    }

    @Override
    public void showListData(MidPlatformListData<ProductionEntity> newData) {
        // Rows are cached through the base class first. On the first page the adapter gets a new
        // list that replaces the old rows; later pages are appended. For example, after a reset
        // page 1 replaces the list and page 2 then appends.
        if (newData != null && newData.getList() != null) {
            cacheProductions(newData.getList());
            if (getPageInfo().isFirstPage()) {
                ProductionCardAdapter productionCardAdapter = getAdapter();
                if (productionCardAdapter != null) {
                    productionCardAdapter.setNewInstance(new ArrayList<>(newData.getList()));
                }
            } else {
                ProductionCardAdapter productionCardAdapter2 = getAdapter();
                if (productionCardAdapter2 != null) {
                    productionCardAdapter2.addData((Collection) newData.getList());
                }
            }
        }
        // isNext equal to 1 means more pages exist, so the footer completes and waits for the next
        // scroll. Any other value, including null data, ends load more, and loadMoreEnd(false)
        // keeps the end footer shown.
        boolean isNext = newData != null && newData.isNext() == 1;
        if (isNext) {
            com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = getAdapter() != null ? getAdapter().getLoadMoreModule() : null;
            if (loadMoreModule != null) {
                loadMoreModule.loadMoreComplete();
            }
        } else {
            com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule2 = getAdapter() != null ? getAdapter().getLoadMoreModule() : null;
            if (loadMoreModule2 != null) {
                loadMoreModule2.loadMoreEnd(false);
            }
        }
        // The total is stored even when it is unchanged, and notifyChange then forces
        // titleCallback to run, because ObservableInt only notifies on a new value. Null data
        // stores 0.
        getProductionSharedViewModel().getSelectedIndex().set(newData != null ? newData.getTotal() : 0);
        getProductionSharedViewModel().getSelectedIndex().notifyChange();
        // Source ids keep list order. The LinkedHashSet removes duplicate users in first-seen
        // order; cards by users 5, 7 and 5 give [5, 7].
        List<String> sourceIds = new ArrayList<>();
        Set<Long> userIds = new LinkedHashSet<>();
        if (newData != null && newData.getList() != null) {
            for (ProductionEntity entity : newData.getList()) {
                if (entity.getId() != null) {
                    sourceIds.add(entity.getId());
                }
                if (entity.getUser() != null) {
                    GUser user = entity.getUser();
                    userIds.add(user.getUserId());
                    // The relation is set to -1 until loadContentExtInfo returns the real value.
                    user.setRelation(-1);
                }
            }
        }
        // Both loads are skipped when no card on this page has an id, so an empty page triggers no
        // extra requests.
        if (!sourceIds.isEmpty()) {
            getUniverseViewModel().loadProductionIdList(sourceIds);
            getUniverseViewModel().loadContentExtInfo(new ArrayList<>(userIds), sourceIds);
        }
    }

    @Override
    public void removeProduction(String id) {
        // An id that is not in the production map returns early and leaves the count unchanged.
        // Otherwise the base class removes the row and the total is lowered by one, and the set
        // notifies titleCallback.
        boolean flag = getProductionMap().get(id) != null;
        if (!flag) {
            return;
        }
        super.removeProduction(id);
        getProductionSharedViewModel().getSelectedIndex().set(getProductionSharedViewModel().getSelectedIndex().get() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListeners.
        getProductionSharedViewModel().getSelectedIndex().removeOnPropertyChangedCallback(titleCallback);
    }

    @Override
    public ProductionCardAdapter createAdapter() {
        return new MineProductionAdapter();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        FragmentReviewingProductionCardListBinding binding = getBinding();
        return binding != null ? binding.refreshProduction : null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        FragmentReviewingProductionCardListBinding binding = getBinding();
        return binding != null ? binding.rvProduction : null;
    }

    /**
     * Builds a bottom sheet with a single delete item. The sheet's title is the text between the
     * first 《 and the last 》 when at least one character lies between them; otherwise the whole
     * name is used. "My《Song》v2" gives "Song" and "Song》" gives "Song", while "《》" stays as it is
     * because 1 is not greater than 1.
     */
    private void showItemMenu(ProductionEntity entity) {
        List<CommonBottomSheetItem> items = new ArrayList<>();
        items.add(new CommonBottomSheetItem(ResourceUtils.getString(R.string.delete), R.drawable.icon_delete_white));
        String title = entity.getName();
        if (title != null) {
            int beginIndex = title.indexOf("《");
            int endIndex = title.lastIndexOf("》");
            if (endIndex > beginIndex + 1) {
                title = title.substring(beginIndex + 1, endIndex);
            }
        } else {
            title = null;
        }
        Context itemDialogContext = requireContext();
        BottomSheetItemDialog<CommonBottomSheetItem> dialog = new BottomSheetItemDialog<>(itemDialogContext, items, title);
        dialog.setOnDialogItemClickListener(new OnDialogItemClickListener<CommonBottomSheetItem>() {
            @Override
            public void onClick(DialogInterface dialog, CommonBottomSheetItem item) {
                // The sheet has only one item, so any item click goes to the delete confirmation
                // and closes the sheet.
                showDeleteDialog(entity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDeleteDialog(ProductionEntity entity) {
        Context deleteContext = requireContext();
        new CustomDialog.Builder(deleteContext)
                .setContent(R.string.production_delete_tips)
                .setButtonLeftText(R.string.cancel).setButtonRightText(R.string.ensure)
                .setOnButtonRightClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // Confirming does not delete directly. Content type 1 calls queryStatus
                        // with the id parsed as an int (0 when the id is null); other types call
                        // queryProductionDetail with the id or "". The rest happens in the view
                        // model.
                        if (entity.getContentType() == 1) {
                            getProductionSharedViewModel().queryStatus(
                                    entity.getId() != null ? Integer.parseInt(entity.getId()) : 0);
                        } else {
                            getProductionSharedViewModel().queryProductionDetail(
                                    entity.getId() != null ? entity.getId() : "");
                        }
                        dialog.dismiss();
                    }
                }).build().show();
    }

    private void navigateToRecreate(ProductionEntity entity) {
        Context recreateContext = requireContext();
        new CustomDialog.Builder(recreateContext).setTitle(R.string.production_reviewed_not_pass_title)
                .setContent(R.string.production_reviewed_not_pass_content)
                .setButtonRightText(R.string.production_recreate).setCloseIconShow().setOnButtonRightClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // The origin is set to 9 before the opus type is checked, so it stays set
                        // even for a type that matches no case. Types 1 to 4 go to the editor,
                        // publish with type 2, publish with type 3, and change lyric.
                        PublishOrigin.INSTANCE.setPublishOrigin(9);
                        switch (entity.getOpusType()) {
                            case 1:
                                navigateToEdit(entity);
                                break;
                            case 2:
                                navigateToPublish(entity, 2);
                                break;
                            case 3:
                                navigateToPublish(entity, 3);
                                break;
                            case 4:
                                navigateToChangeLyric(entity);
                                break;
                            default:
                                // Do nothing
                                break;
                        }
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Copies the card's fields into a PublishCommonEntity, which travels as a parcelable under
     * PUBLISH_TYPE together with the given publish type.
     */
    private void navigateToPublish(ProductionEntity entity, int actionType) {
        Bundle args = new Bundle();
        PublishCommonEntity commonEntity = new PublishCommonEntity();
        commonEntity.setLyric(entity.getLyric());
        commonEntity.setTaskId(entity.getTaskId());
        commonEntity.setSongName(entity.getName());
        commonEntity.setSinger(entity.getSinger());
        commonEntity.setProductionId(entity.getId());
        String synthetizeHash;
        // A non-empty synthetize hash is used as it is. Otherwise the hash is taken from the
        // filename: "a/b/x1.mp3" gives "x1", and "x1.mp3" with no slash gives "x1" too.
        if (!TextUtils.isEmpty(entity.getSynthetizeHash())) {
            synthetizeHash = entity.getSynthetizeHash();
        } else if (!TextUtils.isEmpty(entity.getFilename()) && entity.getFilename().contains("/")) {
            // 取最后一个 "/" 之后的文件名并去掉 .mp3 后缀
            synthetizeHash = entity.getFilename().substring(entity.getFilename().lastIndexOf("/") + 1).replace(".mp3", "");
        } else {
            synthetizeHash = entity.getFilename() == null ? null : entity.getFilename().replace(".mp3", "");
        }
        commonEntity.setSynthetizeHash(synthetizeHash);
        // Only the last path segment of the filename is passed on, with its extension kept;
        // "a/b/x1.mp3" becomes "x1.mp3".
        commonEntity.setFilename(entity.getFilename() != null && entity.getFilename().contains("/") ? entity.getFilename().substring(entity.getFilename().lastIndexOf("/") + 1) : entity.getFilename());
        commonEntity.setPublishType(actionType);
        args.putParcelable("PUBLISH_TYPE", commonEntity);
        NavController controller = FragmentNavKt.findNavController(this);
        if (controller != null) {
            FragmentNavKt.navigateSafely(controller, R.id.action_publish_production, args, null, null);
        }
    }

    private void navigateToEdit(ProductionEntity entity) {
        Bundle args = new Bundle();
        // The editor resumes from a local draft only when the card has a draft id and the draft
        // repository still holds it. Otherwise the singer and background-music fields are rebuilt
        // from the card, with bgm defaulting to 0.
        if (entity.getDraftId() != null
                && RepositoryHolder.getInstance().getDraftRepository().isDraftExists(entity.getDraftId())) {
            args.putString("EDIT_DRAFT_ID", entity.getDraftId());
            args.putString("EDIT_SYN_HASH", entity.getSynthetizeHash());
            args.putString("EDIT_FILE_NAME", entity.getFilename());
        } else {
            args.putString("EDIT_SINGER", entity.getSinger());
            args.putString("EDIT_SINGER_IMAGE", entity.getSingerImg());
            args.putString("EDIT_SINGER_NAME", entity.getSingerName());
            args.putString("EDIT_SINGER_IMAGE", entity.getSingerImg());
            args.putString("EDIT_SINGER_CONFIG_ID", entity.getSingerTemplateId());
            args.putInt("EDIT_BGM", entity.getBgmId() != null ? entity.getBgmId() : 0);
        }
        // Both paths send the production id and the task id, with the task id defaulting to 0 when
        // it is null.
        args.putString("PUBLISH_PRODUCTION_ID", entity.getId());
        args.putInt("PUBLISH_TASK_ID", entity.getTaskId() != null ? entity.getTaskId() : 0);
        FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(this), R.id.action_edit, args, null, null);
    }

    private void navigateToChangeLyric(ProductionEntity entity) {
        ChangeLyricSongDetailFragment.Factory changeLyricSongArgs = ChangeLyricSongDetailFragment.Factory;
        String draftId = entity.getDraftId();
        // The draft id string is parsed to a long, and null is passed when the card has no draft.
        Bundle args = changeLyricSongArgs.createDraftArgs(draftId != null ? Long.parseLong(draftId) : null,
                entity.getMaterialId(), entity.getSinger(), entity.getTaskId());
        FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(this), R.id.action_change_lyric_song_detail, args, null, null);
    }

    private void refreshOnPublish(String productionId) {
        // Resets paging so that showListData treats the response as the first page and replaces
        // the list instead of appending.
        getPageInfo().reset();
        requestData();
    }

    @Override
    public void handleBackPressed() {
        // Same origin-based route as the toolbar and the back callback.
        navigateByPublishOrigin();
    }

    @Override
    public boolean isBackCallbackEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabledByDefault() {
        return false;
    }

    /**
     * Tag passed to the detail list as the source page when a card is tapped.
     */
    public String getSourcePage() {
        return "mine_reviewing_production";
    }
}

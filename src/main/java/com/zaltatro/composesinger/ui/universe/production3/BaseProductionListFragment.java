/*
 * Provides the shared base for fragments that show a paged two-column grid of productions.
 * Subclasses supply the data request, list display, empty-state handling and view lookups. Setup
 * creates the view models and adapter, then wires the empty view, pull-to-refresh, grid layout and
 * load-more callback. reloadData and loadNextPage move pageInfo and then call requestData.
 * Observers on the fragment's ProductionViewModel pass list pages to showListData and patch like,
 * comment, follow and share data into entities cached in productionMap, then refresh rows with
 * named payloads. Activity-scoped shared view models deliver delete, like and follow results,
 * which update or remove matching rows here.
 */
package com.zaltatro.composesinger.ui.universe.production3;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.MainViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.viewmodel.ProductionSharedViewModel;
import com.zaltatro.composesinger.viewmodel.RelationUserSharedViewModel;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.GSingerUserExtKt;
import com.zaltatro.composesinger.vo.CommentInfo;
import com.zaltatro.composesinger.vo.ContentExtInfoEntity;
import com.zaltatro.composesinger.vo.FollowingInfo;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.LikeInfo;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.ProductionShareCountEntity;
import com.zaltatro.composesinger.vo.UserInfo;
import com.zaltatro.composesinger.vo.UserRelation;
import com.zaltatro.composesinger.widgets.CSingerGridLayoutManager;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.GridSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * @Description: 作品列表Fragment的公共基类
 */
public abstract class BaseProductionListFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    protected final String getUserId() {
        return userId;
    }

    protected final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Owner of the listed productions, read from the "USER_ID" argument; stays null when the
     * fragment has no arguments or the key is absent.
     */
    private String userId;

    /**
     * 分页信息
     */
    @NonNull
    @Getter(AccessLevel.PROTECTED)
    private final PageInfo pageInfo = new PageInfo(1);
    /**
     * 空布局View
     */
    @Nullable
    @Getter(AccessLevel.PROTECTED)
    private CommonEmptyView emptyView;
    /**
     * 作品列表适配器
     */
    @Nullable
    @Getter(AccessLevel.PROTECTED)
    private ProductionCardAdapter adapter;

    /**
     * 缓存作品列表
     */
    @NonNull
    @Getter(AccessLevel.PROTECTED)
    private final HashMap<String, ProductionEntity> productionMap = new HashMap<>();


    /**
     * 当前页面绑定的ViewModel
     */
    @Getter(AccessLevel.PROTECTED)
    @Setter(AccessLevel.PROTECTED)
    protected ProductionViewModel universeViewModel;

    /**
     * 主页绑定的ViewModel
     */
    @Getter(AccessLevel.PROTECTED)
    @Setter(AccessLevel.PROTECTED)
    protected MainViewModel mainViewModel;

    /**
     * EventBus-ViewModel
     */
    @Getter(AccessLevel.PROTECTED)
    @Setter(AccessLevel.PROTECTED)
    protected EventBusViewModel eventViewModel;

    /**
     * 共享的作品操作逻辑
     */
    @Setter(AccessLevel.PROTECTED)
    @Getter(AccessLevel.PROTECTED)
    protected ProductionSharedViewModel productionSharedViewModel;

    /**
     * 数据初始化
     */
    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        // A missing Bundle yields null rather than throwing, so subclasses must tolerate a null
        // userId.
        userId = arguments == null ? null : arguments.getString("USER_ID");
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        // Only universeViewModel is scoped to this fragment; the other four come from the
        // activity, so every fragment of the same activity shares those instances and their
        // results.
        eventViewModel = new ViewModelProvider(requireActivity()).get(EventBusViewModel.class);
        universeViewModel = new ViewModelProvider(this).get(ProductionViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        productionSharedViewModel = new ViewModelProvider(requireActivity()).get(ProductionSharedViewModel.class);
        relationUserSharedViewModel = new ViewModelProvider(requireActivity()).get(RelationUserSharedViewModel.class);
        emptyView = new CommonEmptyView(requireContext());
        // The adapter comes from the subclass and may be null, which is why every later adapter
        // use is null-checked.
        adapter = createAdapter();
        // Makes the load-more module fire while 10 items are still ahead, so the next page is
        // requested before the user reaches the end of the grid.
        if (adapter != null) adapter.getLoadMoreModule().setPreLoadNumber(10);
    }

    /**
     * 设置根View(ContentView)
     */
    @Override
    protected void initRootView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // emptyView is created in initViews; if that has not run, the reload state and click
        // handling are skipped entirely.
        if (emptyView != null) {
            // 2147483644: 网络错误状态
            emptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State
                    .createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
                    .setOnViewClickListener((view, id, position) -> {
                        // Rapid repeated taps on the reload button are dropped before the subclass
                        // listener is reached.
                        if (FastClickUtil.INSTANCE.isFastClick(view)) {
                            return;
                        }
                        // The subclass decides what reloading means; a null listener makes the
                        // button do nothing.
                        CommonEmptyView.OnViewClickListener listener = getEmptyViewClickListener();
                        if (listener != null) {
                            listener.onViewClick(view, id, position);
                        }
                    }).setEmptyViewVisibility(View.GONE);
        }
        setupAdapterView();
        // Stable ids are set here, before setAdapter further down, because RecyclerView refuses
        // this change once the adapter has registered observers.
        if (adapter != null) adapter.setHasStableIds(true);
        if (emptyView != null && getAdapter() != null) {
            getAdapter().setEmptyView(emptyView);
        }
        // Lets header views stay visible while the empty view is showing.
        if (adapter != null) adapter.setHeaderWithEmptyEnable(true);
        if (getRefreshLayout() != null) {
            getRefreshLayout().setOnRefreshListener(refreshLayout -> reloadData());
        }
        if (getRecyclerView() != null) {
            // Two columns, matching the span count given to GridSpaceItemDecoration below; the two
            // values must change together.
            getRecyclerView().setLayoutManager(new CSingerGridLayoutManager(requireContext(), 2));
            // 14dp gaps horizontally and vertically, converted to pixels for the current screen
            // density.
            int decorationH = DisplayUtils.dip2px(14.0F);
            int decorationV = DisplayUtils.dip2px(14.0F);
            getRecyclerView().addItemDecoration(new GridSpaceItemDecoration(2, decorationH, decorationV));
            getRecyclerView().setAdapter(getAdapter());
        }
    }


    /**
     * 设置加载更多监听
     */
    @Override
    protected void initData() {
        if (adapter != null) {
            // Each load-more trigger advances the page and requests it through loadNextPage.
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        }
    }

    /**
     * 监听网络返回
     */
    @Override
    protected void initListeners() {
        // Handles both the first page (after reloadData) and later pages (after loadNextPage); the
        // subclass decides in showListData whether to replace or append.
        universeViewModel.getProductionList().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS: {
                    if (getRefreshLayout() != null) getRefreshLayout().finishRefresh();
                    // Re-enables load-more, which reloadData turned off before its request.
                    if (adapter != null)
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    if (emptyView != null) {
                        // Only the container is shown here; updateEmptyState below, run after
                        // showListData has changed the adapter data, decides what it displays.
                        emptyView.setEmptyViewVisibility(View.VISIBLE);
                    }
                    MidPlatformListData<ProductionEntity> data = resource.getData();
                    showListData(data);
                    updateEmptyState(adapter != null && adapter.getData() != null && adapter.getData().isEmpty());
                    break;
                }
                case ERROR: {
                    // Runs forePage on pageInfo after loadNextPage moved it forward with nextPage
                    // before its request, so pageInfo does not stay on the page that failed.
                    pageInfo.forePage();
                    if (getRefreshLayout() != null) getRefreshLayout().finishRefresh();
                    if (adapter != null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                    if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
                    showToast(resource.getMessage(), null, 0);
                    if (emptyView != null) {
                        // Switches the empty view to the network-error reload state; it is visible
                        // only when the list has no items.
                        emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                    }
                    break;
                }
                case LOADING:
                    if (emptyView != null) {
                        // Hides any earlier error state while a new request is in flight.
                        emptyView.setEmptyViewVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        });
        // Merges follow, comment and like details into the cached entities in place; productions
        // are matched by id through productionMap.
        universeViewModel.getContentExtInfo().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    ContentExtInfoEntity data = resource.getData();
                    if (data != null) {
                        // 遍历关系
                        HashMap<Long, Integer> relationMap = new HashMap<>();
                        if (data.getFollowingInfo() != null)
                            for (FollowingInfo followingInfo : data.getFollowingInfo()) {
                                // Maps target user id to relation value; a later entry for the
                                // same user overwrites an earlier one.
                                relationMap.put(followingInfo.getTUserId(), followingInfo.getRelation());
                            }
                        // 遍历评论
                        HashMap<String, Integer> commentCountMap = new HashMap<>();
                        if (data.getCommentInfo() != null)
                            for (CommentInfo commentInfo : data.getCommentInfo()) {
                                commentCountMap.put(commentInfo.getObjectX(), commentInfo.getCnt());
                            }
                        // 遍历是否喜欢
                        if (data.getLikeInfo() != null)
                            for (LikeInfo likeInfo : data.getLikeInfo()) {
                                // Works missing from productionMap are skipped after the lookups,
                                // for example when a reload replaced the cache before this
                                // response arrived.
                                ProductionEntity work = productionMap.get(likeInfo.getObjectX());
                                if (work != null) work.setHasLike(likeInfo.getHaslike());
                                if (work != null) work.setLikeCount(likeInfo.getLikenum());
                                Integer commentCount = commentCountMap.get(likeInfo.getObjectX());
                                if (commentCount != null) {
                                    if (work != null) work.setCommentCount(commentCount);
                                }
                                if (work == null) continue;
                                if (work.getUser() == null) continue;
                                Integer relation = relationMap.get(work.getUser().getUserId());
                                if (relation != null) {
                                    work.getUser().setRelation(relation);
                                } else {
                                    // A user absent from followingInfo gets relation -1, the
                                    // not-followed value per the inline note.
                                    work.getUser().setRelation(-1);//未关注
                                }
                                Map<Long, UserInfo> gSingerUserInfoMap = GSingerUserExtKt.getGSingerUserInfoMap();
                                UserInfo userInfo = gSingerUserInfoMap.get(work.getUser().getUserId());
                                // Avatar and nickname come from a global user-info map keyed by
                                // user id; when the map has no entry both are set to null,
                                // clearing any earlier value.
                                work.getUser().setGSingerAvatar(userInfo == null ? null : userInfo.getPic());
                                UserInfo userInfo2 = GSingerUserExtKt.getGSingerUserInfoMap().get(work.getUser().getUserId());
                                work.getUser().setGSingerNickname(userInfo2 == null ? null : userInfo2.getNickname());
                            }
                        // Rebinds every data row, offset past the headers, with PAYLOAD_LIKE; for
                        // example 1 header and 20 items notifies positions 1 to 20.
                        if (adapter != null)
                            adapter.notifyItemRangeChanged(adapter == null ? 0 : adapter.getHeaderLayoutCount(), (adapter == null ? 0 : adapter.getDefItemCount()), "PAYLOAD_LIKE");
                    }
                    break;
                case ERROR:
                default:
                    break;
            }
        });
        universeViewModel.getShareCounts().observe(getViewLifecycleOwner(), prodData -> {
            switch (prodData.getStatus()) {
                case SUCCESS:
                    List<ProductionShareCountEntity> data = prodData.getData();
                    if (data != null) {
                        for (ProductionShareCountEntity it : data) {
                            ProductionEntity productionEntity = productionMap.get(it.getId());
                            if (productionEntity == null) {
                                continue;
                            }
                            // A share entry with no stats sets the count to 0 rather than leaving
                            // the old value.
                            productionEntity.setShareCount(it.getStats() == null ? 0 : it.getStats().getTotal());
                        }
                        if (!data.isEmpty()) {
                            int pos = -1;
                            if (adapter != null) {
                                // Only the first returned entry is located; the notified range
                                // assumes the rest follow it contiguously, and a first entry that
                                // is not in the list ends handling.
                                pos = adapter.getItemPosition(productionMap.get(data.get(0).getId()));
                            }
                            if (pos == -1) {
                                break;
                            }
                            if (adapter == null) {
                                break;
                            }
                            // Header count is added to the data position; for example position 4,
                            // 1 header and 3 entries notifies rows 5 to 7 with
                            // PAYLOAD_SHARE_COUNT.
                            adapter.notifyItemRangeChanged(pos + (adapter == null ? 0 : adapter.getHeaderLayoutCount()), data.size(), "PAYLOAD_SHARE_COUNT");
                        }
                    }
                    break;
                case ERROR:
                default:
                    break;
            }
        });
        getMainViewModel().getStyleList().observe(getViewLifecycleOwner(), styleData -> {
            switch (styleData.getStatus()) {
                case SUCCESS:
                    // When the style list loads, every item is rebound with
                    // PAYLOAD_SINGER_STYLE_CONFIG starting at adapter position 0, with no header
                    // offset.
                    if (adapter != null)
                        adapter.notifyItemRangeChanged(0, adapter.getDefItemCount(), "PAYLOAD_SINGER_STYLE_CONFIG");
                    break;
                case ERROR:
                default:
                    break;
            }
        });
        getMainViewModel().getStyleList().observe(getViewLifecycleOwner(), styleData -> {
            switch (styleData.getStatus()) {
                case SUCCESS:
                    if (adapter != null)
                        adapter.notifyItemRangeChanged(0, adapter.getDefItemCount(), "PAYLOAD_SINGER_STYLE_CONFIG");
                    break;
                case ERROR:
                default:
                    break;
            }
        });
        // A successful delete delivers an Integer id, converted to a String to match the
        // productionMap keys.
        getProductionSharedViewModel().getStatusResult().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    hideLoading();
                    showToast(R.string.production_delete_success_tips);
                    Integer id = resource.getData();
                    if (id != null) {
                        removeProduction(String.valueOf(id));
                    }
                    break;
                case ERROR:
                    hideLoading();
                    showToast(resource.getMessage(), null, 0);
                    break;
                case LOADING:
                    showLoading(false);
                    break;
                default:
                    break;
            }
        });
        // Same handling as the status result, but here the deleted production id arrives as a
        // String.
        getProductionSharedViewModel().getProductionDetail().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    hideLoading();
                    showToast(R.string.production_delete_success_tips);
                    String productionId = resource.getData();
                    if (productionId != null) {
                        removeProduction(productionId);
                    }
                    break;
                case ERROR:
                    hideLoading();
                    showToast(resource.getMessage(), null, 0);
                    break;
                case LOADING:
                    showLoading(false);
                    break;
                default:
                    break;
            }
        });
        ((LiveData<String>) getProductionSharedViewModel().getIdEvent()).observe(getViewLifecycleOwner(), productionId -> {
            showToast(R.string.production_delete_success_tips);
            if (productionId != null) {
                removeProduction(productionId);
                updateEmptyState(adapter != null && adapter.getData() != null && adapter.getData().isEmpty());
                // Posts the remaining item count to other activity listeners, or null when the
                // adapter or its data is missing.
                eventViewModel.postData("EVENT_UPDATE_USER_DRAFT_PRODUCTION_COUNT", adapter == null || adapter.getData() == null ? null : adapter.getData().size());
            }
        });
        getProductionSharedViewModel().getLikeResult().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // The production id is read from the "object" entry of the request parameters
                    // stored as the first value of the Pair; a missing map or entry leaves it null
                    // and nothing changes.
                    Pair requestParams = resource.getRequestParams();
                    Map<String, Object> map = requestParams == null ? null : (Map<String, Object>) requestParams.getFirst();
                    String productionId = null;
                    Object idValue = map == null ? null : map.get("object");
                    if (idValue != null) {
                        productionId = idValue.toString();
                    }
                    if (productionId != null && productionMap.containsKey(productionId)) {
                        ProductionEntity productionEntity = productionMap.get(productionId);
                        if (productionEntity != null) {
                            HandleLikeResultEntity data1 = resource.getData();
                            // The like flag becomes true only when the response reports isLike
                            // equal to 1; a null response clears it.
                            productionEntity.setHasLike(data1 != null && data1.isLike() == 1);
                        }
                        int pos = -1;
                        if (adapter != null) {
                            pos = adapter.getItemPosition(productionMap.get(productionId));
                        }
                        if (pos < 0) {
                            break;
                        }
                        if (adapter == null) {
                            break;
                        }
                        // Only the single affected row is rebound with PAYLOAD_LIKE, offset past
                        // the headers.
                        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount(), "PAYLOAD_LIKE");
                    }
                    break;
                case ERROR:
                default:
                    break;
            }
        });
        getRelationUserSharedViewModel().getTaskResult().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Follow tasks come from an activity-scoped view model, so several fragments
                    // may receive the same result; handling returns early unless
                    // isLoadingShowing() is true here.
                    if (!isLoadingShowing()) return;
                    hideLoading();
                    String targetUserId = resource.getData();
                    if (targetUserId != null) {
                        notifyFollowChanged(targetUserId, true);
                    }
                    break;
                case ERROR:
                    if (!isLoadingShowing()) return;
                    hideLoading();
                    // For error code 31702 the follow is still applied locally, using the
                    // "t_userid" request parameter as the target; that id stays an empty String
                    // when the parameter is missing, which matches no row.
                    if (resource.getErrorCode() == 31702) {
                        Pair requestParams = resource.getRequestParams();
                        Map<String, Object> params = requestParams == null ? null : (Map<String, Object>) requestParams.getFirst();
                        Object userId = params == null ? null : params.get("t_userid");
                        String targetUserId2 = "";
                        if (userId != null) {
                            String temp2 = userId.toString();
                            if (temp2 != null) {
                                targetUserId2 = temp2;
                            }
                        }
                        notifyFollowChanged(targetUserId2, true);
                    } else {
                        showToast(resource.getMessage(), null, 0);
                    }
                    break;
                case LOADING:
                    // Passes true to showLoading, whereas the delete observers above pass false.
                    showLoading(true);
                    break;
                default:
                    break;
            }
        });
        getRelationUserSharedViewModel().getDetailResult().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    String targetUserId = resource.getData();
                    if (targetUserId != null) {
                        // Detail results always remove the follow flag, with no loading check and
                        // no toast.
                        notifyFollowChanged(targetUserId, false);
                    }
                    break;
                case ERROR:
                case LOADING:
                default:
                    break;
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // Clears any refresh or load-more spinner still running before the first request starts.
        finishRefreshing();
        reloadData();
    }

    @Override
    public void onDestroy() {
        // Stops the refresh animation at once before the view is torn down.
        if (getRefreshLayout() != null) getRefreshLayout().finishRefresh(0);
        super.onDestroy();
    }

    public abstract void showListData(MidPlatformListData<ProductionEntity> data);

    public abstract void setupAdapterView();

    public abstract CommonEmptyView.OnViewClickListener getEmptyViewClickListener();

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Advances pageInfo before requestData reads it; the ERROR branch of the list observer
        // calls forePage on pageInfo if this request fails.
        pageInfo.nextPage();
        requestData();
    }

    /**
     * 请求数据
     */
    public abstract void requestData();

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract RecyclerView getRecyclerView();

    public abstract ProductionCardAdapter createAdapter();

    public abstract void updateEmptyState(boolean isEmpty);

    /**
     * 关注/取关刷新指定用户的数据
     *
     * @param targetUserId 目标用户信息
     * @param isFollow     是否关注
     */
    private void notifyFollowChanged(String targetUserId, boolean isFollow) {
        if (adapter != null) {
            List<ProductionEntity> items = adapter.getData();
            if (items != null) {
                for (ProductionEntity item : items) {
                    GUser user = item.getUser();
                    if (user != null && String.valueOf(user.getUserId()).equals(targetUserId)) {
                        int relation = user.getRelation();
                        // The flag change goes through UserRelation.addFollow or
                        // UserRelation.removeFollow applied to the current relation, instead of
                        // overwriting the relation value.
                        user.setRelation(isFollow ? UserRelation.addFollow(relation) : UserRelation.removeFollow(relation));
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyItemRangeChanged(adapter == null ? 0 : adapter.getHeaderLayoutCount(), adapter == null ? 0 : adapter.getDefItemCount(), "PAYLOAD_FOLLOW");
        }
    }

    protected final void finishRefreshing() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh(0);
            getRefreshLayout().finishLoadMore(0);
        }
    }

    protected final void cacheProductions(List<ProductionEntity> data) {
        // A first-page load rebuilds the cache from scratch; later pages add to it, and a repeated
        // id replaces the earlier entity.
        if (pageInfo.isFirstPage()) {
            productionMap.clear();
        }
        for (ProductionEntity production : data) {
            String productionId = production.getId();
            // Productions without an id cannot be matched by the observers and are left out of the
            // cache.
            if (productionId == null) {
                continue;
            }
            this.getProductionMap().put(productionId, production);
        }
    }

    protected final void scrollToTop() {
        // Casts whatever layout manager is set to LinearLayoutManager; no manager means no scroll.
        LinearLayoutManager layoutManager = getRecyclerView() == null ? null : (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void removeProduction(String productionId) {
        ProductionEntity production = productionMap.get(productionId);
        // The entity is looked up by id first; an id not in the cache gives a null entity, and a
        // position of -1 means nothing is removed.
        Integer index = adapter == null ? null : adapter.getItemPosition(production);
        if (index != null && index != -1) {
            productionMap.remove(productionId);
            // The size is checked after the removal, so this branch runs when one cached
            // production remains; it edits the data list directly and refreshes the whole adapter
            // instead of using removeAt.
            if (productionMap.size() == 1) {
                if (adapter != null && adapter.getData() != null) {
                    adapter.getData().remove(index.intValue());
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else {
                if (adapter != null) adapter.removeAt(index);
            }
        }
    }

    public void reloadData() {
        // Load-more is disabled so it cannot fire during the refresh; the list observer enables it
        // again on success or error.
        if (adapter != null) adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        requestData();
    }

    public void clearList() {
        // Empties the adapter and the cache together, so later detail responses find no entities
        // to patch.
        if (adapter != null) adapter.setNewInstance(new ArrayList<>());
        productionMap.clear();
    }


    @Getter(AccessLevel.PROTECTED)
    @Setter(AccessLevel.PROTECTED)
    protected RelationUserSharedViewModel relationUserSharedViewModel;

}

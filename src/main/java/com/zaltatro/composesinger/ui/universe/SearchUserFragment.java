/*
 * Shows paged user search results for the keyword held in an activity-scoped shared view model,
 * then loads and edits follow relations for the listed users. A keyword change or empty-view click
 * runs onLazyLoad for the first page, and the adapter's load-more callback runs loadNextPage. Both
 * feed onSearchUsersChanged, which fills the adapter and the id-to-entity map, then starts a
 * relation query per page through fetchUserRelations, whose FollowingObserver writes relations
 * back into userRelationMap and the rows. Follow button taps go through the activity-scoped
 * relation view model, and onFollowResult and onUnfollowResult update the tapped entity, the
 * relation map and the row. initViews must have created the view models, adapter and empty view
 * before the other init methods and listeners touch them.
 */
package com.zaltatro.composesinger.ui.universe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentSearchUserBinding;
import com.zaltatro.composesinger.viewmodel.ProductionViewModel;
import com.zaltatro.composesinger.viewmodel.SearchSharedViewModel;
import com.zaltatro.composesinger.viewmodel.SearchUserViewModel;
import com.zaltatro.composesinger.viewmodel.RelationUserSharedViewModel;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;
import com.zaltatro.composesinger.vo.UserRelation;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.datacollect.bi.use.BiEvent;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class SearchUserFragment extends BaseFragment<FragmentSearchUserBinding> {
    private CommonEmptyView emptyView;
    private boolean hasSearchResult;
    private SearchUserAdapter searchUserAdapter;
    private SearchSharedViewModel searchSharedViewModel;
    private SearchUserViewModel searchViewModel;
    private ProductionViewModel universeViewModel;
    private RelationUserSharedViewModel relationUserSharedViewModel;
    private final PageInfo pageInfo = new PageInfo();
    /**
     * Maps user id to its row entity for the current result set, in insertion order. It is cleared
     * only when a first page arrives, and it is read by the follow handlers and by
     * loadRelationsForUsers.
     */
    private final LinkedHashMap<Long, SearchUserEntity> searchUserInfoMap = new LinkedHashMap<>();
    /**
     * Maps user id to relation value. FollowingObserver merges server replies into it, and the
     * follow handlers write local changes into it; nothing in this class clears it, so values
     * survive a new search.
     */
    private final HashMap<Long, Integer> userRelationMap = new HashMap<>();

    // Accessors used by FollowingObserver
    public static final HashMap<Long, Integer> getUserRelationMap(SearchUserFragment searchUserFragment) {
        return searchUserFragment.userRelationMap;
    }

    public static final SearchUserAdapter getSearchUserAdapter(SearchUserFragment searchUserFragment) {
        return searchUserFragment.searchUserAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user;
    }

    @Override
    protected void initViews() {
        // The shared search and relation view models are scoped to the activity, so other
        // fragments of the same activity see the same keyword and relation results; the search and
        // production view models belong to this fragment alone.
        this.searchSharedViewModel = new ViewModelProvider(requireActivity()).get(SearchSharedViewModel.class);
        this.searchViewModel = new ViewModelProvider(this).get(SearchUserViewModel.class);
        this.universeViewModel = new ViewModelProvider(this).get(ProductionViewModel.class);
        this.relationUserSharedViewModel = new ViewModelProvider(requireActivity()).get(RelationUserSharedViewModel.class);
        this.searchUserAdapter = new SearchUserAdapter();
        CommonEmptyView commonEmptyView = new CommonEmptyView(requireContext());
        this.emptyView = commonEmptyView;
        // Registers a reload state for network errors and a no-data state under the id 2147483642,
        // then starts in the no-data state but hidden. Any click on the empty view reruns
        // onLazyLoad, which restarts from the first page.
        commonEmptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error)).addState(2147483642, CommonEmptyView.State.createNoActionState(R.string.search_no_data, R.drawable.img_search_no_data)).setOnViewClickListener((view, state, type) -> onEmptyViewClick(this, view, state, type)).changedState(2147483642).setEmptyViewVisibility(View.GONE);
        this.searchUserAdapter.setEmptyView(this.emptyView);
    }

    private static void onEmptyViewClick(SearchUserFragment searchUserFragment, View view, int state, int type) {
        searchUserFragment.onLazyLoad();
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        FragmentSearchUserBinding binding = getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.rvSearchUser;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            SearchUserAdapter searchUserAdapter = this.searchUserAdapter;
            recyclerView.setAdapter(searchUserAdapter);
        }
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        SearchUserAdapter searchUserAdapter = this.searchUserAdapter;
        // Item clicks open the user detail, child clicks handle the follow button, and load-more
        // requests the next page; all three read the adapter field set in initViews.
        searchUserAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(this, adapter, view, position));
        searchUserAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(this, adapter, view, position));
        searchUserAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(this));
    }

    private static void onItemClick(SearchUserFragment searchUserFragment, BaseQuickAdapter adapter, View view, int position) {
        // Ignores a tap that FastClickUtil reports as too soon after a previous one, so one user
        // does not push the detail screen twice.
        if (FastClickUtil.INSTANCE.isFastClick(view)) {
            return;
        }
        SearchUserAdapter searchUserAdapter = searchUserFragment.searchUserAdapter;
        SearchUserEntity searchUserEntity = (SearchUserEntity) searchUserAdapter.getItem(position);
        Bundle bundle = new Bundle();
        UserBaseInfoEntity userBaseInfo = searchUserEntity.getUserBaseInfo();
        // String.valueOf on a null Long yields the text "null", so a row without base info still
        // navigates but with that text as the id.
        bundle.putString("USER_ID", String.valueOf(userBaseInfo != null ? Long.valueOf(userBaseInfo.getUserId()) : null));
        FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(searchUserFragment), R.id.action_user_detail, bundle, null, null);
        UserBaseInfoEntity avatarUserInfo = searchUserEntity.getUserBaseInfo();
        // Reports the avatar click with a fixed source label and the user id, or an empty string
        // when base info is missing.
        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickOnTheWorkCardUserAvatar(), kotlin.collections.MapsKt.hashMapOf(new Pair("fo", "搜索结果-用户tab"), new Pair("ivar1", avatarUserInfo == null ? "" : Long.valueOf(avatarUserInfo.getUserId()))));
    }

    private static void onItemChildClick(SearchUserFragment searchUserFragment, BaseQuickAdapter adapter, View view, int position) {
        SearchUserAdapter searchUserAdapter = searchUserFragment.searchUserAdapter;
        SearchUserEntity searchUserEntity = (SearchUserEntity) searchUserAdapter.getItem(position);
        // The row is fetched before the id check, but only taps on the follow button continue.
        if (view.getId() != R.id.btn_follow) {
            return;
        }
        HashMap eventMap = new HashMap();
        eventMap.put("fo", "搜索结果-用户tab");
        UserBaseInfoEntity userBaseInfo = searchUserEntity.getUserBaseInfo();
        eventMap.put("ivar1", userBaseInfo == null ? "" : Long.valueOf(userBaseInfo.getUserId()));
        // A followed user needs confirmation in a dialog before the unfollow request goes out,
        // while a user who is not followed is requested at once through queryTask.
        if (UserRelation.isFollowed(searchUserEntity.getRelation())) {
            Context context = searchUserFragment.requireContext();
            new CustomDialog.Builder(context).setContent(R.string.user_unfollow_tips).setButtonLeftText(R.string.cancel).setButtonRightText(R.string.user_unfollow).setOnButtonRightClickListener(new OnDialogButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View v) {
                    onUnfollowConfirmed(searchUserEntity, eventMap, searchUserFragment, dialog, v);
                }
            }).build().show();
        } else {
            RelationUserSharedViewModel taskStatusViewModel = searchUserFragment.relationUserSharedViewModel;
            UserBaseInfoEntity followUserInfo = searchUserEntity.getUserBaseInfo();
            // Falls back to the id parsed from the fixed text "2147483647" when the row has no
            // base info.
            taskStatusViewModel.queryTask(followUserInfo != null ? followUserInfo.getUserId() : Long.parseLong("2147483647"));
            eventMap.put("svar1", "成功关注");
        }
        // The click report is sent here, when the dialog opens or the follow request starts. For a
        // follow, svar1 is already set. For an unfollow, svar1 is added only later by
        // onUnfollowConfirmed.
        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickTheWorkCardAttentionButton(), eventMap);
    }

    private static void onLoadMore(SearchUserFragment searchUserFragment) {
        searchUserFragment.loadNextPage();
    }

    private static void onUnfollowConfirmed(SearchUserEntity searchUserEntity, HashMap hashMap, SearchUserFragment searchUserFragment, DialogInterface dialogInterface, View view) {
        RelationUserSharedViewModel taskStatusViewModel = searchUserFragment.relationUserSharedViewModel;
        UserBaseInfoEntity userBaseInfo = searchUserEntity.getUserBaseInfo();
        // Uses the same fixed fallback id as the follow path when base info is missing, then
        // closes the dialog.
        taskStatusViewModel.queryDetail(userBaseInfo != null ? userBaseInfo.getUserId() : Long.parseLong("2147483647"));
        dialogInterface.dismiss();
        hashMap.put("svar1", "取消关注");
    }

    @Override
    protected void initListeners() {
        // All observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again with a new view.
        this.searchSharedViewModel.getKeywordLive().observe(getViewLifecycleOwner(), keyword -> onKeywordChanged(this, keyword));
        this.searchViewModel.getSearchUsers().observe(getViewLifecycleOwner(), resource -> onSearchUsersChanged(this, resource));
        this.relationUserSharedViewModel.getTaskResult().observe(getViewLifecycleOwner(), resource -> onFollowResult(this, resource));
        this.relationUserSharedViewModel.getDetailResult().observe(getViewLifecycleOwner(), resource -> onUnfollowResult(this, resource));
    }

    private static void onKeywordChanged(SearchUserFragment searchUserFragment, String it) {
        SearchUserAdapter searchUserAdapter = searchUserFragment.searchUserAdapter;
        SearchSharedViewModel searchSharedViewModel = searchUserFragment.searchSharedViewModel;
        // Passes the shared view model's current keyword to the adapter rather than the emitted
        // value.
        searchUserAdapter.setKeyWord(searchSharedViewModel.getCurrentKeyword());
        // Reloads immediately only when isSwipeEnabled() returns false; otherwise the keyword is
        // stored on the adapter without a new search here.
        if (!searchUserFragment.isSwipeEnabled()) {
            searchUserFragment.onLazyLoad();
        }
    }

    private static void onSearchUsersChanged(final SearchUserFragment searchUserFragment, Resource resource) {
        Status status = resource.getStatus();
        boolean hasResult = true;
        switch (status) {
            case LOADING:
                // The loading indicator is shown only for a first-page request while the page is
                // visible. Later pages rely on the load-more footer.
                if (searchUserFragment.pageInfo.isFirstPage() && searchUserFragment.isPageVisible()) {
                    searchUserFragment.showLoading(true);
                }
                searchUserFragment.emptyView.setEmptyViewVisibility(View.GONE);
                return;
            case ERROR:
                // A first-page error arriving while no loading indicator is shown is dropped
                // without changing the paging or views.
                if (searchUserFragment.pageInfo.isFirstPage() && !searchUserFragment.isLoadingShowing()) {
                    return;
                }
                // Calls forePage on pageInfo, then shows the message, the reload state and a
                // load-more failure, so the footer can offer a retry.
                searchUserFragment.pageInfo.forePage();
                searchUserFragment.showToast(resource.getMessage(), null, 0);
                searchUserFragment.hideLoading();
                searchUserFragment.emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                searchUserFragment.searchUserAdapter.getLoadMoreModule().loadMoreFail();
                return;
            case SUCCESS:
                // A first-page success is skipped when no loading indicator is showing and the
                // page is visible; in every other case the result is applied.
                if (searchUserFragment.pageInfo.isFirstPage() && !searchUserFragment.isLoadingShowing() && searchUserFragment.isPageVisible()) {
                    return;
                }
                searchUserFragment.hideLoading();
                SearchUserAdapter searchUserAdapter4 = searchUserFragment.searchUserAdapter;
                searchUserAdapter4.getLoadMoreModule().setEnableLoadMore(true);
                // Switches to the no-data state and makes it visible. The adapter shows its empty
                // view only when it has no rows, so a non-empty list hides it.
                searchUserFragment.emptyView.changedState(2147483642).setEmptyViewVisibility(View.VISIBLE);
                List<SearchUserEntity> data = (List) resource.getData();
                if (data != null) {
                    // A first page replaces the list and clears the id map; later pages append.
                    // For example, page one with 20 users sets 20 rows, and page two with 20 more
                    // makes 40.
                    if (searchUserFragment.pageInfo.isFirstPage()) {
                        searchUserFragment.searchUserInfoMap.clear();
                        searchUserFragment.searchUserAdapter.setNewInstance(kotlin.collections.CollectionsKt.toMutableList((Collection) data));
                    } else {
                        searchUserFragment.searchUserAdapter.addData((Collection<? extends SearchUserEntity>) data);
                    }
                    List<Long> list = new ArrayList<>();
                    for (SearchUserEntity searchUserEntity : data) {
                        if (searchUserEntity.getUserBaseInfo() != null) {
                            searchUserEntity.getUserBaseInfo().getUserId();
                            list.add(Long.valueOf(searchUserEntity.getUserBaseInfo().getUserId()));
                            // Only rows with base info enter the id map and the relation query. A
                            // repeated id keeps one map entry, pointing at the latest entity.
                            searchUserFragment.searchUserInfoMap.put(searchUserEntity.getUserBaseInfo().getUserId(), searchUserEntity);
                        }
                    }
                    if (!list.isEmpty()) {
                        // Starts one relation query for this page's ids, skipped when no row had
                        // base info.
                        searchUserFragment.fetchUserRelations(list);
                    }
                    // A page shorter than the page length ends loading more. With a page length of
                    // 20, 12 rows end paging, while 20 rows allow another request.
                    if (data.size() < searchUserFragment.pageInfo.getPageLen()) {
                        searchUserFragment.searchUserAdapter.getLoadMoreModule().loadMoreEnd(false);
                    } else {
                        searchUserFragment.searchUserAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
                List<SearchUserEntity> list2 = (List) resource.getData();
                // A null or empty list counts as no result for the report below, even though the
                // paging steps above only ran for non-null data.
                if (list2 == null || list2.isEmpty()) {
                    hasResult = false;
                }
                searchUserFragment.hasSearchResult = hasResult;
                searchUserFragment.reportSearchResultBi();
                return;
            default:
                return;
        }
    }

    private static void onFollowResult(final SearchUserFragment searchUserFragment, Resource resource) {
        Status status = resource.getStatus();
        switch (status) {
            case LOADING:
                searchUserFragment.showLoading(true);
                return;
            case ERROR:
                // Acts only while the loading indicator is showing, which the LOADING update
                // turned on. A result arriving without it, such as one left from before, is
                // ignored.
                if (!searchUserFragment.isLoadingShowing()) {
                    return;
                }
                searchUserFragment.hideLoading();
                searchUserFragment.showToast(resource.getMessage(), null, 0);
                return;
            case SUCCESS:
                if (!searchUserFragment.isLoadingShowing()) {
                    return;
                }
                searchUserFragment.hideLoading();
                searchUserFragment.showToast(ResourceUtils.getString(R.string.user_follow_success), null, R.drawable.icon_ok);
                // The success data is the user id as text. Long.parseLong throws on text that is
                // not a decimal number.
                String userIdText = (String) resource.getData();
                if (userIdText == null) {
                    return;
                }
                Long userId = Long.parseLong(userIdText);
                SearchUserEntity searchUserEntity = searchUserFragment.searchUserInfoMap.get(userId);
                // Computes the new relation from the entity's current value, or from 0 when the
                // user is not in the current results, and stores it in the relation map even then.
                int addFollow = UserRelation.addFollow(searchUserEntity != null ? searchUserEntity.getRelation() : 0);
                if (searchUserEntity != null) {
                    searchUserEntity.setRelation(addFollow);
                }
                // Writing to the shared map means the next FollowingObserver pass, which resets
                // every row from this map, keeps the local change unless a server reply for that
                // id replaces it.
                searchUserFragment.userRelationMap.put(userId, Integer.valueOf(addFollow));
                SearchUserAdapter searchUserAdapter2 = searchUserFragment.searchUserAdapter;
                // Only a non-negative position triggers a payload refresh; a user missing from the
                // adapter leaves the list unchanged.
                int itemPosition = searchUserAdapter2.getItemPosition(searchUserEntity);
                if (itemPosition >= 0) {
                    searchUserFragment.searchUserAdapter.notifyItemChanged(itemPosition, "PAYLOAD_FOLLOW");
                    return;
                }
                return;
            default:
                return;
        }
    }

    private static void onUnfollowResult(final SearchUserFragment searchUserFragment, Resource resource) {
        Status status = resource.getStatus();
        switch (status) {
            case LOADING:
                searchUserFragment.showLoading(true);
                return;
            case ERROR:
                if (!searchUserFragment.isLoadingShowing()) {
                    return;
                }
                searchUserFragment.hideLoading();
                searchUserFragment.showToast(resource.getMessage(), null, 0);
                return;
            case SUCCESS:
                // The same loading-indicator guard as the follow path decides whether this result
                // belongs to a request shown by this page.
                if (!searchUserFragment.isLoadingShowing()) {
                    return;
                }
                searchUserFragment.hideLoading();
                // Unlike the follow path, a successful unfollow shows no toast. The id text is
                // parsed the same way and may throw on non-numeric text.
                String userIdText = (String) resource.getData();
                if (userIdText == null) {
                    return;
                }
                Long userId = Long.parseLong(userIdText);
                SearchUserEntity searchUserEntity = searchUserFragment.searchUserInfoMap.get(userId);
                // Same steps as the follow path, but removeFollow derives the new relation, again
                // starting from 0 for users not in the current results.
                int removeFollow = UserRelation.removeFollow(searchUserEntity != null ? searchUserEntity.getRelation() : 0);
                if (searchUserEntity != null) {
                    searchUserEntity.setRelation(removeFollow);
                }
                searchUserFragment.userRelationMap.put(userId, Integer.valueOf(removeFollow));
                SearchUserAdapter searchUserAdapter2 = searchUserFragment.searchUserAdapter;
                int itemPosition = searchUserAdapter2.getItemPosition(searchUserEntity);
                if (itemPosition >= 0) {
                    searchUserFragment.searchUserAdapter.notifyItemChanged(itemPosition, "PAYLOAD_FOLLOW");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the results page again on resume only when the fragment is visible, using the
        // hasSearchResult value from the last success.
        if (isVisible()) {
            reportSearchResultBi();
        }
    }

    @Override
    protected void onLazyLoad() {
        // Resets paging before building the request, so every reload asks for the first page with
        // the shared keyword.
        this.pageInfo.reset();
        SearchUserViewModel searchUserViewModel = this.searchViewModel;
        SearchSharedViewModel searchSharedViewModel = this.searchSharedViewModel;
        searchUserViewModel.search(searchSharedViewModel.getCurrentKeyword(), new PageParam(this.pageInfo.getPage(), this.pageInfo.getPageLen()));
    }

    @Override
    public void onLoginStateChanged(boolean loginState) {
        // Re-queries relations for every user in searchUserInfoMap whenever the login state
        // changes, whatever its new value.
        loadRelationsForUsers();
    }

    private final void loadNextPage() {
        // Advances pageInfo first, so the request carries the next page number.
        this.pageInfo.nextPage();
        SearchUserViewModel searchUserViewModel = this.searchViewModel;
        SearchSharedViewModel searchSharedViewModel = this.searchSharedViewModel;
        searchUserViewModel.search(searchSharedViewModel.getCurrentKeyword(), new PageParam(this.pageInfo.getPage(), this.pageInfo.getPageLen()));
    }

    private final void reportSearchResultBi() {
        BiDataReportUtil biDataReportUtil = BiDataReportUtil.INSTANCE;
        BiEvent searchResultsPage = BiData.INSTANCE.getSearchResultsPage();
        Pair[] pairs = new Pair[3];
        SearchSharedViewModel searchSharedViewModel = this.searchSharedViewModel;
        pairs[0] = new Pair<>("kw1", searchSharedViewModel.getCurrentKeyword());
        // Sends the current shared keyword, a result or no-result label from hasSearchResult, and
        // a fixed tab label.
        pairs[1] = new Pair<>("svar1", this.hasSearchResult ? "有搜索结果" : "无搜索结果");
        pairs[2] = new Pair<>("svar2", "用户");
        biDataReportUtil.biDataReportTrace(searchResultsPage, kotlin.collections.MapsKt.hashMapOf(pairs));
    }

    // Re-queries relations for all listed users in batches of 30
    private final void loadRelationsForUsers() {
        // toMutableList copies the key set, so clearing ranges of the list below does not remove
        // entries from searchUserInfoMap.
        Set<Long> keySet = this.searchUserInfoMap.keySet();
        List<Long> list = kotlin.collections.CollectionsKt.toMutableList((Collection) keySet);
        // Counts the full batches of 30. With 65 ids there are two batches of 30, and the last 5
        // go in the final call; with 60 ids the list ends empty, so no final call is made.
        int size = list.size() / 30;
        if (size > 0) {
            int i = 0;
            do {
                i++;
                // Sends a copy of the first 30 ids, then clears that range from the working list,
                // so the next pass starts at the following ids.
                fetchUserRelations(kotlin.collections.CollectionsKt.toMutableList((Collection) list.subList(0, Math.min(list.size(), 30))));
                list.subList(0, Math.min(list.size(), 30)).clear();
            } while (i < size);
        }
        if (!list.isEmpty()) {
            fetchUserRelations(list);
        }
    }

    private final void fetchUserRelations(List<Long> userIds) {
        LiveData liveData = this.universeViewModel.observeContentExtInfo(userIds, null);
        // Each call creates a new LiveData with its own FollowingObserver, bound to the view
        // lifecycle. Several pages or batches can be in flight, and their replies merge into the
        // same relation map.
        liveData.observe(getViewLifecycleOwner(), new FollowingObserver(liveData, this));
    }
}

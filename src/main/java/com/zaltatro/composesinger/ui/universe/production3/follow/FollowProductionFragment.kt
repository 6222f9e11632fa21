/*
 * Shows the production feed of followed users, and a list of recommended users to follow when that
 * feed is empty or the user is logged out. Production pages come in through requestData and
 * onProductionsLoaded, which fill productionAdapter, set the play queue and may start playback.
 * Recommended users are paged separately through pageInfo2 and the recommendUsers observer. The
 * showFollowList and showProductionList flags are bound into the layout and decide which list is
 * visible. Follow changes and the recommendation results both go through loadNextPage, which sets
 * whether the glance-over button is enabled and selected.
 */
package com.zaltatro.composesinger.ui.universe.production3.follow

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.FragmentFollowProductionListBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.toLoginPage
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionFragment
import com.zaltatro.composesinger.ui.universe.production3.ProductionPlaybackController
import com.zaltatro.composesinger.ui.universe.production3.ProductionTabTitles
import com.zaltatro.composesinger.ui.universe.production3.list.RecommendUserAdapter
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.PlayDurationStatisticsUtil
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.RecommendUserEntity
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.UserRelation
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.GSingerRefreshHeader
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class FollowProductionFragment : BaseProductionFragment<FragmentFollowProductionListBinding>() {

    /**
     * Built in initViews from the recycler view, adapter, player and visibleState; visibility
     * changes, played positions and clearing the list are all passed on to it.
     */
    private var exposureHelper: ProductionPlaybackController? = null
    /**
     * Passed to exposureHelper at construction and updated in updateVisibility, so the controller
     * sees the page's visibility without being called for each change.
     */
    private val visibleState = ObservableBoolean(false)

    // 是否存在下一页
    private var hasNextPage: Boolean = false

    // 是否显示关注列表
    private val showFollowList = ObservableBoolean(false)

    // 是否显示作品列表
    private val showProductionList = ObservableBoolean(true)

    // 推荐关注的用户数据适配器
    private val recommendAdapter = RecommendUserAdapter()

    // 推荐关注的用户分页信息
    private val pageInfo2: PageInfo = PageInfo()

    // 推荐关注用户列表的空视图
    private var emptyView2: CommonEmptyView? = null

    // 是否允许点击扫一眼
    private var glanceOverEnabled: Boolean = false

    // 播放时长统计
    private var playDurationStats: PlayDurationStatisticsUtil? = null

    override fun onResume() {
        super.onResume()
        if (isPageVisible) {
            BiDataReportUtil.biDataReportTrace(BiData.frontPage, hashMapOf("svar1" to "关注"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exposureHelper?.cancelPendingCallbacks()
    }

    override fun getLayoutId(): Int = R.layout.fragment_follow_production_list

    /**
     * The observable flags are set on the binding here so that later changes in onEmptyChanged and
     * onProductionsLoaded reach the layout directly. Pull to refresh is enabled only while logged
     * in, and onLoginStateChanged updates it again later.
     */
    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)
        binding?.apply {
            this.showFollowList = this@FollowProductionFragment.showFollowList
            this.showProductionList = this@FollowProductionFragment.showProductionList
        }
        setupSnapHelper()
        // 用于判断是否显示扫一眼点亮状态
        loadNextPage()
        binding?.refreshHeader?.apply {
            val lp = this.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // Pushes the refresh header below the status bar, and only when the layout params
                // support margins.
                lp.topMargin = getStatusBarHeight()
            }
        }
        binding?.refreshProduction?.setEnableRefresh(isLogin())
    }

    override fun initData() {
        super.initData()
        val refreshLayout = refreshLayout
        val refreshHeader = refreshLayout?.refreshHeader
        // The pull-down listener is attached only when the header is a GSingerRefreshHeader; it
        // passes pull progress and the end of the pull to other screens as events on the shared
        // eventViewModel.
        if (refreshHeader is GSingerRefreshHeader) {
            (refreshLayout?.refreshHeader as GSingerRefreshHeader).setOnPullingDownListener(
                object : GSingerRefreshHeader.OnPullingDownListener {
                    override fun onPullingDown(
                        percent: Float,
                        offset: Int,
                        headerHeight: Int,
                        extendHeight: Int
                    ) {
                        eventViewModel.postData(
                            "EVENT_UNIVERSE_PRODUCTION_LIST_PULLING_DOWN",
                            percent
                        )
                    }

                    override fun onFinish(refreshLayout: RefreshLayout) {
                        eventViewModel.postEvent("EVENT_UNIVERSE_PRODUCTION_LIST_PULL_DOWN_FINISHED")
                    }
                })
        }

        binding?.layoutFollowProductionListEmpty?.apply {
            tvChangeFollowUser.setOnClickListener(::onChangeFollowUserClick)
            tvToGlanceOver.setOnClickListener(::onGlanceOverClick)
        }

        // A follow button click on a followed user first asks for confirmation in a dialog and
        // calls queryDetail only if the right button is pressed; for an unfollowed user it calls
        // queryTask at once.
        recommendAdapter.setOnItemChildClickListener { _, view, position ->
            val item: RecommendUserEntity = recommendAdapter.getItem(position) as RecommendUserEntity
            if (view.id == R.id.btn_follow) {
                if (UserRelation.isFollowed(item.relation)) {
                    // 关注状态，点击取关提示
                    CustomDialog.Builder(requireContext())
                        .setContent(R.string.user_unfollow_tips)
                        .setButtonLeftText(R.string.cancel)
                        .setButtonRightText(R.string.user_unfollow)
                        .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                            override fun onClick(dialog: DialogInterface, v: View) {
                                this@FollowProductionFragment.relationUserSharedViewModel
                                    .queryDetail(item.userId?.toLong() ?: Int.MAX_VALUE.toLong())
                                dialog.dismiss()
                            }
                        })
                        .build()
                        .show()
                } else {
                    this.relationUserSharedViewModel.queryTask(item.userId?.toLong() ?: Int.MAX_VALUE.toLong())
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Scroll-to-top events go to every fragment that observes the activity-wide bus, so
        // isPageVisible makes sure only the visible page scrolls and refreshes.
        eventViewModel.eventStream.observe(viewLifecycleOwner, Observer { event ->
            if (event == "EVENT_PRODUCTION_SCROLL_TO_TOP" && isPageVisible) {
                scrollToTop()
                resetRefreshLayout()
            }
        })
        universeViewModel.recommendUsers.observe(viewLifecycleOwner, Observer { v: Resource<MidPlatformListData<RecommendUserEntity>> ->
            when (v.status) {
                Status.LOADING -> emptyView2?.setEmptyViewVisibility(View.GONE)
                // On a failed later page the page number is stepped back, so the next change-users
                // click asks for the same page again; a failed first page shows the reload state
                // instead.
                Status.ERROR -> {
                    showToast(v.message.orEmpty())
                    if (!pageInfo2.isFirstPage()) {
                        pageInfo2.forePage()
                    } else {
                        // 网络错误状态
                        emptyView2?.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD)?.setEmptyViewVisibility(View.VISIBLE)
                    }
                }

                Status.SUCCESS -> {
                    v.data?.let { pagination ->
                        recommendAdapter.setNewInstance(pagination.list?.toMutableList<Any?>() ?: mutableListOf<Any?>())
                        // Recorded for onChangeFollowUserClick, which moves to the next page only
                        // while the server reports one, with isNext equal to 1.
                        hasNextPage = pagination.isNext == 1
                    }
                    // 无数据状态
                    emptyView2?.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)?.setEmptyViewVisibility(View.VISIBLE)
                    loadNextPage()
                }
                else -> {}
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // Scoped to the activity, so this fragment and its siblings share one event bus.
        val eventViewModel = ViewModelProvider(requireActivity()).get(EventBusViewModel::class.java)
        this.eventViewModel = eventViewModel
        exposureHelper = ProductionPlaybackController(
            recyclerView,
            productionAdapter,
            mainPlayer,
            visibleState
        )
        playDurationStats = PlayDurationStatisticsUtil(
            mainPlayer,
            productionMap
        )
    }

    /**
     * Adds the logged-out state with id 2147483639. emptyViewClickListener and onLoginStateChanged
     * use the same id, so all three places must stay in step.
     */
    override fun initAdapter() {
        // 未登录状态
        emptyView.addState(
            2147483639,
            CommonEmptyView.State.createBigActionState(
                R.string.not_login_tips,
                R.string.to_login,
                R.drawable.img_not_login
            )
        )
        if (!isLogin()) {
            showProductionList.set(true)
            emptyView.changedState(2147483639).setEmptyViewVisibility(View.VISIBLE)
        }
    }

    /**
     * The logged-out state opens the login page. Any other state, such as a network error or no
     * data, reloads through resetRefreshLayout.
     */
    override val emptyViewClickListener: CommonEmptyView.OnViewClickListener get() =
        CommonEmptyView.OnViewClickListener { _, _, stateId ->
            if (stateId == 2147483639) {
                toLoginPage()
            } else {
                // 网络出错或没有数据时，重新加载
                resetRefreshLayout()
            }
        }

    /**
     * An empty production feed swaps the visible list to the recommendations and loads the page of
     * recommended users that pageInfo2 currently holds.
     */
    override fun onEmptyChanged(isEmpty: Boolean) {
        this.showFollowList.set(isEmpty)
        this.showProductionList.set(!isEmpty)
        // 加载列表为空时显示的数据：推荐关注的用户
        if (isEmpty) {
            loadUserAndProductionInfo()
        }
    }

    override fun requestData() {
        if (isLogin()) {
            universeViewModel.loadRecentProductions(
                PageParam(
                    pageNum = pageInfo.page,
                    pageLen = pageInfo.pageLen
                )
            )
        } else {
            // With no login nothing is requested, and the refresh indicator is closed at once so
            // it does not keep spinning.
            binding?.refreshProduction?.finishRefresh(0)
        }
    }

    override val isSingleCycle: Boolean get() {
        return false
    }

    override fun onItemPlayed(position: Int) {
        exposureHelper?.selectPosition(position)
    }

    /**
     * On the first page the adapter data is replaced and, if the page is visible, the first item
     * plays automatically and two report events are sent. Later pages are appended.
     */
    override fun onProductionsLoaded(pagination: MidPlatformListData<ProductionEntity>?) {
        pagination?.list?.let { list ->
            cacheProductions(list)
            setPlayQueue(list)
            if (pageInfo.isFirstPage()) {
                // 下拉加载
                playDurationStats?.onProductionRefresh()
                productionAdapter.setNewInstance(list.toMutableList())
                if (list.isNotEmpty() && isPageVisible) {
                    mainPlayer.queue().playByIndex2(0, true)
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheWorkCardAuditionButton,
                        hashMapOf(
                            "fo" to ProductionTabTitles.getTabTitle(sourcePage),
                            "ivar1" to (list[0].user?.userId ?: ""),
                            "svar1" to "播放",
                            "svar2" to "自动播放"
                        )
                    )
                    val content = list[0]
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_58.apply {
                            this.source = "宇宙页-关注"
                        },
                        hashMapOf("id1" to (content.gjContentId ?: ""), "svar1" to (content.name ?: ""))
                    )
                }
            } else {
                // 加载更多
                productionAdapter.addData(list)
            }
        }
        // 设置作品列表的加载状态
        val loadedCount = songList.size
        val pageSize = pagination?.list?.size ?: 0
        // Example with pageLen 20: a full page of 20 with total 0 or total 50 and 40 loaded keeps
        // load more open. A page of 12, or total 40 with 40 loaded, ends it.
        if (pageSize >= pageInfo.pageLen
            && (pagination?.total == 0 || (pagination?.total ?: 0) > loadedCount)
        ) {
            productionAdapter.loadMoreModule.loadMoreComplete()
        } else {
            productionAdapter.loadMoreModule.loadMoreEnd()
        }
        // 设置作品列表的显示状态
        showProductionList.set(!productionAdapter.data.isEmpty())
    }

    /**
     * On becoming visible with an empty feed while logged in, a refresh starts. This also covers a
     * first visit after logging in.
     */
    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        visibleState.set(visible)
        exposureHelper?.onPlayStateChanged(visible, false)
        if (visible && productionAdapter.data.isEmpty() && isLogin()) {
            resetRefreshLayout()
        }
    }

    override fun clearProductions() {
        super.clearProductions()
        // Automatic playback is turned off so that a cleared list is not played by the controller.
        exposureHelper?.setAutoPlayEnabled(false)
    }

    override val hasHeaderLayout2: Boolean get() = false

    override val sourcePage: String get() = "universe_follow"

    override val recyclerView: RecyclerView? get() = binding?.rvProduction
    override val refreshLayout: SmartRefreshLayout? get() = binding?.refreshProduction

    /**
     * On login the user id is refreshed and lazy loading runs again. On logout the glance-over
     * flag is dropped, the feed is cleared and the logged-out state is shown. In both cases
     * refresh is enabled only while logged in.
     */
    override fun onLoginStateChanged(loggedIn: Boolean) {
        super.onLoginStateChanged(loggedIn)
        if (loggedIn) {
            val userInfo = userInfo
            userId = userInfo?.userId
            onLazyLoad()
        } else {
            glanceOverEnabled = false
            clearProductions()
            emptyView.changedState(2147483639).setEmptyViewVisibility(View.VISIBLE)
        }
        binding?.refreshProduction?.let {
            it.setEnableRefresh(isLogin())
        }
    }

    override fun onFollowChanged(userId: String, isFollow: Boolean) {
        super.onFollowChanged(userId, isFollow)
        // Every matching entry is updated, so duplicates of a user stay consistent. The payload
        // rebinds only the follow button, not the whole item.
        val itemCount: Int = recommendAdapter.data.size
        for (position in 0 until itemCount) {
            val item: RecommendUserEntity = recommendAdapter.getItem(position) as RecommendUserEntity
            if (item.userId == userId) {
                item.relation = if (isFollow) UserRelation.addFollow(item.relation)
                else UserRelation.removeFollow(item.relation)
                // 使用payload更新按钮状态
                recommendAdapter.notifyItemChanged(position, "PAYLOAD_FOLLOW")
            }
        }
        // A follow may make hasFollowed true, so the glance-over button is checked again here.
        loadNextPage()
    }

    /**
     * Sets up the recommended-user list and its own empty view, with a network-error state and a
     * no-data state. Clicks on that empty view are filtered by FastClickUtil and then reload the
     * current recommendation page.
     */
    private fun setupSnapHelper() {
        binding?.layoutFollowProductionListEmpty?.rvRecommendFollowUser?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = recommendAdapter
        }
        emptyView2 = CommonEmptyView(requireContext())
            .addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(
                R.string.network_error,
                R.string.reload,
                R.drawable.img_network_error
            ))
            .addState(CommonEmptyView.STATE_DEFAULT_NO_DATA, CommonEmptyView.State.createReloadActionState(
                R.string.no_data,
                R.string.reload,
                R.drawable.img_no_data
            ))
            .setOnViewClickListener { view, _, _ ->
                if (FastClickUtil.isFastClick(view)) return@setOnViewClickListener
                loadUserAndProductionInfo()
            }
            .setEmptyViewVisibility(View.GONE)
        emptyView2?.let { recommendAdapter.setEmptyView(it) }
    }

    /**
     * When the last result had no next page, paging starts over from the first page; otherwise it
     * moves forward one page. Repeated clicks therefore cycle through the recommendation pages.
     */
    private fun onChangeFollowUserClick(view: View) {
        if (!hasNextPage) {
            pageInfo2.reset()
        } else {
            pageInfo2.nextPage()
        }
        loadUserAndProductionInfo()
    }

    private fun onGlanceOverClick(view: View) {
        if (FastClickUtil.isFastClick(view)) return
        BiDataReportUtil.biDataReportTrace(BiData.id_57)
        // Refreshes the production feed and resets recommendation paging, so the next time
        // recommendations show they start again from the first page.
        resetRefreshLayout()
        pageInfo2.reset()
    }

    private fun loadUserAndProductionInfo() {
        universeViewModel.loadRecommendUsers(
            PageParam(
                pageNum = pageInfo2.page,
                pageLen = pageInfo2.pageLen
            )
        )
    }

    /**
     * glanceOverEnabled is only ever set to true here, once the recommendation adapter reports a
     * followed user. It stays true until logout clears it in onLoginStateChanged, even after those
     * users are unfollowed again.
     */
    private fun loadNextPage() {
        if (recommendAdapter.hasFollowed()) {
            glanceOverEnabled = true
        }
        binding?.layoutFollowProductionListEmpty?.let {
            it.tvToGlanceOver.isEnabled = glanceOverEnabled
            it.ivToGlanceOver.isSelected = glanceOverEnabled
        }
    }
}

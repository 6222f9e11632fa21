/*
 * Shows a paged feed of productions in a pull-to-refresh list, loading pages through
 * universeViewModel and passing each result both to the adapter and to the player's queue.
 * initViews wraps the same recycler, adapter and mainPlayer in a ProductionPlaybackController and
 * a play-duration tracker. From then on, updateVisibility keeps that controller and the isLoading
 * flag in step with whether the page is shown, and onItemPlayed forwards each played position to
 * it. On the first page the list is replaced and, if the page is visible, the first item starts
 * playing and two report events go out; later pages are appended. Pull-down progress and
 * scroll-to-top requests travel through eventViewModel, and logging out resets the like and
 * relation state of every loaded item.
 */
package com.zaltatro.composesinger.ui.universe.production3.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.FragmentUniverseProductionListBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionFragment
import com.zaltatro.composesinger.ui.universe.production3.ProductionPlaybackController
import com.zaltatro.composesinger.ui.universe.production3.ProductionTabTitles
import com.zaltatro.composesinger.utils.PlayDurationStatisticsUtil
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.ProductionHolderViewModel
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.GSingerRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class UniverseProductionListFragment :
    BaseProductionFragment<FragmentUniverseProductionListBinding>() {
    /**
     * Scoped to the activity, so the cached production is shared with other fragments of that
     * activity; onLoginStateChanged clears it on logout.
     */
    private lateinit var productionCacheViewModel: ProductionHolderViewModel

    /**
     * Stays null until initViews runs, which is why every use goes through a safe call.
     */
    private var productionListController: ProductionPlaybackController? = null

    /**
     * The same instance is handed to the controller as currentVisible, so each set() in
     * updateVisibility is seen by the controller without another call.
     */
    private val isLoading = ObservableBoolean()

    override val refreshLayout: SmartRefreshLayout?
        get() = binding?.refreshProduction

    override val recyclerView: RecyclerView?
        get() = binding?.rvProduction

    override val hasHeaderLayout2: Boolean get() {
        return false
    }

    override val isSingleCycle: Boolean get() {
        return false
    }

    override val isFontLight: Boolean get() {
        return false
    }

    override fun getLayoutId(): Int = R.layout.fragment_universe_production_list

    private var playDurationStats: PlayDurationStatisticsUtil? = null

    /**
     * Also used as the key for ProductionTabTitles.getTabTitle when filling the "fo" field of the
     * auto-play report.
     */
    override val sourcePage: String
        get() {
            return "universe_recommend"
        }

    override fun onResume() {
        super.onResume()
        // onResume also runs for fragments that are added but hidden, so the page-view report is
        // sent only when this one is actually shown.
        if (isVisible) {
            val pairs = hashMapOf("svar1" to "推荐")
            BiDataReportUtil.biDataReportTrace(
                BiData.frontPage,
                pairs
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending controller callbacks are dropped here, so none of them runs after the list view
        // has been torn down.
        productionListController?.cancelPendingCallbacks()
    }

    override fun initViews() {
        super.initViews()
        productionCacheViewModel =
            ViewModelProvider(requireActivity())[ProductionHolderViewModel::class.java]
        productionListController = ProductionPlaybackController(
            recyclerView = binding?.rvProduction,
            adapter = productionAdapter,
            mainPlayer = mainPlayer,
            currentVisible = isLoading,
        )
        playDurationStats = PlayDurationStatisticsUtil(mainPlayer, productionMap)
    }

    override fun initRootView(view: View, bundle: Bundle?) {
        super.initRootView(view, bundle)
        // Moves the refresh header down by the status bar height; the margin is set only when the
        // header's layout params support margins, and other params are left as they are.
        binding?.refreshHeader?.let {
            if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
            }
        }
    }

    override fun initData() {
        super.initData()

        //监听下拉进度
        (refreshLayout?.refreshHeader as? GSingerRefreshHeader)?.setOnPullingDownListener(
            object : GSingerRefreshHeader.OnPullingDownListener {
                override fun onPullingDown(
                    fraction: Float,
                    maxDragHeight: Int,
                    headerHeight: Int,
                    extendHeight: Int,
                ) {
                    // Passes the drag fraction on unchanged, so any observer of eventViewModel can
                    // follow the pull as it happens.
                    eventViewModel.postData(
                        "EVENT_UNIVERSE_PRODUCTION_LIST_PULLING_DOWN",
                        fraction
                    )
                }

                override fun onFinish(header: RefreshLayout) {
                    eventViewModel.postEvent("EVENT_UNIVERSE_PRODUCTION_LIST_PULL_DOWN_FINISHED")
                }
            }
        )
    }

    override fun initListeners() {
        super.initListeners()

        // Bound to viewLifecycleOwner, so the observer is removed together with the view and is
        // added again when the view is recreated.
        eventViewModel.eventStream.observe(viewLifecycleOwner) { event ->
            when (event) {
                "PUBLISH_SUCCESS" -> {}

                "EVENT_PRODUCTION_SCROLL_TO_TOP" -> {
                    // Only the page that is currently shown reacts, so other instances that
                    // receive the same event leave their lists alone.
                    if (isPageVisible) {
                        scrollToTop()
                        onLazyLoad()
                    }
                }
            }
        }

        eventViewModel.dataStream.observe(
            viewLifecycleOwner,
            ActionEventObserver()
        )
    }

    override fun initAdapter() {
        emptyView.addState(
            CommonEmptyView.STATE_DEFAULT_NO_DATA,
            CommonEmptyView.State.createReloadActionState(
                R.string.no_data, R.string.reload,
                R.drawable.img_no_data
            )
        )
    }

    override val emptyViewClickListener: CommonEmptyView.OnViewClickListener? get() {
        // The id, actionId and action values are ignored, so any tap on the empty view reloads the
        // feed.
        return CommonEmptyView.OnViewClickListener { id, actionId, action ->
            onLazyLoad()
        }
    }

    override fun onEmptyChanged(isEmpty: Boolean) {
        emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
    }

    override fun onRefresh() {
        super.onRefresh()
        universeViewModel.refresh()
    }

    private var refreshing = false

    override fun requestData() {
        refreshing = false
        // Each request asks for the page and page length currently held in pageInfo.
        universeViewModel.loadFeedProductions(PageParam(pageInfo.page, pageInfo.pageLen))
    }

    override fun onProductionsLoaded(it: MidPlatformListData<ProductionEntity>?) {
        // A null response or a null list skips all list handling, but the load-more state below is
        // still updated.
        it?.list?.let { list ->
            cacheProductions(list)
            super.setPlayQueue(list)
            if (pageInfo.isFirstPage) {
                playDurationStats?.onProductionRefresh()
                // On the first page the adapter gets a new mutable copy in place of its old data;
                // later pages are appended below it.
                productionAdapter.setNewInstance(list.toMutableList())
                if (list.isNotEmpty()) {
                    if (isPageVisible) {
                        // Auto-play starts from the first entry only when the page is visible, so
                        // a hidden tab loading its first page stays silent.
                        mainPlayer.queue().playByIndex2(0, true)

                        val firstUser = list[0].user
                        val pairs = hashMapOf(
                            "fo" to ProductionTabTitles.getTabTitle(sourcePage),
                            "ivar1" to (if (firstUser == null) "" else firstUser.userId),
                            "svar1" to "播放",
                            "svar2" to "自动播放",
                        )
                        BiDataReportUtil.biDataReportTrace(
                            BiData.clickTheWorkCardAuditionButton,
                            pairs
                        )

                        // The source is written onto the shared BiData.id_58 object before
                        // reporting, so it is set for this trace call.
                        BiData.id_58.source = "宇宙页-推荐"
                        val pairs2 = hashMapOf(
                            "id1" to (list[0].gjContentId ?: ""),
                            "svar1" to (list[0].name ?: ""),
                            "alg_id" to (list[0].recallMark ?: "")
                        )
                        BiDataReportUtil.biDataReportTrace(
                            BiData.id_58,
                            pairs2
                        )
                    }
                }
            } else {
                productionAdapter.addData(list)
            }
        }

        // Only isNext == 1 keeps load-more open. Any other value, including a null response, ends
        // it.
        if (it?.isNext == 1) {
            productionAdapter.loadMoreModule.loadMoreComplete()
        } else {
            productionAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        isLoading.set(visible)
        productionListController?.onPlayStateChanged(visible, refreshing)
    }

    override fun clearProductions() {
        super.clearProductions()
        productionListController?.setAutoPlayEnabled(false)
    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        if (!isLogin) {
            //更新缓存作品的点赞状态
            productionCacheViewModel.setProduction(null)
            productionAdapter.data.forEach {
                it.hasLike = false
                it.user?.relation = 0
            }

            // Rebinding starts after the header rows and covers every data item, passing the
            // "PAYLOAD_LIKE" payload; for example, with one header and 20 items, positions 1 to 20
            // are rebound.
            productionAdapter.notifyItemRangeChanged(
                productionAdapter.headerLayoutCount,
                productionAdapter.getDefItemCount(),
                "PAYLOAD_LIKE"
            )
        }
    }

    override fun onItemPlayed(item: Int) {
        productionListController?.selectPosition(item)
    }

    /**
     * Attached to eventViewModel.dataStream in initListeners and lives for as long as the view
     * does.
     */
    class ActionEventObserver : Observer<EventBusViewModel.EventData> {
        override fun onChanged(it: EventBusViewModel.EventData) {
            when (it.event) {
            }
        }
    }
}

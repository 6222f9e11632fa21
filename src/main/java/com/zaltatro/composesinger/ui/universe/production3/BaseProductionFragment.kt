/*
 * Runs a vertically paging feed of production entities that plays each snapped item through its
 * own MainPlayer. Subclasses supply the views, the source page name and the request.
 * productionList results pass through applyDisplayInfo and then reach the subclass in
 * onProductionsLoaded, which is expected to call cacheProductions and setPlayQueue. These keep
 * productionMap, songList and the player queue in step with the adapter data. The snap helper
 * starts playback, and a completion listener posts a smooth scroll to the next item. Shared
 * ViewModels deliver like, comment, share, follow and delete results, which patch the cached
 * entities and refresh rows with payloads.
 */
package com.zaltatro.composesinger.ui.universe.production3

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.account.LocalAccountStore
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.OnDialogDismissListener
import com.zaltatro.composesinger.db.dao.RepositoryHolder
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.isNeedLogin
import com.zaltatro.composesinger.ui.changelyric.ChangeLyricSongDetailFragment
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.safeNavController
import com.zaltatro.composesinger.ui.universe.UniverseCommentFragment
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.FullScreenPagerSnapHelper
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.gSingerUserInfoMap
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.CommentViewModel
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.MainViewModel
import com.zaltatro.composesinger.viewmodel.ProductionViewModel
import com.zaltatro.composesinger.viewmodel.ProductionSharedViewModel
import com.zaltatro.composesinger.viewmodel.RelationUserSharedViewModel
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.OpusType
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.PublishOrigin
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.UserRelation
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener
import com.zaltatro.composesinger.widgets.ShareActionListener
import com.zaltatro.composesinger.widgets.ShareBottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 作品列表基类Fragment
 *
 * 包含作品Feed流的通用功能：
 * - RecyclerView初始化
 * - 播放器管理
 * - 下拉刷新/上拉加载
 * - 作品列表展示
 * - 作品操作（删除、重新生成、试听、点赞、评论、分享、关注、跳转编辑）
 */
abstract class BaseProductionFragment<T : ViewDataBinding> : BaseFragment<T>() {

    /**
     * Read from the USER_ID argument in initArguments. When a tapped avatar belongs to this same
     * user, the page navigates up instead of opening that user's page again.
     */
    protected var userId: String? = null

    /** 分页信息 */
    protected val pageInfo = PageInfo(1)

    /** 音乐播放队列 */
    protected val songList = mutableListOf<Song>()

    /** 作品缓存 Map<作品ID, 作品实体> */
    protected val productionMap = hashMapOf<String, ProductionEntity>()

    /** 主播放器 */
    protected lateinit var mainPlayer: MainPlayer

    /** 作品列表适配器 */
    protected lateinit var productionAdapter: ProductionDetailAdapter

    /** 作品列表数据 ViewModel */
    protected lateinit var universeViewModel: ProductionViewModel

    /** 评论 ViewModel */
    protected lateinit var commentSharedViewModel: CommentViewModel

    /** Snap Helper，负责自动居中对齐 */
    private var snapHelper: FullScreenPagerSnapHelper? = null

    /** 当前播放位置 */
    protected var currentPosition = 0

    /** 主界面 ViewModel */
    protected lateinit var mainViewModel: MainViewModel

    /** 评论弹窗 */
    protected var commentDialog: UniverseCommentFragment? = null
        private set
    /**
     * Set when the page becomes invisible while the comment dialog is showing. The next visible
     * transition then reshows the dialog. Any other transition clears the flag.
     */
    private var wasCommentDialogShown = false

    /** 关注/取消关注 ViewModel */
    protected lateinit var relationUserSharedViewModel: RelationUserSharedViewModel

    /** 分享弹窗 */
    protected var shareDialog: ShareBottomSheetDialog? = null
        private set

    /** 事件总线 ViewModel */
    protected lateinit var eventViewModel: EventBusViewModel

    /** 作品删除/点赞 ViewModel */
    protected lateinit var productionSharedViewModel: ProductionSharedViewModel

    /** Handler，用于播放完成后切换到下一个作品 */
    private val handler = Handler(Looper.getMainLooper())

    /** 自动滚动到下一个 Runnable */
    private val scrollRunnable = Runnable { scrollToNextProduction() }

    /** 播放器监听，视图销毁时注销 */
    private var playerListener: PlayerListener? = null

    /**
     * Copied into every loaded entity's showReviewStatus by applyDisplayInfo, so the adapter can
     * read it per item.
     */
    open fun isShowReviewStatus(): Boolean = false

    /**
     * Posted from onCompletion and checked again here because the page may have become invisible
     * or lost its view in the meantime. It either rewinds to the first production or
     * smooth-scrolls one item forward.
     */
    private fun scrollToNextProduction() {
        if (!isPageVisible) return
        val view = recyclerView ?: return
        val manager = view.layoutManager as StaggeredGridLayoutManager
        // Only the first span's entry is used, because the layout manager is built with a single
        // span.
        val positions = manager.findFirstVisibleItemPositions(null as IntArray?)
        // 当前播放第一首时，列表回到第一个作品
        if (mainPlayer.queue().getCurrentIndex2() == 0) {
            // The header count equals the adapter position of the first production. Scrolling
            // there with zero offset keeps the list on the same item as the player, which restarts
            // queue index 0 with playback on.
            manager.scrollToPositionWithOffset(productionAdapter.headerLayoutCount, 0)
            mainPlayer.queue().playByIndex2(0, true)
            return
        }
        if (positions != null) {
            val first = positions[0]
            // Scrolls only when the first visible position is below itemCount minus headers minus
            // one. For example, with no header and itemCount 5, first positions 0 to 3 advance and
            // position 4 stays put.
            if (first < productionAdapter.itemCount - productionAdapter.headerLayoutCount - 1) {
                val scroller = TopSnapScroller(view.context)
                // Targets adapter position first+1. The one exception is when a header exists and
                // position 0 (the header) is first visible, where it targets 2.
                scroller.targetPosition =
                    if (productionAdapter.hasHeaderLayout() && first == 0) 2 else first + 1
                manager.startSmoothScroll(scroller)
            }
        }
    }

    /**
     * A missing bundle or key leaves userId null, so the own-avatar check in onItemChildClick
     * never matches.
     */
    override fun initArguments(bundle: Bundle?) {
        userId = bundle?.getString("USER_ID")
    }

    /** RecyclerView 组件（由子类提供） */
    abstract val recyclerView: RecyclerView?

    /** SmartRefreshLayout 组件（由子类提供） */
    abstract val refreshLayout: SmartRefreshLayout?

    /** 空视图 */
    protected lateinit var emptyView: CommonEmptyView

    /** 页面来源（由子类提供） */
    abstract val sourcePage: String

    /** 是否有 HeaderView（由子类提供） */
    abstract val hasHeaderLayout2: Boolean

    /** 是否开启循环播放（由子类提供） */
    abstract val isSingleCycle: Boolean

    /** 子类初始化Adapter */
    abstract fun initAdapter()

    /** 列表是否为空 */
    abstract fun onEmptyChanged(empty: Boolean)

    /**
     * 空视图点击监听器，由子类提供
     */
    abstract val emptyViewClickListener: CommonEmptyView.OnViewClickListener?

    override fun initViews() {
        // ProductionViewModel is scoped to this fragment, so each feed keeps its own list. The
        // comment, main, relation and production ViewModels are activity-scoped and shared with
        // other screens, which is why their results are matched by id before any item is touched.
        eventViewModel = ViewModelProvider(requireActivity()).get(EventBusViewModel::class.java)
        universeViewModel = ViewModelProvider(this).get(ProductionViewModel::class.java)
        commentSharedViewModel = ViewModelProvider(requireActivity()).get(CommentViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        relationUserSharedViewModel = ViewModelProvider(requireActivity()).get(RelationUserSharedViewModel::class.java)
        productionSharedViewModel = ViewModelProvider(requireActivity()).get(ProductionSharedViewModel::class.java)
        emptyView = CommonEmptyView(requireContext())
        mainPlayer = MainPlayer(sourcePage)
        // The adapter receives the same MainPlayer the fragment controls, so the adapter and this
        // class read one play state, for example adapter.player in the click handler.
        productionAdapter = ProductionDetailAdapter(mainPlayer, hasHeaderLayout2, isEdgeToEdgeByDefault)
        // Load-more is triggered while 10 items remain before the end of the list, so the next
        // page is usually requested before the user reaches the bottom.
        productionAdapter.loadMoreModule.preLoadNumber = 10
    }

    /**
     * Depends on emptyView and productionAdapter created in initViews. The subclass's initAdapter
     * runs after the snap helper is attached but before the adapter is placed on the RecyclerView.
     */
    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // 2147483644：网络错误状态
        emptyView.addState(
            CommonEmptyView.STATE_DEFAULT_RELOAD,
            CommonEmptyView.State.createReloadActionState(
                R.string.network_error,
                R.string.reload,
                R.drawable.img_network_error
            )
        ).setOnViewClickListener(object : CommonEmptyView.OnViewClickListener {
            override fun onViewClick(view: View, category: Int, code: Int) {
                onEmptyViewClick(view, category, code)
            }
        }).setEmptyViewVisibility(View.GONE)
        // The snap helper is attached before the adapter is set. Its onSnap callback converts
        // adapter positions to data indexes using the header count at the moment of the snap.
        setupSnapHelper()
        initAdapter()
        // Stable ids are turned on after the subclass's initAdapter and before the adapter is
        // attached to the RecyclerView.
        productionAdapter.setHasStableIds(true)
        productionAdapter.setEmptyView(emptyView)
        // Keeps the header visible alongside the empty view, so subclasses with a header still
        // show it when the list is empty.
        productionAdapter.headerWithEmptyEnable = true
        recyclerView?.let {
            // A single-span vertical StaggeredGridLayoutManager. Other code casts the layout
            // manager to this type, so replacing it here breaks those casts.
            it.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            it.setHasFixedSize(true)
            it.adapter = productionAdapter
        }
    }

    /**
     * Drops rapid repeat taps through FastClickUtil, then hands the click to the subclass
     * listener. A null listener ignores the click.
     */
    private fun onEmptyViewClick(view: View, category: Int, code: Int) {
        if (FastClickUtil.isFastClick(view)) return
        emptyViewClickListener?.onViewClick(view, category, code)
    }

    override fun initData() {
        // The listener is kept in playerListener so onDestroyView can unregister it. Without that,
        // completions after the view is gone would still post scrolls.
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
            override fun onLoad(resId: Int, totalTime: Long) {
                // Recomputed on each load: single-cycle stays on while the comment dialog is open,
                // so the track being commented on repeats instead of advancing.
                mainPlayer.setSingleCycle(isSingleCycle || (commentDialog?.isDialogShowing() == true))
            }

            override fun onError(errorCode: Int, extra: Int) {
                super.onError(errorCode, extra)
            }

            override fun onCompletion(resId: Int, totalTime: Long) {
                // When the queue mode reports 1 there is no auto-advance; any other mode schedules
                // scrollToNextProduction.
                if (mainPlayer.queue().getMode() == 1) return
                // The scroll is posted to the main handler; onDestroyView removes pending
                // callbacks and this listener so it cannot run after the view is gone.
                handler.post(scrollRunnable)
            }
        }.also { playerListener = it })
        // A pull-to-refresh goes through onRefresh, so subclasses overriding it also change what a
        // pull does.
        refreshLayout?.setOnRefreshListener {
            onRefresh()
        }

        // Position is used as a data index: getItem reads it directly, and handlers add
        // headerLayoutCount back when notifying rows.
        productionAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(productionAdapter, adapter, view, position)
        }

        // Each load-more advances the page before requesting, and an ERROR result steps it back
        // again.
        productionAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // Sets gap handling to none (0) on every scroll-state change, so the layout
                // manager does not rearrange items to fill gaps while paging.
                layoutManager.gapStrategy = 0
                // Compares the last visible adapter position with the final adapter index; a
                // missing position becomes -1 and never counts as bottom.
                val isBottom = (layoutManager.findLastVisibleItemPositions(null as IntArray?)?.get(0) ?: -1) == productionAdapter.itemCount - 1
                //到底提示语
                if (isBottom && productionAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                    // Shown on every scroll-state change at the bottom once load-more has ended,
                    // not only when the scroll goes idle.
                    showToast("没有更多作品了")
                }
                //到底加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && productionAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail) {
                    // Retries a failed page when the scroll settles at the bottom. ERROR already
                    // called forePage, so nextPage lands on the same page again: page 3 fails,
                    // drops to 2, and the retry asks for 3.
                    loadNextPage()
                }
            }
        })
    }

    /**
     * Routes every child-view tap of a row. Most branches report a trace event built from the base
     * params, and actions that change a production first pass canOperate or isSynthesizing, which
     * show their own toasts on refusal.
     */
    private fun onItemChildClick(
        adapter: ProductionDetailAdapter,
        quickAdapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ) {
        // The cast assumes every adapter item is a ProductionEntity.
        val production = productionAdapter.getItem(position) as ProductionEntity
        val tabTitle = ProductionTabTitles.getTabTitle(sourcePage)
        // Shared trace fields: tab title, author id, content id and name, with empty strings in
        // place of nulls.
        val params: HashMap<String, Any?> = hashMapOf("fo" to tabTitle)
        params["ivar1"] = production.user?.userId ?: ""
        params["id1"] = production.gjContentId ?: ""
        params["svar1"] = production.name ?: ""
        when (v.id) {
            R.id.tv_operate -> {
                // Only the two universe pages get a label; an empty label later suppresses the
                // id_56 trace.
                val sn = when (sourcePage) {
                    "universe_recommend" -> "宇宙页-推荐"
                    "universe_follow" -> "宇宙页-关注"
                    else -> ""
                }
                val traceParams: HashMap<String, Any?> = hashMapOf<String, Any?>()
                traceParams["id1"] = production.gjContentId ?: ""
                traceParams["svar2"] = production.name ?: ""
                traceParams["alg_id"] = production.recallMark ?: ""
                // Records where a publish started: 1 and 2 for the two universe pages, 8 for the
                // tag, user, mine and search lists. Any other page leaves the previous origin in
                // place.
                if (sourcePage == "universe_recommend") {
                    PublishOrigin.INSTANCE.setPublishOrigin(1)
                }
                if (sourcePage == "universe_follow") {
                    PublishOrigin.INSTANCE.setPublishOrigin(2)
                }
                if (sourcePage == "PRODUCTION_TAG"
                    || sourcePage == "user_production"
                    || sourcePage == "mine_production"
                    || sourcePage == "search_production"
                ) {
                    PublishOrigin.INSTANCE.setPublishOrigin(8)
                }

                // Productions with source 2 open a web page instead of any in-app creation flow,
                // and no opusType branch runs.
                if (production.source == 2) {
                    startActivity(
                        WebActivity.createIntent(
                            requireContext(),
                            "https://web.example/index.html",
                            title = "歌叽歌叽"
                        )
                    )
                } else {
                    // opusType picks the creation flow. Types other than 1 to 4 do nothing but
                    // still reach the trace below.
                    when (production.opusType) {
                        1 -> {
                            traceParams["svar1"] = "硬核原创"
                            navigateToEdit(production)
                        }

                        2 -> {
                            traceParams["svar1"] = "AI麦霸"
                            // Types 2 and 3 navigate only when isNeedLogin() returns true;
                            // otherwise only the trace is sent.
                            if (isNeedLogin()) {
                                // contentType 1 goes straight to publishing with publishType 2,
                                // skipping the singer and ktv flows.
                                if (production.contentType == 1) {
                                    navigateToPublish(production, 2)
                                } else if (LocalAccountStore.instance().virtualSinger()?.status == 2) {
                                    // Entered only when the stored virtual singer has status 2. A
                                    // missing singer or any other status falls through to
                                    // singer-gender selection.
                                    val bundle = Bundle()
                                    bundle.putString(
                                        "TAG_KTV_PRODUCTION",
                                        "ktv_production_generate"
                                    )
                                    safeNavController(this)?.navigateSafely(
                                        R.id.action_ktv_production,
                                        bundle
                                    )
                                } else {
                                    safeNavController(this)?.navigateSafely(R.id.action_select_singer_gender)
                                }
                            }
                        }

                        3 -> {
                            traceParams["svar1"] = "一键写歌"
                            if (isNeedLogin()) {
                                // As with type 2, contentType 1 publishes directly. Otherwise the
                                // production id is handed to the one-key write screen.
                                if (production.contentType == 1) {
                                    navigateToPublish(production, 2)
                                } else {
                                    val bundle = Bundle()
                                    bundle.putString(
                                        "PUBLISH_PRODUCTION_ID",
                                        production.id
                                    )
                                    safeNavController(this)?.navigateSafely(
                                        R.id.action_one_key_write,
                                        bundle
                                    )
                                }
                            }
                        }

                        4 -> {
                            traceParams["svar1"] = ResourceUtils.getString(R.string.change_lyric)
                            // Built from the production's material id and singer, unlike
                            // navigateToChangeLyric, which uses the draft-based arguments.
                            val bundle = ChangeLyricSongDetailFragment.Factory.createSingerArgs(
                                production.materialId,
                                production.singer
                            )

                            safeNavController(this)?.navigateSafely(
                                R.id.action_change_lyric_song_detail,
                                bundle
                            )
                        }
                    }
                }
                // Effectively limits id_56 reporting to the two universe pages, because sn is
                // empty for every other source.
                if (sn.isNotEmpty() && traceParams.isNotEmpty()) {
                    BiData.id_56.label = sn
                    BiDataReportUtil.biDataReportTrace(BiData.id_56, traceParams)
                }
            }

            R.id.container, R.id.btn_play -> {
                // Synthesizing or failed-synthesis items are not played; isSynthesizing has
                // already shown the toast.
                if (isSynthesizing(production)) return
                onItemPlayed(position)
                // Read after onItemPlayed, so the label reflects the state that tap produced.
                params["svar1"] = if (adapter.player.info().isPlaying2()) "暂停" else "播放"
                params["svar2"] = "点击触发播放"
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardAuditionButton, params)
            }

            R.id.tv_user_name, R.id.iv_header -> {
                if (FastClickUtil.isFastClick(v)) return
                // (production.user?.userId).toString() yields "null" when there is no user, which
                // matches userId only if that field holds the same text.
                if (userId == (production.user?.userId).toString()) {
                    findNavController().navigateUp()
                    return
                }
                // The local Bundle shadows the userId field inside this branch; the field itself
                // is unchanged.
                val userId = Bundle()
                userId.putString("USER_ID", (production.user?.userId).toString())
                findNavController().navigateSafely(
                    R.id.action_user_detail,
                    userId
                )
                BiDataReportUtil.biDataReportTrace(BiData.clickOnTheWorkCardUserAvatar, params)
            }

            R.id.iv_like -> {
                // Likes are refused for items under review, failing review, or still synthesizing.
                if (!canOperate(production)) return
                // Computed before the toggle, so it describes the action taken rather than the
                // resulting state.
                params["svar1"] = if (!production.hasLike) "成功点赞" else "取消点赞"
                params["svar2"] = production.name ?: ""
                params["alg_id"] = production.recallMark ?: ""
                // The local toggle and count change happen only when logged in, but the like
                // request below is sent either way. likeResult later sets hasLike from the server;
                // likeCount is changed only here and by content ext info.
                if (isLogin()) {
                    production.hasLike = !production.hasLike
                    if (production.hasLike) {
                        production.likeCount = production.likeCount + 1
                    } else {
                        production.likeCount = production.likeCount - 1
                    }
                    // Adds the header count back to the data index and uses the like payload, so
                    // only the like part of the row is redrawn.
                    productionAdapter.notifyItemChanged(productionAdapter.headerLayoutCount + position, "PAYLOAD_LIKE")
                }
                productionSharedViewModel.likeProduction(production.id ?: "")
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardPointNiceButton, params)
            }

            R.id.iv_comment -> {
                // A new dialog is created on every accepted tap, replacing the previous reference.
                if (canOperate(production)) {
                    if (FastClickUtil.isFastClick(v)) return
                    commentDialog = UniverseCommentFragment()
                    // Closing the dialog restores the page's own single-cycle setting.
                    commentDialog?.setDismissListener(object : OnDialogDismissListener {
                        override fun onDismiss(dialog: DialogInterface) {
                            adapter.player.setSingleCycle(isSingleCycle)
                        }
                    })
                    commentDialog?.bindProduction(childFragmentManager, sourcePage, production)
                    // 评论弹窗显示期间开启单曲循环
                    adapter.player.setSingleCycle(isSingleCycle || adapter.player.queue().getCurrentIndex2() == position)
                    BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardCommentButton, params)
                }
            }

            R.id.iv_share -> {
                if (!canOperate(production)) return
                if (FastClickUtil.isFastClick(v)) return
                // Stored in shareDialog so onDestroyView can dismiss it if it is still showing.
                shareDialog =
                    ShareBottomSheetDialog(requireActivity(), production, sourcePage, this)
                shareDialog?.setShareActionListener(object : ShareActionListener {
                    // Marks the production as shared through loadProductionStatus. The
                    // productionStatus observer then adds one to its share count.
                    override fun onShare() {
                        universeViewModel.loadProductionStatus(production.id ?: "")
                        shareDialog?.dismiss()
                    }

                    override fun onPublish(generateStatusEntity: GenerateKtvProductionStatusEntity) {
                    }
                })
                shareDialog?.show()
                // The share event label is set from the production's opus type name before
                // reporting.
                BiData.clickTheWorkCardSharingButton.label = OpusType.INSTANCE.getOpusTypeName(production.opusType)
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardSharingButton, params)
            }

            R.id.iv_follow -> {
                // The follow request and its extra trace fields apply only when the production has
                // a user; the trace below is sent in every case.
                production.user?.let {
                    params["svar1"] = "成功关注"
                    params["svar2"] = production.name ?: ""
                    relationUserSharedViewModel.queryTask(it.userId)
                }
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardAttentionButton, params)
            }

            R.id.iv_more -> {
                showDeleteDialog(production)
            }

            R.id.layout_review_failed_label -> {
                showReviewFailedDialog(production)
            }
        }
    }

    /**
     * Pausing first keeps the old track from playing over the reloaded list. Load-more is disabled
     * until the result re-enables it, so a page request cannot overlap the refresh.
     */
    open fun onRefresh() {
        mainPlayer.control().pause2()
        productionAdapter.loadMoreModule.isEnableLoadMore = false
        pageInfo.reset()
        requestData()
    }

    override fun initListeners() {
        //获取作品
        universeViewModel.productionList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                // Hides the reload state while a request is in flight.
                Status.LOADING -> {
                    emptyView.setEmptyViewVisibility(View.GONE)
                }

                Status.ERROR -> {
                    // Undoes the page advance made by nextPage, so a retry requests the failed
                    // page again.
                    pageInfo.forePage()
                    refreshLayout?.finishRefresh()
                    productionAdapter.loadMoreModule.isEnableLoadMore = true
                    // Marks load-more as failed, which the scroll listener uses to retry when the
                    // list settles at the bottom.
                    productionAdapter.loadMoreModule.loadMoreFail()
                    showToast(resource.message.orEmpty())
                    // Switches the empty view to the reload state registered in initRootView.
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE)
                }

                Status.SUCCESS -> {
                    refreshLayout?.finishRefresh()
                    productionAdapter.loadMoreModule.isEnableLoadMore = true
                    emptyView.setEmptyViewVisibility(View.VISIBLE)
                    // Entities are decorated before the subclass sees them, so whatever it puts in
                    // the adapter already has review flags and cached singer names.
                    resource.data?.list?.let { applyDisplayInfo(it) }
                    onProductionsLoaded(resource.data)
                    // Runs after onProductionsLoaded, so it reports emptiness of the updated
                    // adapter data.
                    onEmptyChanged(productionAdapter.data.isEmpty())
                }
            }
        })
        //分享统计
        universeViewModel.shareCounts.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                // Only ids present in productionMap are updated; a missing stats total sets the
                // count to 0.
                val shareCountData = resource.data ?: return@Observer
                shareCountData.forEach {
                    val production = productionMap[it.id] ?: return@forEach
                    production.shareCount = it.stats?.total ?: 0
                }
                if (shareCountData.isNotEmpty()) {
                    // Refreshes a range that starts at the first returned production's position
                    // and spans the response size. An id not in the adapter yields -1 and stops
                    // the refresh.
                    val position =
                        productionAdapter.getItemPosition(productionMap[shareCountData[0].id])
                    if (position == -1) return@Observer
                    productionAdapter.notifyItemRangeChanged(
                        position + productionAdapter.headerLayoutCount,
                        shareCountData.size,
                        "PAYLOAD_SHARE_COUNT"
                    )
                }
            }
        })
        //点赞/评论/关注个数统计
        universeViewModel.contentExtInfo.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                val contentExtInfo = resource.data ?: return@Observer
                // Follow relations are keyed by target user id and comment counts by object id, so
                // the like loop below can join all three by production.
                val tempFollowMap = hashMapOf<Any?, Int?>()
                contentExtInfo.followingInfo?.forEach {
                    tempFollowMap[it.tUserId] = it.relation
                }
                val tempCommentMap = hashMapOf<Any?, Int?>()
                contentExtInfo.commentInfo?.forEach {
                    tempCommentMap[it.objectX] = it.cnt
                }
                // Only productions listed in likeInfo are updated; comment counts and follow
                // states for productions absent from likeInfo are not applied.
                contentExtInfo.likeInfo?.forEach {
                    val production = productionMap[it.objectX]
                    if (production != null) {
                        production.hasLike = it.haslike
                        production.likeCount = it.likenum
                    }
                    val commentCount = tempCommentMap[it.objectX]
                    if (commentCount != null) {
                        if (production != null) {
                            production.commentCount = commentCount
                        }
                    }
                    if (production == null) return@forEach
                    val user = production.user ?: return@forEach
                    // A user missing from the follow info gets relation -1.
                    user.relation = tempFollowMap[user.userId] ?: -1
                    //用结果覆盖
                    user.gSingerAvatar = gSingerUserInfoMap[user.userId]?.pic
                    user.gSingerNickname = gSingerUserInfoMap[user.userId]?.nickname
                }
                // The full-range like refresh runs on the main dispatcher after a 200 ms delay.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(200)
                    GlobalScope.launch(Dispatchers.Main) {
                        productionAdapter.notifyItemRangeChanged(
                            productionAdapter.headerLayoutCount,
                            productionAdapter.getDefItemCount(),
                            "PAYLOAD_LIKE"
                        )
                    }
                }
            }
        })

        //作品分享
        universeViewModel.productionStatus.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                val productionId = resource.data ?: return@Observer
                // The result data is a production id; ids not in the adapter are ignored.
                val position = productionAdapter.getItemPosition(productionMap[productionId])
                if (position == -1) return@Observer
                val production = productionMap[productionId]
                // Adds one local share on top of the last known count, starting from 0 when unset.
                production?.shareCount = (production?.shareCount ?: 0) + 1
                productionAdapter.notifyItemChanged(
                    position + productionAdapter.headerLayoutCount,
                    "PAYLOAD_SHARE_COUNT"
                )
            }
        })

        //新增评论
        commentSharedViewModel.addCommentResult.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                val adapter = productionAdapter
                val defItemCount = adapter.getDefItemCount()
                // Scans every data item, because a result carries only the production id and the
                // new total. A missing count becomes 0.
                for (i in 0 until defItemCount) {
                    val production = adapter.getItem(i) as ProductionEntity
                    if (production.id == resource.data?.productionId) {
                        production.commentCount = resource.data?.count?.toInt() ?: 0
                        adapter.notifyItemChanged(i + adapter.headerLayoutCount)
                    }
                }
            }
        })

        //删除评论
        commentSharedViewModel.deleteCommentResult.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                // Counts are decremented only when the request parameters lack a "tid" key; other
                // deletions leave the counts unchanged.
                val map = resource.requestParams?.first as Map<*, *>?
                val tid = map?.containsKey("tid") == true
                if (!tid) {
                    val adapter = productionAdapter
                    val defItemCount = adapter.getDefItemCount()
                    for (i in 0 until defItemCount) {
                        val production = adapter.getItem(i) as ProductionEntity
                        if (production.id == resource.data?.productionId) {
                            // Clamped at 0 so repeated deletions never show a negative count.
                            production.commentCount = max(production.commentCount - 1, 0)
                            adapter.notifyItemChanged(i + adapter.headerLayoutCount)
                        }
                    }
                }
            }
        })

        //获取歌手配置
        mainViewModel.styleList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Redraws every data row with the singer style payload once the style list
                    // arrives.
                    productionAdapter.notifyItemRangeChanged(
                        productionAdapter.headerLayoutCount,
                        productionAdapter.getDefItemCount(),
                        "PAYLOAD_SINGER_STYLE_CONFIG"
                    )
                }
                else -> {}
            }
        })

        //刷新歌手配置
        mainViewModel.styleList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    productionAdapter.notifyItemRangeChanged(
                        productionAdapter.headerLayoutCount,
                        productionAdapter.getDefItemCount(),
                        "PAYLOAD_SINGER_STYLE_CONFIG"
                    )
                }
                else -> {}
            }
        })

        //关注
        relationUserSharedViewModel.taskResult.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // The loading indicator shown here doubles as the marker that the outcome
                    // belongs to a follow shown on this page.
                    showLoading()
                }

                Status.ERROR -> {
                    // Results arriving while no loading indicator is showing are ignored.
                    if (!isLoadingShowing()) return@Observer
                    hideLoading()
                    // 31702：已关注
                    if (resource.errorCode == 31702) {
                        // This error result carries no data, so the target id is read from the
                        // request's t_userid parameter and the user is marked followed as on
                        // success.
                        val tUserId =
                            (resource.requestParams?.first as Map<*, *>?)?.get("t_userid")?.toString()
                                ?: ""
                        updateFollowState(tUserId, true)
                        return@Observer
                    }
                    showToast(resource.message.orEmpty())
                }

                Status.SUCCESS -> {
                    if (!isLoadingShowing()) return@Observer
                    hideLoading()
                    val tUserId = resource.data ?: return@Observer
                    updateFollowState(tUserId, true)
                }
            }
        })

        //取消关注
        relationUserSharedViewModel.detailResult.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                val tUserId = resource.data ?: return@Observer
                // Passing false both suppresses the toast and switches updateFollowState to
                // removing the follow.
                updateFollowState(tUserId, false)
            }
        })

        //删除
        productionSharedViewModel.deleteDraftLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // The same loading, toast and removal handling is used for draft deletion and
                    // for productionDetail below.
                    showLoading(false)
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message.orEmpty())
                }

                Status.SUCCESS -> {
                    hideLoading()
                    showToast(R.string.production_delete_success_tips)
                    val productionId = resource.data ?: return@Observer
                    // Draft deletion reports its id in a form that must be converted to a string
                    // to match productionMap keys.
                    removeProduction(productionId.toString())
                }
            }
        })

        // Non-draft deletion goes through queryProductionDetail in showDeleteConfirm; its success
        // here removes the item by the returned id.
        productionSharedViewModel.productionDetail.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoading(false)
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message.orEmpty())
                }

                Status.SUCCESS -> {
                    hideLoading()
                    showToast(R.string.production_delete_success_tips)
                    val productionId = resource.data ?: return@Observer
                    removeProduction(productionId)
                }
            }
        })

        // The production id is read from the request's "object" parameter. Only hasLike is
        // corrected from the server; the count keeps the optimistic value.
        productionSharedViewModel.likeResult.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val productionId =
                        (resource.requestParams?.first as Map<*, *>?)?.get("object")?.toString()
                    if (productionId != null && productionMap.containsKey(productionId)) {
                        val production = productionMap[productionId]
                        production?.hasLike = resource.data?.isLike == 1
                        val position = productionAdapter.getItemPosition(productionMap[productionId])
                        if (position >= 0) {
                            productionAdapter.notifyItemChanged(
                                position + productionAdapter.headerLayoutCount,
                                "PAYLOAD_LIKE"
                            )
                        }
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * The first load when the page becomes visible clears any stale refresh or load-more spinner
     * before starting at page one.
     */
    override fun onLazyLoad() {
        resetRefreshLayout()
        onRefresh()
    }

    override fun onDestroyView() {
        // The adapter, pending callbacks and the player listener are cleared before
        // super.onDestroyView, so nothing posted earlier can touch the destroyed view.
        productionAdapter.setNewInstance(null)
        // Finishing with zero delay stops the spinner immediately instead of animating over a view
        // being destroyed.
        refreshLayout?.finishRefresh(0)
        handler.removeCallbacksAndMessages(null)
        playerListener?.let { mainPlayer.info().unregisterListener(it) }
        // An open share dialog holds this fragment, so it is closed with the view.
        shareDialog?.apply {
            if (isShowing) dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Rather than reloading the list, only like, comment and follow details for items already
     * loaded are re-queried after login changes.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        if (!isSwipeEnabled()) {
            loadUserAndProductionInfo()
        }
    }

    /**
     * Hiding the page with the comment dialog open dismisses it and remembers that. Becoming
     * visible again reshows it. Every other transition clears the flag.
     */
    override fun updateVisibility(isVisibleToUser: Boolean) {
        super.updateVisibility(isVisibleToUser)
        if (isVisibleToUser && wasCommentDialogShown) {
            commentDialog?.reshow(childFragmentManager, sourcePage)
        } else {
            if (!isVisibleToUser && commentDialog?.isDialogShowing() == true) {
                wasCommentDialogShown = true
                commentDialog?.dismiss()
            } else {
                wasCommentDialogShown = false
            }
        }
    }

    /**
     * Each snap converts the adapter position to a data index, plays that item through
     * controlMusic and reports an automatic-play event. Repeated snaps onto the current item are
     * ignored.
     */
    private fun setupSnapHelper() {
        snapHelper = FullScreenPagerSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)
        snapHelper?.setSnapListener(object : FullScreenPagerSnapHelper.SnapListener {
            override fun onSnap(position: Int) {
                val pos = position - productionAdapter.headerLayoutCount
                // Header positions map to index 0; others subtract the header count. With one
                // header, position 3 gives index 2.
                val index = if (position <= productionAdapter.headerLayoutCount - 1) {
                    0
                } else {
                    pos
                }
                // Skips footer or load-more positions beyond the data, and negative indexes.
                if (index < 0 || index >= productionAdapter.getDefItemCount()) return
                // Prevents a settle on the same item from restarting its playback.
                if (index == currentPosition) return
                currentPosition = index
                // Playback is delegated to the adapter, which holds the shared player.
                productionAdapter.controlMusic(index, false)
                val production = productionAdapter.getItem(index) as ProductionEntity
                val params: HashMap<String, Any?> = hashMapOf(
                    "fo" to ProductionTabTitles.getTabTitle(mainPlayer.tag),
                    "ivar1" to (production.user?.userId ?: ""),
                    "svar1" to "播放",
                    "svar2" to "自动播放"
                )
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardAuditionButton, params)

                // The id_58 report below is sent only from the two universe pages.
                if (sourcePage != "universe_recommend" && sourcePage != "universe_follow") return
                BiData.id_58.label = if (sourcePage == "universe_recommend") "宇宙页-推荐" else "宇宙页-关注"

                val params2: HashMap<String, Any?> = hashMapOf(
                    "id1" to (production.gjContentId ?: ""),
                    "svar1" to (production.name ?: ""),
                    "alg_id" to (production.recallMark ?: "")
                )
                BiDataReportUtil.biDataReportTrace(BiData.id_58, params2)
            }
        })
    }

    /**
     * With isRaw and a locally stored draft, the editor reopens that draft by id, hash and file
     * name. Otherwise it is seeded from the production's singer settings. Both routes carry the
     * production and task ids.
     */
    private fun navigateToEdit(frag: ProductionEntity, isRaw: Boolean = false) {
        val bundle = Bundle()
        if (isRaw && frag.draftId != null && RepositoryHolder.getInstance().getDraftRepository()
                .isDraftExists(frag.draftId)
        ) {
            bundle.putString("EDIT_DRAFT_ID", frag.draftId)
            bundle.putString("EDIT_SYN_HASH", frag.synthetizeHash)
            bundle.putString("EDIT_FILE_NAME", frag.filename)
        } else {
            bundle.putString("EDIT_SINGER", frag.singer)
            bundle.putString("EDIT_SINGER_IMAGE", frag.singerImg)
            bundle.putString("EDIT_SINGER_NAME", frag.singerName)
            bundle.putString("EDIT_SINGER_IMAGE", frag.singerImg)
            bundle.putString("EDIT_SINGER_CONFIG_ID", frag.singerTemplateId)
            // A missing background music id or task id is passed as 0.
            bundle.putInt("EDIT_BGM", frag.bgmId ?: 0)
        }
        bundle.putString("PUBLISH_PRODUCTION_ID", frag.id)
        bundle.putInt("PUBLISH_TASK_ID", frag.taskId ?: 0)
        findNavController().navigateSafely(R.id.action_edit, bundle)
    }

    /**
     * Builds the PublishCommonEntity the publish screen reads from PUBLISH_TYPE, deriving hash and
     * file name from the stored file path.
     */
    private fun navigateToPublish(frag: ProductionEntity, publishType: Int) {
        val bundle = Bundle()
        frag.let {
            val publishCommonEntity = PublishCommonEntity().also { entity ->
                entity.lyric = it.lyric
                entity.songName = it.name
                entity.singer = it.singer
                // A stored hash is passed on; only an empty or null one is taken from the file
                // name's last path segment without ".mp3". For example, "a/b/x.mp3" becomes "x".
                entity.synthetizeHash = if (!it.synthetizeHash.isNullOrEmpty()) {
                    it.synthetizeHash
                } else {
                    if (it.filename.isNullOrEmpty()) {
                        it.filename?.replace(".mp3", "")
                    } else {
                        if (it.filename?.contains("/") == true) {
                            it.filename!!.substringAfterLast("/").replace(".mp3", "")
                        } else {
                            it.filename?.replace(".mp3", "")
                        }
                    }
                }
                entity.taskId = it.taskId
                entity.productionId = it.id
                // Keeps only the last path segment with its extension: "a/b/x.mp3" becomes
                // "x.mp3", while a null or empty file name is passed through unchanged.
                entity.filename = if (it.filename.isNullOrEmpty()) {
                    it.filename
                } else {
                    if (it.filename?.contains("/") == true) {
                        it.filename!!.substringAfterLast("/")
                    } else {
                        it.filename
                    }
                }
                entity.publishType = publishType
            }
            bundle.putParcelable("PUBLISH_TYPE", publishCommonEntity)
        }
        safeNavController(this)?.navigateSafely(R.id.action_publish_production, bundle)
    }

    /**
     * Stops both refresh and load-more spinners at once without animation.
     */
    protected fun resetRefreshLayout() {
        refreshLayout?.let {
            it.finishRefresh(0)
            it.finishLoadMore(0)
        }
    }

    /**
     * Opens change-lyric from the draft: the draft id is parsed to a Long, and a null id passes
     * null.
     */
    private fun navigateToChangeLyric(frag: ProductionEntity) {
        val bundle = ChangeLyricSongDetailFragment.Factory.createDraftArgs(
            frag.draftId?.toLong(),
            frag.materialId,
            frag.singer,
            frag.taskId
        )

        findNavController().navigateSafely(
            R.id.action_change_lyric_song_detail,
            bundle
        )
    }

    /**
     * Collects distinct author ids in first-seen order and all production ids, then requests ext
     * info in batches of 50. Results arrive through the contentExtInfo observer.
     */
    private fun loadUserAndProductionInfo() {
        val userIds = linkedSetOf<Long>()
        val productionIds = mutableListOf<String>()
        (productionAdapter.data as List<ProductionEntity>).forEach {
            it.user?.let { user -> userIds.add(user.userId) }
            it.id?.let { id -> productionIds.add(id) }
        }
        val list = userIds.toMutableList()
        // 每次最多请求 50 个
        val count = productionIds.size / 50
        for (i in 0 until count) {
            val ids = productionIds.subList(0, 50)
            val users = list.subList(0, min(list.size, 50))
            universeViewModel.loadContentExtInfo(users, ids)
            // Each batch is cut from the front of both lists, so the next pass starts at the
            // following 50.
            productionIds.subList(0, 50).clear()
            list.subList(0, min(list.size, 50)).clear()
        }

        // The remainder call passes all user ids left after the full batches.
        if (productionIds.isNotEmpty()) {
            universeViewModel.loadContentExtInfo(list, productionIds)
        }
    }

    /**
     * Advances before requesting; the ERROR branch of productionList steps the page back.
     */
    private fun loadNextPage() {
        pageInfo.nextPage()
        requestData()
    }

    /**
     * Subclasses issue the request for the current pageInfo; results must reach
     * universeViewModel.productionList for the observers here to run.
     */
    abstract fun requestData()

    /**
     * Called for play taps after the synthesis check, with the tapped data index.
     */
    abstract fun onItemPlayed(position: Int)

    /**
     * Review status 1 or 3 blocks the action with its toast; otherwise the synthesis check
     * decides. That check shows its own toast when it blocks.
     */
    private fun canOperate(production: ProductionEntity): Boolean {
        if (production.reviewStatus == 1) {
            showToast(R.string.production_reviewing_tips)
            return false
        }
        if (production.reviewStatus == 3) {
            showToast(R.string.production_reviewed_not_pass_tips)
            return false
        }
        return !isSynthesizing(production)
    }

    /**
     * Shows a toast as a side effect whenever it returns true, which happens for synthesis status
     * 1 or 3.
     */
    private fun isSynthesizing(production: ProductionEntity): Boolean {
        if (production.synthetizeStatus == 1) {
            showToast(R.string.production_synthetizing_tips)
            return true
        }
        if (production.synthetizeStatus == 3) {
            showToast(R.string.production_synthetize_failed_tips)
            return true
        }
        return false
    }

    /**
     * A one-item sheet whose only entry leads to the confirmation dialog.
     */
    private fun showDeleteDialog(production: ProductionEntity) {
        val items = ArrayList<CommonBottomSheetItem>()
        items.add(CommonBottomSheetItem(ResourceUtils.getString(R.string.delete)))
        val dialog = BottomSheetItemDialog(requireContext(), items)
        dialog.setOnDialogItemClickListener(object : OnDialogItemClickListener<CommonBottomSheetItem> {
            override fun onClick(dialog: DialogInterface, item: CommonBottomSheetItem) {
                showDeleteConfirm(production)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showDeleteConfirm(production: ProductionEntity) {
        val dialog = CustomDialog.Builder(requireContext()).setContent(R.string.production_delete_tips)
            .setButtonLeftText(R.string.cancel).setButtonRightText(R.string.ensure)
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    // Drafts (contentType 1) are deleted by an Int id parsed from the string id,
                    // with 0 for null. Other productions go through queryProductionDetail.
                    if (production.contentType == 1) {
                        productionSharedViewModel.deleteDraft(production.id?.toInt() ?: 0)
                    } else {
                        productionSharedViewModel.queryProductionDetail(production.id ?: "")
                    }
                    dialog.dismiss()
                }
            }).build()
        dialog.show()
    }

    /**
     * Runs on every loaded page. Entities without a user, or whose user is not in
     * gSingerUserInfoMap, keep their own names.
     */
    private fun applyDisplayInfo(list: List<ProductionEntity>) {
        for (it in list) {
            it.showReviewStatus = isShowReviewStatus()
            val user = it.user ?: continue
            val info = gSingerUserInfoMap[user.userId] ?: continue
            user.gSingerNickname = info.nickname
            user.gSingerAvatar = info.pic
        }
    }

    /**
     * showToast also sets the direction: true adds the follow flag to the relation, false removes
     * it.
     */
    private fun updateFollowState(tUserId: String, showToast: Boolean) {
        if (showToast) showToast(ResourceUtils.getString(R.string.user_follow_success), null, R.drawable.icon_ok)
        productionAdapter.data.forEach {
            val user = it.user ?: return@forEach
            // Every item by the same author is updated, since one user can own several productions
            // in the feed.
            if (user.userId.toString() != tUserId) return@forEach
            val relation = user.relation
            user.relation =
                if (showToast) UserRelation.addFollow(relation) else UserRelation.removeFollow(
                    relation
                )
        }
        // The subclass hook runs before the rows are redrawn with the follow payload.
        onFollowChanged(tUserId, showToast)
        productionAdapter.notifyItemRangeChanged(productionAdapter.headerLayoutCount, productionAdapter.getDefItemCount(), "PAYLOAD_FOLLOW")
    }

    /**
     * The recreate button marks the publish origin as 8 and reopens the flow matching opusType.
     * Type 1 reopens the local draft when it exists; types 2 and 3 publish with their own type.
     */
    private fun showReviewFailedDialog(production: ProductionEntity) {
        val dialog = CustomDialog.Builder(requireContext()).setTitle(R.string.production_reviewed_not_pass_title)
            .setContent(R.string.production_reviewed_not_pass_content)
            .setButtonRightText(R.string.production_recreate).setCloseIconShow()
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    PublishOrigin.INSTANCE.setPublishOrigin(8)
                    when (production.opusType) {
                        1 -> navigateToEdit(production, true)
                        2 -> navigateToPublish(production, 2)
                        3 -> navigateToPublish(production, 3)
                        4 -> navigateToChangeLyric(production)
                    }
                    dialog.dismiss()
                }
            }).build()
        dialog.show()
    }

    /**
     * A first page clears the cache, so entries from an earlier refresh are dropped. Items without
     * an id are skipped, and a repeated id keeps the later entity.
     */
    protected fun cacheProductions(
        data: List<ProductionEntity>
    ) {
        if (pageInfo.isFirstPage()) productionMap.clear()
        for (it in data) {
            val id = it.id ?: continue
            productionMap[id] = it
        }
    }

    abstract fun onProductionsLoaded(
        data: MidPlatformListData<ProductionEntity>?
    )

    /**
     * Builds one Song per production from its file and id, keeping songList index-for-index with
     * the adapter data. removeProduction relies on that alignment.
     */
    protected fun setPlayQueue(
        data: List<ProductionEntity>
    ) {
        val queue = mutableListOf<Song>()
        data.forEach {
            val song = Song()
            song.setFileUrl(it.filename)
            song.setSongId(it.id)
            queue.add(song)
        }
        // The first page replaces the whole queue. pageInfo must still describe the loaded page
        // when this runs.
        if (pageInfo.isFirstPage()) {
            songList.clear()
            mainPlayer.queue().setQueue2(queue)
        } else {
            // Later pages are inserted at songList.size, which appends them after the songs
            // already queued.
            mainPlayer.queue().insert2(songList.size, queue)
        }
        songList.addAll(queue)
        // Each new queue starts without single-cycle; onLoad and the comment dialog turn it back
        // on when needed.
        mainPlayer.setSingleCycle(false)
    }

    /**
     * Position 0 includes any header, so the header is shown at the top as well.
     */
    protected fun scrollToTop() {
        (recyclerView?.layoutManager as StaggeredGridLayoutManager?)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Called after follow states are patched but before rows are redrawn; the default does
     * nothing.
     */
    open fun onFollowChanged(userId: String, follow: Boolean) = Unit

    /**
     * When the id is not in the adapter, the position is -1 and nothing changes. Otherwise the map
     * entry, song, queue and row are removed together.
     */
    open fun removeProduction(id: String) {
        val frag = productionMap[id]
        val position = productionAdapter.getItemPosition(frag)
        if (position != -1) {
            // Playback is stopped only if the removed song is the current one and playing.
            if (mainPlayer.info().getCurrentSong2() == songList[position] && mainPlayer.info().isPlaying2()) {
                mainPlayer.control().stop2()
            }
            productionMap.remove(id)
            songList.removeAt(position)
            // The queue is rebuilt from songList after the removal so player indexes match adapter
            // positions again.
            mainPlayer.queue().setQueue2(songList)
            productionAdapter.removeAt(position)
            if (productionAdapter.data.isNotEmpty()) {
                val size = productionAdapter.data.size
                // Wraps currentPosition into the new size, for example 5 with 5 items left becomes
                // 0.
                currentPosition %= size
            }
        }
    }

    /**
     * Empties the adapter, songList and productionMap, stops playback and hands the player an
     * empty list, so nothing left over can play or be matched.
     */
    open fun clearProductions() {
        productionAdapter.setNewInstance(mutableListOf())
        songList.clear()
        productionMap.clear()
        mainPlayer.control().stop2()
        mainPlayer.queue().playList(emptyList(), 0, false)
    }
}

/*
 * Runs a paged vertical list of production cards that can be played, liked, commented on, shared,
 * followed and deleted. Subclasses supply the page request, playback, loop mode and list
 * callbacks, while this class keeps the adapter, the id-to-entity map and the player's song queue
 * in step. A refresh resets pageInfo and calls requestData. The result arrives in the productions
 * observer, which fills in user info and hands the page to onListLoaded, where the protected
 * helpers use pageInfo.isFirstPage to decide whether to replace or append. The other observers
 * change fields on cached entities and refresh cards with payloads at adapter positions shifted by
 * headerLayoutCount. initViews must run before initRootView, initData and initListeners, because
 * those use the lateinit fields it assigns.
 */
package com.zaltatro.composesinger.ui.universe.production

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.DialogDismissListener
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.GSingerUserInfoMap
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.CommentViewModel
import com.zaltatro.composesinger.viewmodel.MainViewModel
import com.zaltatro.composesinger.viewmodel.KtvProductionViewModel
import com.zaltatro.composesinger.viewmodel.ProductionViewModel
import com.zaltatro.composesinger.viewmodel.RelationUserSharedViewModel
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.OpusType
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.UserRelation
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener
import com.zaltatro.composesinger.widgets.ShareActionListener
import com.zaltatro.composesinger.widgets.ShareBottomSheetDialog
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.ProductionAdapter
import com.zaltatro.composesinger.ui.universe.UniverseCommentFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max

abstract class ProductionListFragment : BaseFragment<FragmentProductionListBinding>() {

    /**
     * Read from the "USER_ID" argument. Taps on an author avatar or name whose id equals this
     * value do not navigate.
     */
    protected var userId: String? = null
    /**
     * Page cursor that refreshData resets and loadNextPage advances. cacheProductions and
     * enqueueSongs check isFirstPage to choose between clearing and appending.
     */
    protected val pageInfo = PageInfo(1)
    /**
     * Holds one Song per listed entity, in adapter order. removeProduction indexes it with the
     * adapter position, so it must stay aligned with the adapter data.
     */
    protected var songs: MutableList<Song> = mutableListOf()
        private set
    /**
     * Maps entity id to entity. Observers find entities here by id, change their counters or like
     * state, and then locate them with getItemPosition to send a payload refresh.
     */
    protected val productionMap: HashMap<String, ProductionEntity> = hashMapOf()
    protected var shareDialog: ShareBottomSheetDialog? = null
        private set
    private var commentDialog: UniverseCommentFragment? = null

    protected lateinit var productionAdapter: ProductionAdapter
    protected lateinit var universeViewModel: ProductionViewModel
    protected lateinit var commentSharedViewModel: CommentViewModel
    protected lateinit var mainViewModel: MainViewModel
    protected lateinit var relationUserSharedViewModel: RelationUserSharedViewModel
    protected lateinit var ktvProductionViewModel: KtvProductionViewModel
    protected lateinit var emptyView: CommonEmptyView
    protected lateinit var mainPlayer: MainPlayer

    /**
     * Passed to MainPlayer, the share and comment dialogs, and the report's tab title lookup.
     */
    abstract val pageSource: String

    abstract fun onLoadSuccess()
    abstract fun onListLoaded(data: MidPlatformListData<ProductionEntity>?)
    abstract fun setEmptyView2(emptyView: CommonEmptyView?)
    abstract fun emptyViewClickListener(): CommonEmptyView.OnViewClickListener?
    abstract fun requestData()
    /**
     * Sets the player's single-cycle flag on each track load and again when the comment dialog
     * closes.
     */
    abstract fun isLoopMode():Boolean
    abstract fun playAt(index: Int)

    override fun getLayoutId() = R.layout.fragment_production_list

    /**
     * Passed to the ProductionAdapter constructor when initViews builds it.
     */
    open fun shouldAutoLoad():Boolean{
        return true
    }

    /**
     * Copied onto every loaded entity by applyUserInfo.
     */
    open fun isShowReviewStatus():Boolean{
        return false
    }

    override fun initArguments(data: Bundle?) {
        userId = data?.getString("USER_ID")
    }

    override fun initViews() {
        // universeViewModel and ktvProductionViewModel are scoped to this fragment. The comment,
        // main and relation view models are scoped to the activity, so results posted from other
        // screens, such as the comment dialog or a follow task, also reach these observers.
        universeViewModel = ViewModelProvider(this).get(ProductionViewModel::class.java)
        commentSharedViewModel = ViewModelProvider(requireActivity()).get(CommentViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        relationUserSharedViewModel =
            ViewModelProvider(requireActivity()).get(RelationUserSharedViewModel::class.java)
        ktvProductionViewModel = ViewModelProvider(this).get(KtvProductionViewModel::class.java)
        emptyView = CommonEmptyView(requireContext())
        mainPlayer = MainPlayer(pageSource)
        // The adapter is built around the player created for this fragment, so card play state and
        // the queue kept by enqueueSongs refer to one player.
        productionAdapter = ProductionAdapter(mainPlayer, shouldAutoLoad())
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        // 网络错误状态
        emptyView.addState(
            2147483644, CommonEmptyView.State.createReloadActionState(
                R.string.network_error, R.string.reload, R.drawable.img_network_error
            )
        ).setOnViewClickListener { view, id, state ->
            if (FastClickUtil.isFastClick(view)) {
                return@setOnViewClickListener
            }
            emptyViewClickListener()?.onViewClick(view, id, state)
        }.setEmptyViewVisibility(View.GONE)
        setEmptyView2(emptyView)
        productionAdapter.apply {
            setHasStableIds(true)
            setEmptyView(emptyView)
            // Lets header rows stay visible while the adapter shows the empty view.
            headerWithEmptyEnable = true
        }
        binding?.apply {
            refreshProduction.setOnRefreshListener {
                refreshData()
            }
            rvProduction.apply {
                // A single-span vertical staggered grid behaves as a plain list. resetScroll casts
                // the layout manager back to this type.
                layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                // Adds transparent dp_15 gaps between cards.
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.dp_15)
                        .colorResId(R.color.colorTransparent).build()
                )
                setHasFixedSize(true)
                adapter = productionAdapter
            }
        }
    }

    override fun initData() {
        // Reapplies the loop setting on each track load. On a playback error it loads the next
        // page, switching to the main dispatcher so that requestData and adapter changes run on
        // the main thread.
        mainPlayer.info().addListener(object : PlayerListener(mainPlayer.tag) {
            override fun onLoad(playWhenReady: Int, finishId: Long) {
                mainPlayer.setSingleCycle(isLoopMode())
            }

            override fun onError(finishID: Int, ts: Int) {
                super.onError(finishID, ts)
                GlobalScope.launch(Dispatchers.Main) {
                    loadNextPage()
                }
            }
        })
        productionAdapter.apply {
            // Every child click reports the tab title ("fo") and the author id ("ivar1", or empty
            // when there is no user). Each branch then adds its own fields and sends its own
            // event.
            setOnItemChildClickListener { _, view, position ->
                getItem(position).apply {
                    val params = hashMapOf<String, Any>("fo" to getTabTitle(pageSource))
                    params["ivar1"] = user?.userId ?: ""
                    when (view.id) {
                        R.id.btn_play -> {
                            // Play is refused, with a toast, while the entity's synthesize status
                            // blocks it.
                            if (isSynthesizeBlocked(this)) {
                                return@setOnItemChildClickListener
                            }
                            playAt(position)
                            // The player state is read after playAt, so "svar1" records the state
                            // the click produced.
                            params["svar1"] = if (productionAdapter.player.info().isPlaying2()) {
                                "暂停"
                            } else {
                                "播放"
                            }
                            params["svar2"] = "点击触发播放"
                            BiDataReportUtil.biDataReportTrace(BiData.getClickTheWorkCardAuditionButton(), params)
                        }
                        R.id.iv_follow -> {
                            // The follow task is queued only when the card has a user. The click
                            // is reported either way.
                            user?.run {
                                params["svar1"] = "成功关注"
                                relationUserSharedViewModel.queryTask(userId)
                            }
                            BiDataReportUtil.biDataReportTrace(BiData.getClickTheWorkCardAttentionButton(), params)
                        }
                        R.id.iv_header, R.id.tv_creator_name -> {
                            if (FastClickUtil.isFastClick(view)) {
                                return@setOnItemChildClickListener
                            }
                            // Both ids are compared as strings, and a null user becomes "null".
                            // Tapping one's own profile list therefore never navigates to the same
                            // profile.
                            if (this@ProductionListFragment.userId == user?.userId.toString()) {
                                return@setOnItemChildClickListener
                            }
                            val data = Bundle().apply {
                                putString("USER_ID", user?.userId.toString())
                            }
                            findNavController().navigateSafely(
                                R.id.action_user_detail,
                                data,
                            )
                            BiDataReportUtil.biDataReportTrace(BiData.getClickOnTheWorkCardUserAvatar(), params)
                        }
                        R.id.iv_more -> {
                            showDeleteSheet(this)
                        }
                        R.id.tv_comment -> {
                            if (!checkReviewable(this)) {
                                return@setOnItemChildClickListener
                            }
                            // While the dialog is open, single cycle is forced if this card is the
                            // current queue item, so the track repeats instead of advancing.
                            // Dismissal restores the fragment's normal loop mode.
                            commentDialog = UniverseCommentFragment()
                            commentDialog?.setDismissListener(object : DialogDismissListener {
                                override fun onDismiss(dialog: DialogInterface) {
                                    productionAdapter.player.setSingleCycle(isLoopMode())
                                }
                            })
                            commentDialog?.bindProduction(childFragmentManager, pageSource,this)
                            productionAdapter.player
                                .setSingleCycle(isLoopMode() || productionAdapter.player.queue().queuePosition == position)
                            BiDataReportUtil.biDataReportTrace(BiData.getClickTheWorkCardCommentButton(), params)
                        }
                        R.id.tv_like -> {
                            if (!checkReviewable(this)) {
                                return@setOnItemChildClickListener
                            }
                            // "svar1" is computed before the toggle. When logged in, the card is
                            // updated at once: for example, hasLike false with likeCount 5 becomes
                            // true with 6, and only that card is rebound with PAYLOAD_LIKE. The
                            // like request is sent whether or not the user is logged in.
                            params["svar1"] = if (!hasLike) "成功点赞" else "取消点赞"
                            params["alg_id"] = recallMark ?: ""
                            if (isLogin()) {
                                hasLike = !hasLike
                                likeCount = if (hasLike) ++likeCount else --likeCount
                                // 点赞操作无需调用ItemView的多配置更新
                                productionAdapter.notifyItemChanged(position + productionAdapter.headerLayoutCount,"PAYLOAD_LIKE")
                            }
                            universeViewModel.loadProductionLike(id ?: "")
                            BiDataReportUtil.biDataReportTrace(BiData.getClickTheWorkCardPointNiceButton(), params)
                        }
                        R.id.tv_share -> {
                            if (!checkReviewable(this)) {
                                return@setOnItemChildClickListener
                            }
                            // Tapping share in the dialog requests the production status for this
                            // id, and the productionStatus observer then adds one to the card's
                            // share count.
                            shareDialog = ShareBottomSheetDialog(
                                requireActivity(),
                                this@apply,
                                pageSource,
                                this@ProductionListFragment
                            )
                            shareDialog?.setShareActionListener(object : ShareActionListener {
                                override fun onShare() {
                                    universeViewModel.loadProductionStatus(id ?: "")
                                    shareDialog?.dismiss()
                                }

                                override fun onPublish(generateStatusEntity: GenerateKtvProductionStatusEntity) {
                                }

                            })
                            shareDialog?.show()
                            // Writes the opus type name into the report object's b field before
                            // the share click is sent.
                            BiData.getClickTheWorkCardSharingButton().b = OpusType.getOpusTypeName(opusType)
                            BiDataReportUtil.biDataReportTrace(BiData.getClickTheWorkCardSharingButton(), params)
                        }
                    }
                }
            }
            // Reaching the end of the list requests the next page through the same path as a
            // playback error.
            loadMoreModule.setOnLoadMoreListener {
                loadNextPage()
            }
        }
        binding?.rvProduction?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
    }

    /**
     * Pauses playback and disables load-more until the productions observer reports SUCCESS or
     * ERROR. It then resets the page cursor so the caches are rebuilt from page one.
     */
    open fun refreshData() {
        mainPlayer.control().pause()
        productionAdapter.loadMoreModule.isEnableLoadMore = false
        pageInfo.reset()
        requestData()
    }

    override fun initListeners() {
        // LOADING hides the empty view. SUCCESS re-enables load-more, stops the refresh spinner
        // and shows the empty view, which the adapter displays only when it has no items. It then
        // patches user info into the page before the subclass receives it.
        universeViewModel.productions.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    emptyView.setEmptyViewVisibility(
                        View.GONE
                    )
                }
                Status.SUCCESS -> {
                    binding?.refreshProduction?.finishRefresh()
                    productionAdapter.loadMoreModule.apply {
                        isEnableLoadMore = true
                    }
                    onLoadSuccess()
                    emptyView.setEmptyViewVisibility(
                        View.VISIBLE
                    )
                    it.data?.list?.let { list ->
                        applyUserInfo(list)
                    }
                    onListLoaded(it.data)
                }
                Status.ERROR -> {
                    binding?.refreshProduction?.finishRefresh()
                    productionAdapter.loadMoreModule.apply {
                        isEnableLoadMore = true
                        loadMoreFail()
                    }
                    // On failure the load-more footer shows its fail state and the empty view
                    // switches to the reload state registered in initRootView.
                    showToast(it.message)
                    // 网络错误状态
                    emptyView.changedState(2147483644)
                        .setEmptyViewVisibility(View.VISIBLE)
                }
            }
        }

        // A successful delete returns the deleted id, which removeProduction uses to drop the
        // card, its song and its map entry.
        universeViewModel.deleteResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    setLoadingShowing(false)
                }
                Status.SUCCESS -> {
                    hideLoading()
                    showToastRes(R.string.production_delete_success_tips)
                    it.data?.run {
                        removeProduction(this)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message)
                }
            }
        }
        // Updates the share totals of the listed entities that are cached, treating a missing
        // total as 0. The range refresh starts at the first entity's position and spans the batch
        // size, so it assumes the batch sits contiguously in adapter order. For example, 3 entries
        // starting at item 4 with one header refresh positions 5 to 7.
        universeViewModel.shareCounts.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.run {
                        forEach { pe ->
                            productionMap[pe.id]?.apply {
                                shareCount = pe.stats?.total ?: 0
                            }
                        }
                        if (isNotEmpty()) {
                            val startPos =
                                productionAdapter.getItemPosition(productionMap[get(0).id])
                            if (startPos == -1) return@observe
                            productionAdapter.notifyItemRangeChanged(
                                startPos + productionAdapter.headerLayoutCount, count(),"PAYLOAD_SHARE_COUNT"
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // Builds lookup maps from the follow and comment info, then applies like state, like
        // count, comment count and author data for each like entry. Authors missing from followMap
        // get relation -1. All cards are then rebound with PAYLOAD_LIKE.
        universeViewModel.contentExtInfo.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.run {
                        val followMap = hashMapOf<Long, Int>()
                        this.followingInfo?.forEach { follow ->
                            followMap[follow.tUserId] = follow.relation
                        }
                        val commentMap = hashMapOf<String, Int>()
                        this.commentInfo?.forEach { comment ->
                            commentMap[comment.objectX] = comment.cnt
                        }
                        this.likeInfo?.forEach { like ->
                            productionMap[like.objectX]?.apply {
                                hasLike = like.haslike
                            }?.likeCount = like.likenum
                            commentMap[like.objectX]?.apply {
                                productionMap[like.objectX]?.commentCount = this
                            }
                            productionMap[like.objectX]?.user?.apply {

                                relation = followMap[userId] ?: -1
                                gSingerAvatar =
                                    GSingerUserInfoMap[userId]?.pic
                                gSingerNickname =
                                    GSingerUserInfoMap[userId]?.nickname
                            }
                        }
                        productionAdapter.notifyItemRangeChanged(
                            productionAdapter.headerLayoutCount, productionAdapter.defItemCount, "PAYLOAD_LIKE"
                        )
                    }
                }
                else -> {}
            }
        }
        universeViewModel.likeResult.observe(viewLifecycleOwner) {
        }
        // The result is a production id. Its share count goes up by one only if the card is still
        // in the adapter.
        universeViewModel.productionStatus.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.run {
                        val position = productionAdapter.getItemPosition(productionMap[this])
                        if (position != -1) {
                            productionMap[this]?.shareCount =
                                (productionMap[this]?.shareCount ?: 0) + 1
                            productionAdapter.notifyItemChanged(position + productionAdapter.headerLayoutCount,"PAYLOAD_SHARE_COUNT")
                        }
                    }
                }
                else -> {}
            }
        }
        // Scans every card and replaces the matching card's comment count with the server's count,
        // defaulting to 0.
        commentSharedViewModel.addCommentResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    productionAdapter.apply {
                        for (i in 0 until defItemCount) {
                            getItem(i).run {
                                if (id == it.data?.productionId) {
                                    commentCount = it.data?.count?.toInt() ?: 0
                                    notifyItemChanged(i + headerLayoutCount)
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        commentSharedViewModel.deleteCommentResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    val hasTid = it.requestParams?.first?.containsKey("tid") ?: false
                    // 如果不包含，说明是作品评论删除回调；如果是子评论删除，删除回调无需处理主评论数量显示
                    if (!hasTid) {
                        productionAdapter.apply {
                            for (i in 0 until defItemCount) {
                                getItem(i).run {
                                    if (id == it.data?.productionId) {
                                        commentCount = max(--commentCount, 0)
                                        notifyItemChanged(i + headerLayoutCount)
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        // A new app config rebinds every card with the singer style payload.
        mainViewModel.appConfig.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    productionAdapter.notifyItemRangeChanged(
                        productionAdapter.headerLayoutCount,
                        productionAdapter.defItemCount,
                        "PAYLOAD_SINGER_STYLE_CONFIG"
                    )
                }
                else -> {}
            }
        }
        mainViewModel.appConfig.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    productionAdapter.notifyItemRangeChanged(
                        productionAdapter.headerLayoutCount,
                        productionAdapter.defItemCount,
                        "PAYLOAD_SINGER_STYLE_CONFIG"
                    )
                }
                else -> {}
            }
        }

        // SUCCESS and ERROR are handled only while a loading indicator is showing. The success
        // data is the followed user id as a string, and every card by that author gets the follow
        // bit added to its relation.
        relationUserSharedViewModel.taskResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    setLoadingShowing()
                }
                Status.SUCCESS -> {
                    if (!isLoadingShowing()) return@observe
                    hideLoading()
                    it.data?.run {
                        showToast(
                            ResourceUtils.getString(R.string.user_follow_success),
                            null,
                            R.drawable.icon_ok
                        )
                        productionAdapter.data.forEach { pro ->
                            pro.user?.apply {
                                if (userId.toString() == this@run) {
                                    relation = UserRelation.addFollow(relation)
                                }
                            }
                        }
                        productionAdapter.notifyItemRangeChanged(
                            productionAdapter.headerLayoutCount,
                            productionAdapter.defItemCount,
                            "PAYLOAD_FOLLOW"
                        )
                    }
                }
                Status.ERROR -> {
                    if (!isLoadingShowing()) return@observe
                    hideLoading()
                    showToast(it.message)
                }
            }
        }

        // An unfollow result clears the follow bit on every card by the matching author. It does
        // not check the loading indicator.
        relationUserSharedViewModel.detailResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.run {
                        productionAdapter.data.forEach { pro ->
                            pro.user?.apply {
                                if (userId.toString() == this@run) {
                                    relation = UserRelation.removeFollow(relation)
                                }
                            }
                        }
                        productionAdapter.notifyItemRangeChanged(
                            productionAdapter.headerLayoutCount,
                            productionAdapter.defItemCount,
                            "PAYLOAD_FOLLOW"
                        )
                    }
                }
                else -> {}
            }
        }
        // A ktv production deletion follows the same path as deleteResult, with the returned value
        // turned into the string id.
        ktvProductionViewModel.detailResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    setLoadingShowing(false)
                }
                Status.SUCCESS -> {
                    hideLoading()
                    showToastRes(R.string.production_delete_success_tips)
                    it.data?.run {
                        removeProduction(this.toString())
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message)
                }
            }
        }
    }

    /**
     * Ends any running refresh or load-more animation immediately.
     */
    override fun lazyLoad() {
        binding?.refreshProduction?.run {
            finishRefresh(0)
            finishLoadMore(0)
        }
    }

    /**
     * Empties the adapter and stops the refresh animation before the base class tears the view
     * down.
     */
    override fun onDestroyView() {
        productionAdapter.clearAll()
        binding?.refreshProduction?.finishRefresh(0)
        super.onDestroyView()
    }

    /**
     * When login changes, the like, follow and comment info for all loaded cards is requested
     * again, unless swiping is enabled.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        if (!isSwipeEnabled) {
            fetchExtInfoInBatches()
        }
    }

    /**
     * 按每批50个作品分批请求作品扩展信息
     */
    private fun fetchExtInfoInBatches() {
        // tUids is a set, so each author is sent only once. Entities without an id still add their
        // author but skip the id list.
        val tUids = mutableSetOf<Long>()
        val oids = mutableListOf<String>()
        productionAdapter.data.forEach {
            it.user?.userId?.run { tUids.add(this) }
            oids.add(it.id ?: return@forEach)
        }
        val tUidsList = tUids.toMutableList()
        // For example, 120 ids and 70 authors give 2 full batches. The first sends 50 ids and 50
        // authors, and the second sends 50 ids and the remaining 20 authors. The final call sends
        // the last 20 ids with an empty author list. Each batch is removed from the front after
        // its call.
        val batchCount = oids.size / 50
        repeat(batchCount) {
            val currentOids = oids.subList(0, 50)
            val currentTUids = tUidsList.subList(0, tUidsList.size.coerceAtMost(50))
            universeViewModel.loadContentExtInfo(currentTUids, currentOids)
            oids.subList(0, 50).clear()
            tUidsList.subList(0, tUidsList.size.coerceAtMost(50)).clear()
        }
        if (oids.isNotEmpty()) {
            universeViewModel.loadContentExtInfo(tUidsList, oids)
        }
    }

    /**
     * Advances the cursor first so that requestData and the caching helpers see the new page.
     */
    private fun loadNextPage() {
        pageInfo.nextPage()
        requestData()
    }

    /**
     * Two reviewStatus values each block the action and show their own toast. Otherwise the
     * synthesize check decides. It guards the comment, like and share actions.
     */
    private fun checkReviewable(entity: ProductionEntity): Boolean {
        if (entity.reviewStatus == 1) {
            showToastRes(R.string.production_reviewing_tips)
            return false
        } else if (entity.reviewStatus == 3) {
            showToastRes(R.string.production_reviewed_not_pass_tips)
            return false
        }
        return !isSynthesizeBlocked(entity)
    }

    /**
     * Returns true, after showing a toast, for the two synthesize statuses that block playback and
     * interaction.
     */
    private fun isSynthesizeBlocked(entity: ProductionEntity): Boolean {
        if (entity.synthetizeStatus == 1) {
            showToastRes(R.string.production_synthetizing_tips)
            return true
        } else if (entity.synthetizeStatus == 3) {
            showToastRes(R.string.production_synthetize_failed_tips)
            return true
        }
        return false
    }

    /**
     * Shows a one-item bottom sheet. Picking the item closes the sheet and opens the confirmation
     * dialog.
     */
    private fun showDeleteSheet(entity: ProductionEntity) {
        val items: MutableList<CommonBottomSheetItem> = mutableListOf()
        items.add(CommonBottomSheetItem(ResourceUtils.getString(R.string.delete)))
        BottomSheetItemDialog(requireContext(), items).apply {
            setOnDialogItemClickListener(object : OnDialogItemClickListener<CommonBottomSheetItem> {
                override fun onClick(
                    dialog: DialogInterface,
                    item: CommonBottomSheetItem
                ) {
                    showDeleteDialog(entity)
                    dialog.dismiss()
                }
            })
            show()
        }

    }

    /**
     * Confirming asks the view model to delete by id, using an empty id when the entity has none.
     * The outcome arrives in the deleteResult observer.
     */
    private fun showDeleteDialog(entity: ProductionEntity) {
        CustomDialog.Builder(requireContext())
            .setContent(R.string.production_delete_tips)
            .setButtonLeftText(R.string.cancel)
            .setButtonRightText(R.string.ensure)
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick() {
                    universeViewModel.loadProductionId(entity.id ?: "")
                }
            }).build().show()
    }

    /**
     * Sets the review-status flag on each entity. Where GSingerUserInfoMap knows the author, it
     * overrides the nickname and avatar, and otherwise leaves the existing values.
     */
    private fun applyUserInfo(data: List<ProductionEntity>?) {
        data?.apply {
            forEach {
                it.showReviewStatus = isShowReviewStatus()
                it.user?.apply {
                    val userInfo = GSingerUserInfoMap[userId]
                    if (userInfo != null) {
                        gSingerNickname = userInfo.nickname
                        gSingerAvatar = userInfo.pic
                    }
                }
            }
        }
    }

    /**
     * Must run while pageInfo still points at the page being added, because a first page clears
     * the map. Entities without an id are not cached, and a repeated id replaces the earlier
     * entity.
     */
    protected fun cacheProductions(data: MutableList<ProductionEntity>) {
        if (pageInfo.isFirstPage()) {
            productionMap.clear()
        }
        data.forEach {
            it.id?.run {
                productionMap[this] = it
            }
        }
    }

    /**
     * A first page clears songs and replaces the player queue with the new list. Later pages
     * insert at songs.size, which is the end of the queue: with 20 songs queued, a page of 10
     * lands at indices 20 to 29. Single cycle is switched off after each page.
     */
    protected fun enqueueSongs(data: MutableList<ProductionEntity>) {
        val syncSongs = mutableListOf<Song>()
        data.forEach {
            syncSongs.add(Song().apply {
                fileUrl = it.filename
            })
        }
        if (pageInfo.isFirstPage()) {
            songs.clear()
            mainPlayer.queue().addList(syncSongs)
        } else {
            mainPlayer.queue().addList(songs.size, syncSongs)
        }
        songs.addAll(syncSongs)
        mainPlayer.setSingleCycle(false)
    }

    /**
     * Jumps to the top of the list with no offset. It does nothing when the view or layout manager
     * is gone.
     */
    protected fun resetScroll() {
        (binding?.rvProduction?.layoutManager as StaggeredGridLayoutManager?)?.apply {
            scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Uses the adapter position as the index into songs, relying on the two lists staying aligned.
     * If the removed song is the one playing, playback stops. The player queue is then rebuilt
     * from the remaining songs before the card is removed.
     */
    open fun removeProduction(id: String) {
        val production = productionMap[id]
        val removePos = productionAdapter.getItemPosition(production)
        if (removePos != -1) {
            if (mainPlayer.info().origin == songs[removePos] && mainPlayer.info()
                    .isPlaying2()
            ) {
                mainPlayer.control().stop()
            }
            productionMap.remove(id)
            songs.removeAt(removePos)
            mainPlayer.queue().addList(songs)
            productionAdapter.removeAt(removePos)
        }
    }

    /**
     * Empties the adapter, the song list and the id map, stops playback, and hands the player an
     * empty queue.
     */
    open fun clearAll(){
        productionAdapter.setNewInstance(mutableListOf())
        songs.clear()
        productionMap.clear()
        mainPlayer.control().stop()
        mainPlayer.queue().addList(listOf(),0,false)
    }
}

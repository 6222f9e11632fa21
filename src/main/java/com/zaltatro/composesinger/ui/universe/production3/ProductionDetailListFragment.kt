/*
 * Shows a list of productions handed over in a bundle, scrolls to a chosen one and starts playing
 * it, and offers delete and recreate actions from the toolbar. buildArguments packs the list, tag,
 * position, paging state and load-more flag, and initArguments unpacks them. initViews then picks
 * a list controller by the tag, and onLazyLoad fills the adapter and play queue. Later pages
 * arrive through onProductionsLoaded; updates from the shared view model are used only for the two
 * "mine" tags. Recreate routes to one of three screens by opus type, and delete asks the shared
 * view model for a status or detail query.
 */
package com.zaltatro.composesinger.ui.universe.production3

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.FragmentProductionDetailListBinding
import com.zaltatro.composesinger.db.dao.RepositoryHolder
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.changelyric.ChangeLyricSongDetailFragment
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.production3.search.SearchProductionCallback
import com.zaltatro.composesinger.ui.universe.production3.cardlist.LikedProductionLoader
import com.zaltatro.composesinger.ui.universe.production3.cardlist.UserProductionLoader
import com.zaltatro.composesinger.ui.universe.production3.mine.MineLikeLoader
import com.zaltatro.composesinger.ui.universe.production3.mine.MineProductionPresenter
import com.zaltatro.composesinger.ui.universe.production3.mine.MineSharedProductionPresenter
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.PublishOrigin
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProductionDetailListFragment : BaseProductionFragment<FragmentProductionDetailListBinding>() {

    /**
     * Productions restored from the bundle; null when the bundle or DATA_LIST is missing, in which
     * case fillUserInfo leaves the adapter untouched.
     */
    private var productionList: List<ProductionEntity>? = null

    /**
     * Chosen in initViews from productionTag; stays null for an unknown tag, so every
     * listController call becomes a no-op.
     */
    private var listController: ProductionListView? = null

    /**
     * Whether more pages may follow, as computed by buildArguments from the load-more status;
     * passed to the controller when the list is filled.
     */
    private var hasMoreData = false

    /**
     * Selects the controller, the source page for reporting, and whether shared-list updates and
     * the recreate action apply; defaults to "user_production".
     */
    private var productionTag = ""

    override fun initArguments(savedInstanceState: Bundle?) {
        super.initArguments(savedInstanceState)
        // Reads the keys that buildArguments writes; a null bundle leaves the list null, position
        // 0 and hasMoreData false.
        productionList = savedInstanceState?.getParcelableArrayList(DATA_LIST)
        productionTag = savedInstanceState?.getString(PRODUCTION_TAG)
            ?: "user_production"
        currentPosition = savedInstanceState?.getInt(PRODUCTION_CURRENT_POSITION) ?: 0

        // Page and page length reach pageInfo only when the bundle is present; Bundle.getInt
        // returns 0 for a missing key, so a bundle without them sets 0.
        val currentPage = savedInstanceState?.getInt(CURRENT_PAGE)
        val currentPageLength = savedInstanceState?.getInt(CURRENT_PAGE_LENGTH)
        if (currentPage != null) {
            pageInfo.setPage(currentPage)
        }
        if (currentPageLength != null) {
            pageInfo.setPageLen(currentPageLength)
        }
        hasMoreData = savedInstanceState?.getBoolean(HAS_MORE_DATA) ?: false
    }

    override fun initViews() {
        super.initViews()
        // Each known tag maps to its own loader or presenter sharing pageInfo; the two "mine"
        // presenters also receive the binding, and the reviewing one also receives the shared view
        // model.
        listController = when (productionTag) {
            "user_production" -> UserProductionLoader(universeViewModel, pageInfo, userId)
            "user_like" -> LikedProductionLoader(universeViewModel, pageInfo, userId)
            "mine_production" -> MineProductionPresenter(binding, universeViewModel, pageInfo)
            "mine_like" -> MineLikeLoader(universeViewModel, pageInfo)
            "mine_reviewing_production" -> MineSharedProductionPresenter(binding, universeViewModel, productionSharedViewModel, pageInfo)
            "search_production" -> SearchProductionCallback()
            else -> null
        }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        applyContentPadding(binding?.toolbar)
        // The loading state shown here is hidden again in requestData.
        listController?.showLoading()
    }

    override fun initData() {
        super.initData()
        binding?.toolbar?.apply {
            setOnLeftItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                findNavController()?.popBackStack()
            }
            setOnRightItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnRightItemClick
                // The saved position can exceed the loaded items, so the dialog opens only when an
                // item exists there.
                if (currentPosition < productionAdapter.data.size) {
                    showItemActionsDialog(productionAdapter.getItem(currentPosition) as ProductionEntity)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        productionSharedViewModel.productionList.observe(viewLifecycleOwner, Observer {
            // Updates are ignored for every other tag.
            if (productionTag == "mine_production" || productionTag == "mine_reviewing_production") {
                when (it.status) {
                    Status.LOADING -> {
                        emptyView.setEmptyViewVisibility(View.GONE)
                    }
                    Status.SUCCESS -> {
                        // refreshLayout is overridden to null, so these finishRefresh calls do
                        // nothing here.
                        refreshLayout?.finishRefresh()
                        // Load more is enabled again on both success and error so the next page
                        // can still be requested.
                        productionAdapter.loadMoreModule.isEnableLoadMore = true
                        emptyView.setEmptyViewVisibility(View.VISIBLE)
                        onProductionsLoaded(it.data)
                        // onEmptyChanged has an empty body in this class, so this call has no
                        // effect here.
                        onEmptyChanged(productionAdapter.data.isEmpty())
                    }
                    Status.ERROR -> {
                        refreshLayout?.finishRefresh()
                        productionAdapter.loadMoreModule.isEnableLoadMore = true
                        productionAdapter.loadMoreModule.loadMoreFail()
                        showToast(it.message.orEmpty())
                        // show the error state of the empty view
                        emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD)?.setEmptyViewVisibility(View.VISIBLE)
                    }
                    else -> {
                    }
                }
            }
        })
        eventViewModel.dataStream.observe(viewLifecycleOwner, Observer {
            when (it.event) {
                "EVENT_PRODUCTION_PUBLISH_SUCCESS_REFRESH" -> {
                    // Any publish-success event leads to a full refresh through onRefresh.
                    reloadProductions(it.data?.toString())
                }
            }
        })
    }

    override val recyclerView: RecyclerView?
        get() = binding?.rvProduction

    override val sourcePage: String
        get() = productionTag

    override fun updateVisibility(isParentVisible: Boolean) {
        super.updateVisibility(isParentVisible)
        // Makes the shared player follow this fragment's visibility.
        mainPlayer.setCurrentPlayer(isParentVisible)
    }

    override fun onLazyLoad() {
        // The first screen is filled from the bundle's list rather than a request.
        fillUserInfo(productionList)
    }

    override fun requestData() {
        // Only hides the controller's loading view; no request is made here.
        listController?.hideLoading()
    }

    override fun onProductionsLoaded(data: MidPlatformListData<ProductionEntity>?) {
        // Items are cached and queued for playback before the whole page goes to the controller's
        // onPageLoaded; a null page or list skips the caching but still reaches the controller.
        data?.list?.let {
            cacheProductions(it)
            setPlayQueue(it)
        }
        listController?.onPageLoaded(data, productionAdapter)
    }

    override fun onItemPlayed(position: Int) {
        productionAdapter.controlMusic(position)
    }

    override val isSingleCycle: Boolean
        get() = false

    override fun onEmptyChanged(isEmpty: Boolean) {
    }

    override val emptyViewClickListener: CommonEmptyView.OnViewClickListener?
        get() = null

    override fun initAdapter() {
    }

    override val refreshLayout: SmartRefreshLayout?
        get() = null

    override val hasHeaderLayout2: Boolean
        get() = true

    override fun removeProduction(id: String) {
        // Unknown ids are ignored; the position is captured before the base removal runs.
        val production = productionMap[id] ?: return
        val position = productionAdapter.getItemPosition(production)
        super.removeProduction(id)
        // When no cached production is left, the screen closes.
        if (productionMap.isEmpty()) {
            NavHostFragment.findNavController(this).popBackStack()
        } else {
            if (position != -1) {
                // Wraps to the start when the removed item was last: with two items left, a
                // removed item at position 2 gives 2 % 2 = 0.
                val targetPosition = position % productionAdapter.data.size
                currentPosition = targetPosition
                (recyclerView?.layoutManager as StaggeredGridLayoutManager?)
                    ?.scrollToPositionWithOffset(targetPosition, 0)
                // Plays whatever item now sits at the new position.
                productionAdapter.controlMusic(targetPosition)
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_production_detail_list

    private fun fillUserInfo(list: List<ProductionEntity>?) {
        list?.let {
            cacheProductions(it)
            setPlayQueue(it)
            // The adapter receives a new mutable list, so later removals from the adapter leave
            // the bundle's list as it was.
            productionAdapter.setNewInstance(it.toMutableList())
            listController?.setLoadMoreEnabled(productionAdapter.loadMoreModule, hasMoreData)
        }

        // Scroll and autoplay happen only when the saved position lies inside the loaded items.
        if(currentPosition < productionAdapter.getDefItemCount()) {
            (recyclerView?.layoutManager as StaggeredGridLayoutManager?)
                ?.scrollToPositionWithOffset(currentPosition, 0)
            // Waits 200 ms, then plays and reports on the main thread; currentPosition is read
            // when that block runs, not when it was scheduled.
            GlobalScope.launch(Dispatchers.Default) {
                delay(200)
                GlobalScope.launch(Dispatchers.Main) {
                    productionAdapter.controlMusic(currentPosition)
                    val item = productionAdapter.getItem(currentPosition) as ProductionEntity
                    // The report carries the tab title for sourcePage, the item's user id or an
                    // empty string, and two fixed labels.
                    val extraInfo = hashMapOf(
                        "fo" to ProductionTabTitles.getTabTitle(sourcePage),
                        "ivar1" to (item.user?.userId ?: ""),
                        "svar1" to "播放",
                        "svar2" to "自动播放",
                    )
                    BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardAuditionButton, extraInfo)
                }
            }

        }
    }

    private fun showItemActionsDialog(production: ProductionEntity) {
        // Delete is always offered; recreate is added only for the two "mine" tags when
        // reviewStatus is 3.
        val itemList = ArrayList<CommonBottomSheetItem>()
        itemList.add(
            CommonBottomSheetItem(
                ResourceUtils.getString(R.string.delete),
                R.drawable.icon_delete_white
            )
        )
        if (productionTag == "mine_production" || productionTag == "mine_reviewing_production") {
            when(production.reviewStatus) {
                3 -> {
                    itemList.add(
                        CommonBottomSheetItem(
                            ResourceUtils.getString(R.string.production_recreate),
                            R.drawable.icon_recreate_white
                        )
                    )
                }
            }
        }

        var productionName = production.name
        if (productionName != null) {
            // For example, "《Rain》 live" gives start 0, end 5 and the title "Rain". Without
            // brackets both indices are -1, the test fails and the full name is kept. An empty
            // pair "《》" also keeps the full name.
            val productionNameStart = productionName.indexOf("《")
            val productionNameEnd = productionName.lastIndexOf("》")
            productionName = if (productionNameEnd > productionNameStart + 1)
                productionName.substring(productionNameStart + 1, productionNameEnd)
            else productionName
        }
        val dialog = BottomSheetItemDialog(requireContext(), itemList, productionName)
        dialog.setOnDialogItemClickListener(object : OnDialogItemClickListener<CommonBottomSheetItem> {
            override fun onClick(dialogInterface: DialogInterface, item: CommonBottomSheetItem) {
                // Items are matched by their visible text against the same string resources, so
                // the dialog items must be built from these resources.
                when (item.content) {
                    ResourceUtils.getString(R.string.delete) -> deleteProduction(production)
                    ResourceUtils.getString(R.string.production_recreate) -> {
                        // Marks the publish origin before navigating; opus types other than 1 to 4
                        // do nothing, though the dialog still closes.
                        PublishOrigin.INSTANCE.publishOrigin = 8
                        when (production.opusType) {
                            1 -> deal(production)
                            2 -> publishProduction(production, 2)
                            3 -> publishProduction(production, 3)
                            4 -> changeLyric(production)
                        }
                    }
                }
                dialogInterface.dismiss()
            }
        })
        dialog.show()
    }

    private fun changeLyric(production: ProductionEntity) {
        // draftId is passed as a Long, or null when there is none.
        val args = ChangeLyricSongDetailFragment.createDraftArgs(production.draftId?.toLong(), production.materialId, production.singer, production.taskId )
        val navController = NavHostFragment.findNavController(this)
        navController.navigateSafely(R.id.action_change_lyric_song_detail, args)
    }

    private fun publishProduction(production: ProductionEntity, type: Int) {
        val bundle = Bundle()
        val param = PublishCommonEntity()
        param.lyric = production.lyric
        param.taskId = production.taskId
        param.songName = production.name
        param.singer = production.singer

        // synthetizeHash：优先取 synthetizeHash，为空时从 filename 推出
        val synthetizeHash = production.synthetizeHash
        var resolvedSynthetizeHash = synthetizeHash

        // Falls back to the filename only when the hash is null or empty. For example, "a/b/x.mp3"
        // gives "x". Every ".mp3" in the name is removed, not only a trailing one.
        if (resolvedSynthetizeHash.isNullOrEmpty()) {
            val filename = production.filename
            resolvedSynthetizeHash = if (!filename.isNullOrEmpty() && filename.contains("/")) {
                // 去掉"/"之前的内容，然后将'.mp3'替换为空
                val index = filename.lastIndexOf("/")
                filename.substring(index + 1).replace(".mp3", "")
            } else {
                // 如果没有"/"，则只替换'.mp3'为空
                filename?.replace(".mp3", "")
            }
        }
        param.synthetizeHash = resolvedSynthetizeHash

        // filename：去掉最后一个"/"之前的内容
        val filename = production.filename
        // Keeps the part after the last slash, so "a/b/x.mp3" becomes "x.mp3"; names without a
        // slash pass through unchanged.
        param.filename = if (!filename.isNullOrEmpty() && filename.contains("/")) {
            val index = filename.lastIndexOf("/")
            filename.substring(index + 1)
        } else {
            filename
        }
        param.publishType = type
        bundle.putParcelable("PUBLISH_TYPE", param)
        val navController = findNavController()
        navController?.navigateSafely(R.id.action_publish_production, bundle)
    }

    private fun deal(production: ProductionEntity) {
        val bundle = Bundle()
        // An existing local draft is reopened by id, hash and file name. Otherwise the editor gets
        // singer, template and background music data, with bgmId defaulting to 0.
        if (production.draftId != null && RepositoryHolder.getInstance().draftRepository.isDraftExists(production.draftId)) {
            bundle.putString("EDIT_DRAFT_ID", production.draftId)
            bundle.putString("EDIT_SYN_HASH", production.synthetizeHash)
            bundle.putString("EDIT_FILE_NAME", production.filename)
        } else {
            bundle.putString("EDIT_SINGER", production.singer)
            bundle.putString("EDIT_SINGER_IMAGE", production.singerImg)
            bundle.putString("EDIT_SINGER_NAME", production.singerName)
            bundle.putString("EDIT_SINGER_IMAGE", production.singerImg)
            bundle.putString("EDIT_SINGER_CONFIG_ID", production.singerTemplateId)
            bundle.putInt("EDIT_BGM", production.bgmId ?: 0)
        }
        // Both paths carry the production id and the task id, with taskId defaulting to 0.
        bundle.putString("PUBLISH_PRODUCTION_ID", production.id)
        bundle.putInt("PUBLISH_TASK_ID", production.taskId?:0)
        NavHostFragment.findNavController(this).navigateSafely(R.id.action_edit, bundle)
    }

    private fun deleteProduction(production: ProductionEntity) {
        CustomDialog.Builder(requireContext())
            .setContent(R.string.production_delete_tips)
            .setButtonLeftText(R.string.cancel)
            .setButtonRightText(R.string.ensure)
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    // contentType 1 queries status by a numeric id parsed from the string id,
                    // using 0 when the id is null; other types query the detail by the string id.
                    if (production.contentType == 1) {
                        val id = production.id?.toInt() ?: 0
                        productionSharedViewModel.queryStatus(id)
                    } else {
                        productionSharedViewModel.queryProductionDetail(production.id ?: "")
                    }
                    dialog.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun reloadProductions(productionId: String?) {
        onRefresh()
    }

    companion object {

        /**
         * Bundle keys shared by buildArguments and initArguments.
         */
        private const val DATA_LIST = "DATA_LIST"
        private const val PRODUCTION_TAG = "PRODUCTION_TAG"
        private const val PRODUCTION_CURRENT_POSITION = "PRODUCTION_CURRENT_POSITION"
        private const val USER_ID = "USER_ID"
        private const val HAS_MORE_DATA = "HAS_MORE_DATA"
        private const val CURRENT_PAGE = "CURRENT_PAGE"
        private const val CURRENT_PAGE_LENGTH = "CURRENT_PAGE_LENGTH"

        fun buildArguments(
            dataList: ArrayList<ProductionEntity>,
            productionTag: String,
            currentPosition: Int,
            userId: String?,
            currentPage: Int,
            currentPageLength: Int,
            loadedStatus: LoadMoreStatus?
        ): Bundle {
            return Bundle().apply {
                putParcelableArrayList(DATA_LIST, dataList)
                putString(PRODUCTION_TAG, productionTag)
                putInt(PRODUCTION_CURRENT_POSITION, currentPosition)
                putString(USER_ID, userId)
                var page = currentPage
                // Loading or Fail means a page request was in flight or failed, so the stored page
                // is stepped back and more data is assumed: page 3 is stored as 2. Complete keeps
                // the page and allows more, while End or a null status stores false.
                val loadMore = when (loadedStatus) {
                    LoadMoreStatus.Loading, LoadMoreStatus.Fail -> {
                        page--
                        true
                    }

                    LoadMoreStatus.Complete -> {
                        true
                    }

                    LoadMoreStatus.End -> {
                        false
                    }

                    else -> false
                }
                putBoolean(HAS_MORE_DATA, loadMore)
                putInt(CURRENT_PAGE, page)
                putInt(CURRENT_PAGE_LENGTH, currentPageLength)
            }
        }
    }

}

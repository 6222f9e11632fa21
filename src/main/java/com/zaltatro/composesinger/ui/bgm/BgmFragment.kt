/*
 * Shows a paged list of background-music entries, lets the user audition one through a dedicated
 * player and pick one as accompaniment, and returns to the previous screen once the accompaniment
 * details come back with a hash. Pages are requested from an activity-scoped BgmViewModel, and two
 * LiveData observers react to the list and accompaniment results. A PageInfo holds the page
 * number: it is reset for a reload, advanced by load-more and stepped with forePage on an error.
 * Each page is also added to the player's queue, so queue order follows the adapter's item order.
 * The empty view offers a reload that restarts from the first page.
 */
package com.zaltatro.composesinger.ui.bgm

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentBgmBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.BgmViewModel
import com.zaltatro.composesinger.vo.BgmItem
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CommonEmptyView
import java.util.ArrayList

class BgmFragment : BaseFragment<FragmentBgmBinding>() {

    private lateinit var bgmAdapter: BgmAdapter
    private lateinit var bgmViewModel: BgmViewModel
    private lateinit var pageInfo: PageInfo
    private lateinit var mainPlayer: MainPlayer
    private lateinit var emptyView: CommonEmptyView
    /**
     * Set by both click listeners; -1 until an item is tapped.
     */
    private var selectedPosition = -1
    /**
     * Hash handed in by the caller, matched against every loaded page to preselect an item;
     * TextUtils.equals treats two nulls as equal, so a null here matches only an item whose hash
     * is also null.
     */
    private var bgmHash: String? = null


    override fun initArguments(arguments: Bundle?) {
        bgmHash = arguments?.getString("BGM_HASH")
    }

    override fun initViews() {
        // The adapter and the fragment share one MainPlayer, so queue updates and visibility
        // changes reach the player the adapter controls.
        bgmAdapter = BgmAdapter(MainPlayer("bgm").also { mainPlayer = it })
        // Scoped to the activity, so other fragments of that activity get the same view model; the
        // !! throws if the fragment has no activity.
        bgmViewModel = activity?.let { ViewModelProvider(it).get(BgmViewModel::class.java) }!!
        pageInfo = PageInfo()
        // The empty view starts in the no-data state but invisible, so nothing shows before the
        // first result; tapping its action reloads from page one.
        emptyView = CommonEmptyView(context!!).apply {
            // network error state
            addState(
                CommonEmptyView.STATE_DEFAULT_RELOAD,
                CommonEmptyView.State.createReloadActionState(
                    R.string.network_error,
                    R.string.reload,
                    R.drawable.img_network_error
                )
            )
                // no data state
                .addState(
                    CommonEmptyView.STATE_DEFAULT_NO_DATA,
                    CommonEmptyView.State.createReloadActionState(
                        R.string.bgm_no_data, R.string.reload,
                        R.drawable.img_no_data
                    )
                )
                .setOnViewClickListener { _, _, _ ->
                    onLazyLoad()
                }
                .changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
                .setEmptyViewVisibility(View.INVISIBLE)
                .setDarkMode(true)
        }
        bgmAdapter.setEmptyView(emptyView)

    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        BiDataReportUtil.biDataReportTrace(BiData.bgmList)
        initArguments(arguments)
        setNavigationBarColor(R.color.colorPrimaryDark)

        // bgmAdapter must already be set by initViews, since it is lateinit.
        bgmAdapter.run {
            animationEnable = true
            // Lets load-more fire even when the first page does not fill the screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        binding?.run {
            toolbar.setOnLeftItemClick {
                // FastClickUtil drops rapid repeat taps so navigateUp is not called twice.
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                findNavController().navigateUp()
            }
            rvBgm.run {
                adapter = bgmAdapter
                layoutManager = LinearLayoutManager(context)
            }
        }
    }


    override val isFontLight: Boolean
        get() = false

    override fun initData() {

        bgmAdapter.run {
            // The use button marks the row and requests its accompaniment; the answer is handled
            // in observeAccompanimentDetails.
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.btn_use) {
                    selectedPosition = position
                    val item = bgmAdapter.getItem(position) as BgmItem
                    bgmAdapter.setSelectedPosition(position)
                    bgmViewModel.loadAccompaniment(item.id)
                    val hash = (bgmAdapter.getItem(position) as BgmItem).hash
                    val biParam = arrayOf(Pair("id1", hash))
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheBgmSelectPageToUseTheButton,
                        hashMapOf(*biParam)
                    )

                }
            }

            setOnItemClickListener { _, _, position ->
                selectedPosition = position
                val item = bgmAdapter.getItem(position) as BgmItem
                // The playing state is read before controlMusic toggles it, so the report labels
                // the action being taken: pause when it was playing, play otherwise.
                val mainPlayer = this.player
                val playing = mainPlayer.info().isPlaying2()
                scrollToItem(position)
                val biParam = arrayOf(
                    Pair("id1", item.id),
                    Pair("svar1", if (playing) "暂停播放" else "播放")
                )
                BiDataReportUtil.biDataReportTrace(
                    BiData.clickBgmToSelectThePageAuditionButton,
                    hashMapOf(*biParam)
                )
            }

            loadMoreModule.setOnLoadMoreListener {
                loadNextPage()
            }
        }

    }

    override fun initListeners() {
        // Drives the list, the load-more footer and the empty view from each page result.
        bgmViewModel.bgmList.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    emptyView.setEmptyViewVisibility(View.INVISIBLE)
                    // Only the first page shows the full-screen loading indicator; later pages
                    // rely on the load-more footer.
                    if (pageInfo.isFirstPage()) {
                        showLoading()
                    }
                }
                Status.ERROR -> {
                    // A first-page result that arrives while the loading indicator is not showing
                    // is ignored.
                    if (pageInfo.isFirstPage() && !isLoadingShowing()) return@observe
                    pageInfo.forePage()
                    hideLoading()
                    // Load-more was disabled by onLazyLoad; it is enabled again on both error and
                    // success.
                    bgmAdapter.loadMoreModule.isEnableLoadMore = true
                    bgmAdapter.loadMoreModule.loadMoreFail()
                    showToast(resource.message ?: "")
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD)
                        .setEmptyViewVisibility(View.VISIBLE)
                }
                Status.SUCCESS -> {
                    if (pageInfo.isFirstPage() && !isLoadingShowing()) return@observe
                    hideLoading()
                    bgmAdapter.loadMoreModule.isEnableLoadMore = true
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
                        .setEmptyViewVisibility(View.VISIBLE)
                    resource.data?.let { bgmItems ->
                        enqueueSongs(bgmItems)
                        if (pageInfo.isFirstPage()) {
                            bgmAdapter.setNewInstance(bgmItems.toMutableList())
                            when {
                                // A short page ends paging: with a pageLen of 20, a page of 12
                                // calls loadMoreEnd and stops further requests, while a page of 20
                                // calls loadMoreComplete.
                                bgmItems.size < pageInfo.pageLen -> {
                                    bgmAdapter.loadMoreModule.loadMoreEnd()
                                }
                                else -> {
                                    bgmAdapter.loadMoreModule.loadMoreComplete()
                                }
                            }
                        } else {
                            bgmAdapter.addData(bgmItems)
                            when {
                                bgmItems.size < pageInfo.pageLen -> {
                                    bgmAdapter.loadMoreModule.loadMoreEnd()
                                }
                                else -> {
                                    bgmAdapter.loadMoreModule.loadMoreComplete()
                                }
                            }
                        }
                        // Marks the entry whose hash matches the one passed in arguments as
                        // downloaded and selected; page indices are offset by the items loaded
                        // before this page, so a match on a later page gives its adapter position.
                        for (i in bgmItems.indices) {
                            if (TextUtils.equals(bgmHash, bgmItems[i].hash)) {
                                bgmItems[i].isDownloaded = true
                                // For example, after a second page of 20 is added the data holds
                                // 40, so a match at i = 3 selects position 40 - 20 + 3 = 23; on
                                // the first page setNewInstance makes the offset 0.
                                bgmAdapter.setSelectedPosition(bgmAdapter.data.size - bgmItems.size + i)
                                break
                            }
                        }
                    }
                }
            }
        })
        // The accompaniment observer is registered together with the list observer.
        observeAccompanimentDetails()

    }

    private fun observeAccompanimentDetails() {
        bgmViewModel.accompanimentDetails.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // Every request shows loading; error and success below are acted on only while
                    // that indicator is still up.
                    showLoading()
                }
                Status.ERROR -> {
                    if (!isLoadingShowing()) return@observe
                    showToast(resource.message ?: "")
                    hideLoading()
                }
                Status.SUCCESS -> {
                    if (!isLoadingShowing()) return@observe
                    hideLoading()
                    // Navigates back only when the details carry a non-empty hash; otherwise the
                    // user stays on the list.
                    if (!resource.data?.hash.isNullOrEmpty()) {
                        findNavController().navigateUp()
                    }
                }
            }
        })
    }

    override fun onLazyLoad() {
        // Keeps the footer from firing loadNextPage while page one reloads; the list observer
        // enables it again.
        bgmAdapter.loadMoreModule.isEnableLoadMore = false
        pageInfo.reset()
        bgmViewModel.loadBgmList(PageParam(pageInfo.page, pageInfo.pageLen))
    }

    override fun onDestroyView() {
        // Releases the adapter's resources before the base class tears the view down.
        bgmAdapter.release()
        super.onDestroyView()
    }

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        // The player is made current only while the fragment is visible.
        mainPlayer.setCurrentPlayer(visible)
    }

    private fun loadNextPage() {
        // The page is advanced before the request; the error path calls forePage.
        pageInfo.nextPage()
        bgmViewModel.loadBgmList(PageParam(pageInfo.page, pageInfo.pageLen))
    }

    private fun scrollToItem(position: Int) {
        selectedPosition = position
        bgmAdapter.controlMusic(position)
    }

    /**
     * Builds one Song per item from its hash and ext, in list order, so queue order follows the
     * adapter's item order.
     */
    private fun enqueueSongs(bgmItems: List<BgmItem>) {
        val songs: MutableList<Song> = ArrayList()
        for (i in bgmItems.indices) {
            val item = bgmItems[i]
            songs.add(Song(item.hash, item.ext))
        }
        when {
            pageInfo.isFirstPage() -> {
                // The first page replaces the whole queue; later pages are inserted at its current
                // size, which appends them.
                mainPlayer.queue().setQueue2(songs)
            }
            else -> {
                mainPlayer.queue().insert2(mainPlayer.queue().getSize2(), songs)
            }
        }
        // Single-cycle mode is set on every page, so the auditioned track repeats.
        mainPlayer.setSingleCycle(true)
    }

    override fun getLayoutId(): Int {
        // Layout inflated into FragmentBgmBinding.
        return R.layout.fragment_bgm
    }


}

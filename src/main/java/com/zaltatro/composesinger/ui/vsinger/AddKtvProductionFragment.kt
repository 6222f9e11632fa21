/*
 * Shows a bottom sheet that cannot be cancelled. It lists the user's karaoke productions page by
 * page, lets the user pick up to a limit, and passes the picked entities to an activity-scoped
 * shared view model on confirm. Pages are loaded through MyKtvProductionViewModel using one
 * PageInfo cursor, and the LiveData result drives the adapter, the load-more footer, the empty
 * view and the selection restore. Selection is kept as ids that survive reloads and as entities
 * rebuilt from the loaded items, while an observable count enables the confirm button. Each loaded
 * page is also turned into songs and queued on a player owned by this sheet.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseBindingBottomSheet
import com.zaltatro.composesinger.databinding.FragmentAddKtvProductionBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.OnItemSelectedListener
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.MyKtvProductionViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.vo.KtvProductionEntity
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CommonEmptyView

class AddKtvProductionFragment : BaseBindingBottomSheet<FragmentAddKtvProductionBinding>() {
    private lateinit var myKtvProductionViewModel: MyKtvProductionViewModel
    private lateinit var virtualSingerSharedViewModel: VirtualSingerSharedViewModel
    private lateinit var myKtvProductionAdapter: MyKtvProductionAdapter
    private lateinit var ktvProductionChangedCallback: Observable.OnPropertyChangedCallback

    /**
     * Single paging cursor shared by both request methods and the observer. The observer checks
     * isFirstPage to choose between replacing and appending, and on error steps the cursor back so
     * the same page is requested again.
     */
    private val pageInfo = PageInfo()
    /**
     * Value 1 allows up to 5 picks, and any other value allows 1 (see initRootView). The show
     * method sets it.
     */
    private var selectMode = 1
    private var maxSelectCount = 5
    /**
     * Rebuilt from the adapter's selected items in refreshSelection, so it only holds entities
     * that are currently loaded.
     */
    private val selectedEntities = mutableSetOf<KtvProductionEntity>()
    /**
     * Ids picked or passed in through show. They outlive data replacement and are reapplied to
     * each new page.
     */
    private val selectedIds = mutableSetOf<Int>()
    /**
     * Mirrors the size of selectedEntities. It is bound into the layout, and its change callback
     * drives updateEnsureButton.
     */
    private var productionCount = ObservableInt(0)
    private var showEmpty = ObservableBoolean(false)
    private lateinit var emptyView: CommonEmptyView
    private lateinit var mainPlayer: MainPlayer
    /**
     * Songs already queued for this listing. Its size is where the next page's songs are inserted.
     */
    private var playedSongs = mutableListOf<Song>()

    override fun getLayoutId(): Int = R.layout.fragment_add_ktv_production

    override fun isCancelable(): Boolean = false

    override fun initArguments(arg: Bundle?) {}

    override fun initViews() {
        mainPlayer = MainPlayer("add_my_ktv_production").apply {
            setCurrentPlayer()
        }
        myKtvProductionAdapter = MyKtvProductionAdapter(mainPlayer)
        // The production list is scoped to this fragment. The shared view model is scoped to the
        // activity, so it can receive the result and send reload signals.
        myKtvProductionViewModel = ViewModelProvider(this)[MyKtvProductionViewModel::class.java]
        virtualSingerSharedViewModel =
            ViewModelProvider(requireActivity())[VirtualSingerSharedViewModel::class.java]

        emptyView = CommonEmptyView(requireContext()).apply {
            // 2147483644: network error state, 2147483643: no data state
            addState(
                CommonEmptyView.STATE_DEFAULT_RELOAD,
                CommonEmptyView.State.createReloadActionState(
                    R.string.network_error,
                    R.string.reload,
                    R.drawable.img_network_error
                )
            ).addState(
                CommonEmptyView.STATE_DEFAULT_NO_DATA,
                CommonEmptyView.State.createNoActionState(
                    R.string.apply_virtual_singer_add_production_no_data_tips,
                    R.drawable.img_no_data
                )
            ).setOnViewClickListener { view, _, flag ->
                if (FastClickUtil.isFastClick(view)) {
                    return@setOnViewClickListener
                }
                when (flag) {
                    CommonEmptyView.STATE_DEFAULT_RELOAD -> {
                        // Reload goes through observeData, which requests page one only when the
                        // adapter holds no items.
                        observeData()
                    }

                    else -> {}
                }
            }.setEmptyViewVisibility(View.GONE)
        }

        with(myKtvProductionAdapter) {
            setEmptyView(emptyView)
            // Makes the adapter show emptyView in place of rows when its data is empty.
            isUseEmpty = true
        }

        // Created here, registered on productionCount in initListeners and removed in
        // onDestroyView.
        ktvProductionChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateEnsureButton()
            }
        }
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        setNavigationBarColor(R.color.colorBackgroundDark)
        // For example, selectMode 1 gives 5 and selectMode 2 gives 1. The same value fills the tip
        // text.
        maxSelectCount = if (selectMode == 1)
            5
        else
            1

        binding?.apply {
            rvKtvProduction.layoutManager = LinearLayoutManager(rvKtvProduction.context)
            rvKtvProduction.adapter = myKtvProductionAdapter
            setProductionCount(this@AddKtvProductionFragment.productionCount)
            setShowEmpty(this@AddKtvProductionFragment.showEmpty)
            addProductionTips = ResourceUtils.getString(
                R.string.apply_virtual_singer_add_production_tips,
                maxSelectCount
            )
        }

        // Applies any preset ids to the items already loaded and resets the count. The direct
        // updateEnsureButton call sets the initial button state, because ObservableInt only
        // notifies when the value changes.
        refreshSelection()
        updateEnsureButton()
    }

    override fun initData() {
        binding?.apply {
            tvToKtv.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                navigateToKtv()
            }
            tvEnsure.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Passes a copy, so later changes to this fragment's set do not reach the shared
                // view model.
                virtualSingerSharedViewModel.setKtvProductions(selectedEntities.toSet())
                dismiss()
            }
        }

        with(myKtvProductionAdapter) {
            // Load-more advances the cursor before requesting.
            loadMoreModule.setOnLoadMoreListener { requestNextPage() }
            setOnItemSelectedListener(object : OnItemSelectedListener {
                // Keeps both sets and the count in step. With a limit of 5, a sixth pick sets the
                // count to 6, and the callback then disables confirm.
                override fun onChanged(position: Int, isSelected: Boolean) {
                    val item = getItem(position) as KtvProductionEntity
                    if (isSelected) {
                        selectedEntities.add(item)
                        selectedIds.add(item.id)
                    } else {
                        selectedEntities.remove(item)
                        selectedIds.remove(item.id)
                    }
                    productionCount.set(selectedEntities.size)
                }
            })
            // Only taps on the iv_header child control playback for that row.
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_header) {
                    controlMusic(position)
                }
            }
        }
    }

    override fun initListeners() {
        myKtvProductionViewModel.productions.observe(viewLifecycleOwner, Observer {
            with(myKtvProductionAdapter) {
                when (it.status) {
                    Status.LOADING -> {
                        // The spinner and hidden empty view apply only to page one. Later pages
                        // rely on the load-more footer.
                        if (pageInfo.isFirstPage()) {
                            showLoading()
                            emptyView.setEmptyViewVisibility(View.GONE)
                        }
                    }

                    Status.ERROR -> {
                        // Stepping back means the next load-more requests the page that failed.
                        // showEmpty then reflects whether any rows remain.
                        pageInfo.forePage()
                        hideLoading()
                        showToast(it.message ?: "")
                        loadMoreModule.loadMoreFail()
                        emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD)
                            .setEmptyViewVisibility(View.VISIBLE)
                        showEmpty.set(data.isEmpty())
                    }

                    Status.SUCCESS -> {
                        hideLoading()
                        emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
                            .setEmptyViewVisibility(View.VISIBLE)
                        val response = it.data
                        // Page one replaces the list. Later pages are appended.
                        if (pageInfo.isFirstPage()) {
                            setNewInstance(response?.list?.toMutableList())
                        } else {
                            response?.list?.let { it1 -> addData(it1.toMutableList()) }
                        }
                        // isNext equal to 1 means more pages exist. Any other value, or a null
                        // response, ends load-more, and true is passed as loadMoreEnd's gone flag.
                        if (response?.isNext == 1) {
                            loadMoreModule.loadMoreComplete()
                        } else {
                            loadMoreModule.loadMoreEnd(true)
                        }
                        showEmpty.set(data.isEmpty())
                        // Marks rows on the new page whose ids were picked earlier and recounts
                        // the selection.
                        refreshSelection()
                        response?.list?.let { list ->
                            enqueueSongs(list)
                        }
                    }
                }
            }
        })

        // A true value from the shared view model restarts the list from page one. hideLoading
        // then clears the flag so the reload is not repeated.
        virtualSingerSharedViewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                scrollToTop()
                pageInfo.reset()
                requestFirstPage()
                virtualSingerSharedViewModel.hideLoading()
            }
        }

        productionCount.addOnPropertyChangedCallback(ktvProductionChangedCallback)
    }

    override fun observeData() {
        // Fetches only when nothing is loaded, so a recreated view keeps its current rows.
        if (myKtvProductionAdapter.data.isEmpty()) {
            pageInfo.reset()
            requestFirstPage()
        }
    }

    /**
     * 65 percent of the screen height. For example, a 2000 px screen gives 1300.
     */
    override fun getPeekHeight(): Int = (DisplayUtils.getScreenHeight(requireContext()) * 0.65).toInt()

    override fun onDestroyView() {
        super.onDestroyView()
        // The count outlives the view, so its callback must be removed here.
        productionCount.removeOnPropertyChangedCallback(ktvProductionChangedCallback)
        myKtvProductionAdapter.release()
    }

    /**
     * Fields are set after super.show. When the flag is false, the entity set is cleared and the
     * given ids are added to selectedIds without clearing existing ids.
     */
    fun show(fragmentManager: FragmentManager, tag: String?, selectMode: Int, selectedIds: Set<Int>?, selectedEntities: Boolean) {
        super.show(fragmentManager, tag)
        this.selectMode = selectMode
        if (!selectedEntities) {
            this.selectedEntities.clear()
            selectedIds?.let {
                this.selectedIds.addAll(it)
            }
        }
    }

    private fun navigateToKtv() {
        // Records a trace event with a fixed label before leaving the sheet.
        BiDataReportUtil.biDataReportTrace(BiData.id_5, hashMapOf("fo" to "我的K歌作品底部【去K歌】按钮"))
        val arguments = Bundle().apply {
            putString("TAG_KTV_PRODUCTION", "ktv_production_ktv")
        }
        // The tag argument goes to the karaoke destination, and then the sheet's dialog is
        // dismissed.
        NavHostFragment.findNavController(this@AddKtvProductionFragment).navigateSafely(R.id.action_ktv_production, arguments)
        dialog?.dismiss()
    }

    /**
     * Requests the cursor's current page without advancing it, so callers reset the cursor first.
     */
    private fun requestFirstPage() {
        myKtvProductionViewModel.loadPage(
            PageParam(
                pageNum = pageInfo.page,
                pageLen = pageInfo.pageLen
            )
        )
    }

    private fun requestNextPage() {
        pageInfo.nextPage()
        myKtvProductionViewModel.loadPage(
            PageParam(
                pageNum = pageInfo.page,
                pageLen = pageInfo.pageLen
            )
        )
    }

    private fun refreshSelection() = with(myKtvProductionAdapter) {
        data.forEach {
            it.isSelected = selectedIds.contains(it.id)
        }
        selectedEntities.clear()
        selectedEntities.addAll(selectedItems)
        notifyDataSetChanged()
        productionCount.set(selectedEntities.size)
    }

    private fun scrollToTop() {
        val layoutManager = binding?.rvKtvProduction?.layoutManager as LinearLayoutManager?
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    private fun updateEnsureButton() {
        // With a limit of 1, a count of 1 enables the button, while 0 or 2 disable it.
        binding?.tvEnsure?.isEnabled =
            productionCount.get() in 1..maxSelectCount
    }

    /**
     * Each entity becomes a song carrying its filename as the URL and its id as a string.
     */
    private fun enqueueSongs(list: List<KtvProductionEntity>) {
        val songs = mutableListOf<Song>()
        list.forEach { entity ->
            val song = Song().apply {
                fileUrl = entity.filename
                songId = entity.id.toString()
            }
            songs.add(song)
        }
        // Page one replaces the queue and clears the history. Later pages are inserted after songs
        // already queued, so after two pages of 10 the third page starts at index 20.
        if (pageInfo.isFirstPage()) {
            playedSongs.clear()
            mainPlayer.queue().setQueue2(songs)
        } else {
            mainPlayer.queue().insert2(playedSongs.size, songs)
        }
        playedSongs.addAll(songs)
        // Single-track repeat is turned off so playback can move through the queue.
        mainPlayer.setSingleCycle(false)
    }
}

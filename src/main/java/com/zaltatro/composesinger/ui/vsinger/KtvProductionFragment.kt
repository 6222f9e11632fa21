/*
 * Shows a paged list of KTV productions in a mode chosen by a string tag from the arguments. In
 * KTV mode, tapping a row opens the record screen; otherwise tapping asks the fragment-scoped view
 * model to generate a production. Generation progress flows through an activity-scoped shared view
 * model into a status helper, a bound ObservableBoolean and the navigation bar colour. onLazyLoad
 * resets pageInfo and requests the first page, while load-more advances it. Each list observer
 * replaces the rows on the first page and appends them after that. In generate mode, a stored
 * status of 1 blocks both the back key and new generate requests.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController as findHostNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentKtvProductionBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.GenerateKtvProductionSharedViewModel
import com.zaltatro.composesinger.viewmodel.KtvProductionViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity
import com.zaltatro.composesinger.vo.KtvProductionEntity
import com.zaltatro.composesinger.vo.PageInfo
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.ShareActionListener

/**
 * ktv制作页
 * */
class KtvProductionFragment : BaseFragment<FragmentKtvProductionBinding>() {
    /**
     * Scoped to this fragment, it supplies the four LiveData streams observed in initListeners:
     * the plain list, the list with a total, generate results and publish results.
     */
    private lateinit var ktvProductionViewModel: KtvProductionViewModel
    private lateinit var activityViewModel: EventBusViewModel
    private lateinit var appViewModel: VirtualSingerViewModel
    private lateinit var ktvProductionAdapter: KtvProductionAdapter
    private lateinit var emptyView: CommonEmptyView
    /**
     * Built once by showSuggestionDialog and reused on later taps.
     */
    private var dialog: CustomDialog? = null
    /**
     * Assigned on every row tap that passes the fast-click check, before the mode decides what the
     * tap does.
     */
    private var selectedEntity: KtvProductionEntity? = null
    /**
     * Sent to generateProduction as an empty string while it is null.
     */
    private var keyword: String? = null

    //公用的页面ViewModel
    private lateinit var generateKtvProductionSharedViewModel: GenerateKtvProductionSharedViewModel

    //合成状态view控制工具类
    private lateinit var generateKtvProductionStatusViewHelper: GenerateKtvProductionStatusViewHelper

    /**
     * Bound into the layout in initRootView. It can only become true in generate mode, and only
     * while the shared loadingState is true, because both the initial set and the callback check
     * the mode.
     */
    private val showGenerateStatus = ObservableBoolean(false)
    private lateinit var showGenerateStatusObserver: Observable.OnPropertyChangedCallback

    /**
     * Records that the result dialog was showing when the page was last hidden, so
     * updateVisibility knows whether to resume it on return.
     */
    private var wasVisible = false

    // 来源页面，默认是ktv制作页
    private var tag = TAG_KTV_PRODUCTION_KTV

    companion object {
        const val TAG_KTV_PRODUCTION = "TAG_KTV_PRODUCTION"

        /**
         * The generate and KTV tags select the two modes tested by isGenerateMode and isKtvMode.
         * The two search tags are handed on by openSearch, and a fragment opened with one of them
         * is in neither mode: it loads by tag like generate mode but ignores the shared status
         * observers.
         */
        const val TAG_KTV_PRODUCTION_GENERATE = "ktv_production_generate" //合成作品tab
        const val TAG_KTV_PRODUCTION_KTV = "ktv_production_ktv" //K歌制作页面
        const val TAG_KTV_PRODUCTION_GENERATE_SEARCH = "ktv_production_generate_search" //合成作品tab搜索页
        const val TAG_KTV_PRODUCTION_KTV_SEARCH = "ktv_production_ktv_search" //K歌制作页面搜索页
    }

    override fun getLayoutId() = R.layout.fragment_ktv_production

    private val pageInfo = PageInfo()

    override fun initArguments(arguments: Bundle?) {
        // Falls back to KTV mode when there are no arguments or no tag.
        tag = arguments?.getString(TAG_KTV_PRODUCTION) ?: TAG_KTV_PRODUCTION_KTV
    }

    override fun initViews() {
        ktvProductionViewModel = ViewModelProvider(this).get(KtvProductionViewModel::class.java)
        activityViewModel =
            ViewModelProvider(requireActivity()).get(EventBusViewModel::class.java)
        appViewModel = ViewModelProvider(this).get(VirtualSingerViewModel::class.java)
        // Taken from the activity, so the generate status, loading state and refresh trigger are
        // shared with other fragments of that activity and outlive this view.
        generateKtvProductionSharedViewModel =
            ViewModelProvider(requireActivity()).get(GenerateKtvProductionSharedViewModel::class.java)

        // The adapter receives the tag, so rows can differ between modes.
        ktvProductionAdapter = KtvProductionAdapter(tag)
        ktvProductionAdapter.loadMoreModule.apply {
            // Lets load-more fire even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
        }

        // Holds two states: a network-error state set after a failed load and a no-data state set
        // after a successful one. Tapping either state's button reloads from the first page
        // through onLazyLoad, after a fast-click check. It starts hidden, and the list observers
        // toggle it.
        emptyView = CommonEmptyView(requireContext())
        emptyView
            .addState(
                CommonEmptyView.STATE_DEFAULT_RELOAD,
                CommonEmptyView.State.createReloadActionState(
                    R.string.network_error,
                    R.string.reload,
                    R.drawable.img_network_error
                )
            )
            .addState(
                CommonEmptyView.STATE_DEFAULT_NO_DATA,
                CommonEmptyView.State.createReloadActionState(
                    R.string.no_data,
                    R.string.reload,
                    R.drawable.img_no_data
                )
            )
            .setOnViewClickListener { view, _, _ -> if (!FastClickUtil.isFastClick(view)) onLazyLoad() }
            .setEmptyViewVisibility(View.GONE)
        ktvProductionAdapter.setEmptyView(emptyView)
        // The helper is always given the generate tag, whatever this fragment's own mode.
        generateKtvProductionStatusViewHelper = GenerateKtvProductionStatusViewHelper(requireContext(),
            ktvProductionViewModel,
            generateKtvProductionSharedViewModel,
            binding?.layoutGenerateStatus,
            TAG_KTV_PRODUCTION_GENERATE)

        // The starting value is set here because the callback below fires only when loadingState
        // changes. Outside generate mode the value stays false.
        showGenerateStatus.set(
            isGenerateMode() &&
                    generateKtvProductionSharedViewModel.loadingState.get()
        )
        // Registered in initListeners and removed in onDestroyView. loadingState lives in the
        // activity-scoped view model, so without the removal it would keep calling into this
        // fragment after its view is gone.
        showGenerateStatusObserver = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (!isGenerateMode()) {
                    return
                }
                showGenerateStatus.set(
                    generateKtvProductionSharedViewModel.loadingState.get()
                )

                //展示合成状态view时背景色为白色，否则为colorBackground
                setNavigationBarColor(if (showGenerateStatus.get()) R.color.color_white else R.color.colorBackground)
            }
        }
    }

    override fun initData() {
        binding?.apply {
            // 返回键
            toolbar.setOnLeftItemClick {
                if (!FastClickUtil.isFastClick(it)) {
                    handleBackPressed()
                }
            }

            // 右上角问号
            toolbar.setOnRightItemClick {
                // The question-mark button only reacts in KTV mode; initRootView also hides it in
                // the other modes.
                if (!FastClickUtil.isFastClick(it) && isKtvMode()) {
                    showSuggestionDialog()
                }
            }

            etSearch.setOnClickListener {
                if (!FastClickUtil.isFastClick(it)) {
                    openSearch()
                }
            }
        }
        // Each load-more request advances the page before requesting it; see loadNextPage.
        ktvProductionAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }
        ktvProductionAdapter.setOnItemChildClickListener { _, view, position ->
            if (FastClickUtil.isFastClick(view)) {
                return@setOnItemChildClickListener
            }
            // The cast relies on the adapter holding only KtvProductionEntity rows, which is all
            // that both list observers put into it.
            val entity = ktvProductionAdapter.getItem(position) as KtvProductionEntity
            selectedEntity = entity

            if (isKtvMode()) { //在K歌制作页面点击item，进入录制页
                openRecord(entity)
            } else { //在合成作品页面点击item，请求合成
                BiDataReportUtil.biDataReportTrace(BiData.id_19)
                // Reads the last status stored by the statusData observer. It is null before any
                // status arrives or after a successful cancel, and then the tap always sends a
                // request.
                val generateStatus = generateKtvProductionSharedViewModel.status
                // 状态1为合成中
                if (generateStatus?.status == 1) {
                    showToast(R.string.generate_production_generating)
                    return@setOnItemChildClickListener
                }
                // The outcome comes back through generateResult, which refreshes the shared status
                // on success.
                ktvProductionViewModel.generateProduction(entity.id, keyword ?: "")
            }
        }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // Reads the tag here as well, so the mode checks below and the title see the passed tag.
        initArguments(arguments)
        setNavigationBarColor(R.color.colorBackground)

        // 首次使用需要弹出tips
        if (isKtvMode()) {
            // The flag key is per user: "KEY_HAS_SHOWN_KTV_TIPS" followed by the user id, or
            // followed by 2147483647 when there is no user info. Because the flag is written right
            // after showing, each account sees the tips dialog once.
            if (!AppPrefsBase.getSharedBoolean("KEY_HAS_SHOWN_KTV_TIPS" + (userInfo?.userId ?: Integer.MAX_VALUE.toString()))) {
                showSuggestionDialog()
                AppPrefsBase.putSharedBoolean(
                    "KEY_HAS_SHOWN_KTV_TIPS" + (userInfo?.userId ?: Integer.MAX_VALUE.toString()),
                    true
                )
            }
        }
        binding?.apply {
            title = ResourceUtils.getString(if (isKtvMode()) R.string.ktv_title else R.string.generate_production_title)

            // Hands the layout the same ObservableBoolean instance, so later set calls update the
            // status panel without rebinding.
            this.showGenerateStatus = this@KtvProductionFragment.showGenerateStatus
            toolbar.setRightItemVisibility(isKtvMode()) // ktv制作页面才有“？”

            rvKtvProduction.run {
                layoutManager = LinearLayoutManager(context)
                adapter = ktvProductionAdapter
            }
        }
    }

    /**
     * Every full reload, including the empty view's reload button, starts again from the first
     * page. Outside KTV mode it also refreshes the shared status through requestPage.
     */
    override fun onLazyLoad() {
        pageInfo.reset()
        requestPage()
    }

    override fun initListeners() {
        // Used in KTV mode. The two list observers differ only in how they detect the last page.
        ktvProductionViewModel.productions.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // Full-screen loading is shown only for the first page; later pages rely on
                    // the adapter's load-more footer.
                    if (pageInfo.isFirstPage()) {
                        showLoading()
                    }
                    emptyView.setEmptyViewVisibility(View.GONE)
                }

                Status.ERROR -> {
                    // Undoes the advance made by loadNextPage, so a retry from the load-more
                    // footer asks for the same page again.
                    pageInfo.forePage()
                    hideLoading()
                    showToast(resource.message ?: "")
                    ktvProductionAdapter.loadMoreModule.loadMoreFail()
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE)
                }

                Status.SUCCESS -> {
                    hideLoading()
                    resource.data?.let {
                        if (pageInfo.isFirstPage()) {
                            ktvProductionAdapter.setNewInstance(it.toMutableList())
                        } else {
                            ktvProductionAdapter.addData(it)
                        }
                    }
                    // A short page ends paging. With a pageLen of 20, a page of 20 rows keeps
                    // load-more open and a page of 13 ends it. Null data counts as 0 rows and also
                    // ends it.
                    if ((resource.data?.size ?: 0) < pageInfo.pageLen) {
                        ktvProductionAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        ktvProductionAdapter.loadMoreModule.loadMoreComplete()
                    }
                    // The no-data state is set after every success, so whenever the adapter
                    // displays its empty view after a success, it reads as no data rather than a
                    // network error.
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE)
                }
            }
        })
        // Used outside KTV mode. The response carries a list plus a total count.
        ktvProductionViewModel.midPlatformProductions.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    if (pageInfo.isFirstPage()) {
                        showLoading()
                    }
                    emptyView.setEmptyViewVisibility(View.GONE)
                }

                // As with the plain list, a failure here steps the page counter back, so a
                // load-more retry after an error asks for the same page again.
                Status.ERROR -> {
                    pageInfo.forePage()
                    hideLoading()
                    showToast(resource.message ?: "")
                    ktvProductionAdapter.loadMoreModule.loadMoreFail()
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE)
                }

                Status.SUCCESS -> {
                    hideLoading()
                    resource.data?.list?.let {
                        if (pageInfo.isFirstPage()) {
                            ktvProductionAdapter.setNewInstance(it.toMutableList())
                        } else {
                            ktvProductionAdapter.addData(it)
                        }
                    }
                    val size = resource.data?.list?.size ?: 0
                    val total = resource.data?.total ?: 0
                    // Paging also ends once the adapter holds the total. With pageLen 20 and total
                    // 40, the second full page brings the adapter to 40 rows and ends load-more
                    // without a further empty request.
                    if (size < pageInfo.pageLen || ktvProductionAdapter.data.size >= total) {
                        ktvProductionAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        ktvProductionAdapter.loadMoreModule.loadMoreComplete()
                    }
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE)
                }
            }
        })
        ktvProductionViewModel.generateResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoading(false)
                }

                // Every error shows its message. Only error code 2023 also refreshes the shared
                // status, and only when the stored status is not 1.
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: "")
                    //未在合成中时，更新展示合成状态view
                    if (resource.errorCode == 2023
                        && generateKtvProductionSharedViewModel.status?.status != 1
                    ) {
                        generateKtvProductionSharedViewModel.triggerRefresh()
                    }
                }

                // A successful request always refreshes the shared status. The refreshed status
                // then arrives through statusData and drives the status panel.
                Status.SUCCESS -> {
                    hideLoading()

                    //更新展示合成状态view
                    generateKtvProductionSharedViewModel.triggerRefresh()
                }
            }
        }
        // Only failures are handled here: the message is shown and the helper's dialog is
        // refreshed, while loading and success do nothing.
        ktvProductionViewModel.publishResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    showToast(resource.message ?: "")
                    generateKtvProductionStatusViewHelper.refreshDialog()
                }

                else -> {}
            }
        }

        //作品合成进度
        generateKtvProductionSharedViewModel.statusData.observe(viewLifecycleOwner) { resource ->
            if (!isGenerateMode()) {
                return@observe
            }
            // Stores the latest status for the row-tap and back-press checks before binding it.
            // The share and dialog listeners are set again on each status, so they always use the
            // newest one.
            if (resource.status == Status.SUCCESS && resource.data != null) {
                generateKtvProductionSharedViewModel.status = resource.data

                //控制合成状态View
                generateKtvProductionStatusViewHelper.bindStatus(resource.data,
                    isPageVisible)

                //分享发布回调
                generateKtvProductionStatusViewHelper.setShareListener(object :
                    ShareActionListener {
                    // Copies the status fields into a PublishCommonEntity with publishType 2 and
                    // passes it under the "PUBLISH_TYPE" key to the publish screen. onShare does
                    // nothing.
                    override fun onPublish(generateStatusEntity: GenerateKtvProductionStatusEntity) {
                        val bundle = Bundle()
                        val publishCommonEntity = PublishCommonEntity()
                        publishCommonEntity.apply {
                            lyric =
                                generateStatusEntity.lyric
                            taskId =
                                generateStatusEntity.taskId
                            songName = generateStatusEntity.songName
                            singer = generateStatusEntity.singer
                            synthetizeHash = generateStatusEntity.synthesizeHash
                            filename =
                                generateStatusEntity.syntheSizeUrl?.url
                            publishType = 2
                        }
                        bundle.putParcelable("PUBLISH_TYPE", publishCommonEntity)

                        findNavController()?.navigateSafely(
                            R.id.action_publish_production,
                            bundle
                        )
                    }

                    override fun onShare() {

                    }
                })

                //“分享发布”勾选回调
                generateKtvProductionStatusViewHelper.setDialogListener(object :
                    GenerateSuccessDialog.PublishAgreeListener {
                    // Uses the id of the status that was current when this listener was set,
                    // sending 1 when the box is checked and 0 when it is not.
                    override fun onAgreeChanged(isAgreed: Boolean) {
                        ktvProductionViewModel.setPublishToMain(
                            resource.data.id, if (isAgreed) 1 else 0
                        )
                    }
                })

                //状态为1（合成中）或3时背景色为白色，其他状态背景色为colorBackground
                val generateStatus = resource.data.status
                // A status of 1 or 3 turns the bar white; any other value returns it to
                // colorBackground.
                setNavigationBarColor(if (generateStatus == 1 || generateStatus == 3) R.color.color_white else R.color.colorBackground)
            }
        }

        //取消制作作品结果
        generateKtvProductionSharedViewModel.progressData.observe(viewLifecycleOwner) { resource ->
            if (!isGenerateMode()) {
                return@observe
            }
            // Like statusData, this is ignored outside generate mode.
            when (resource.status) {
                Status.LOADING -> {
                    showLoading(false)
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message ?: "")
                }

                // Clearing the stored status unblocks the back key and row taps, which block only
                // on status 1. The panel is then bound with null.
                Status.SUCCESS -> {
                    hideLoading()

                    //重置合成状态
                    generateKtvProductionSharedViewModel.status = null

                    //控制合成状态View
                    generateKtvProductionStatusViewHelper.bindStatus(null,
                        isPageVisible)

                    //取消成功，Toast提示
                    showToast(R.string.generate_production_generate_cancel)
                }
            }
        }

        generateKtvProductionSharedViewModel.loadingState.addOnPropertyChangedCallback(
            showGenerateStatusObserver
        )
    }

    /**
     * Shared with the toolbar arrow. While generation is in progress in generate mode, it shows
     * the blocking dialog instead of leaving.
     */
    override fun handleBackPressed() {
        if (isGenerateMode()) {
            //合成中点击返回，显示“合成中TIPS”弹框
            val generateStatus = generateKtvProductionSharedViewModel.status
            if (generateStatus?.status == 1) {
                showGeneratingDialog()
                return
            }
        }

        // Uses the navigation library's own findNavController, which throws if no controller is
        // found, unlike the nullable project helper used elsewhere in this class.
        findHostNavController().navigateUp()
    }

    override val isBackCallbackEnabled: Boolean
        get() = true //返回键拦截一下

    override fun onDestroyView() {
        super.onDestroyView()
        generateKtvProductionStatusViewHelper.release()
        // Removes the callback added in initListeners, after the helper has been released.
        generateKtvProductionSharedViewModel.loadingState.removeOnPropertyChangedCallback(
            showGenerateStatusObserver
        )
    }

    /**
     * Both checks are exact matches, so each search tag makes both of them false.
     */
    private fun isKtvMode(): Boolean {
        return tag == TAG_KTV_PRODUCTION_KTV
    }

    private fun isGenerateMode(): Boolean {
        return tag == TAG_KTV_PRODUCTION_GENERATE
    }

    /**
     * Outside KTV mode, every page request, including load-more, also refreshes the shared
     * generate status.
     */
    private fun requestPage() {
        //加载页面数据，合成作品页同时更新合成状态view
        if (isKtvMode()) {
            ktvProductionViewModel.loadProductions(PageParam(pageInfo.page, pageInfo.pageLen))
        } else {
            ktvProductionViewModel.loadProductionsByTag(PageParam(pageInfo.page, pageInfo.pageLen))
            generateKtvProductionSharedViewModel.triggerRefresh()
        }
    }

    /**
     * Paired with forePage in the error branches, so a failed page does not make paging skip
     * ahead.
     */
    private fun loadNextPage() {
        pageInfo.nextPage()
        requestPage()
    }

    // 展示问号弹窗
    private fun showSuggestionDialog() {
        // Built lazily on first use and kept, so repeated taps show the same dialog.
        if (dialog == null) {
            dialog = CustomDialog.Builder(requireContext())
                .setTitle(R.string.ktv_suggestion_title)
                .setContent(R.string.ktv_suggestion_content)
                .setButtonRightText(R.string.i_know)
                .build()
        }
        dialog?.show()
    }

    //初始传递检索参数
    private fun openSearch() {
        // Maps the current mode to its search tag: KTV mode opens the KTV search, and any other
        // mode opens the generate search.
        val bundle = Bundle().apply {
            putString(
                TAG_KTV_PRODUCTION,
                if (isKtvMode()) TAG_KTV_PRODUCTION_KTV_SEARCH else TAG_KTV_PRODUCTION_GENERATE_SEARCH
            )
        }

        // Requires the view binding, which exists here because this runs from the search field's
        // click. The field is shared with the search screen under the
        // search_edit_text_share_element name for the transition.
        val extras = FragmentNavigator.Extras.Builder().addSharedElement(
            binding!!.etSearch, ResourceUtils.getString(R.string.search_edit_text_share_element)
        ).build()

        findHostNavController().navigateSafely(
            R.id.action_search_ktv_productrion,
            bundle,
            null,
            extras
        )
    }

    //在K歌页，点击进入录制页
    private fun openRecord(ktvProductionEntity: KtvProductionEntity) {
        // The record screen receives the tapped entity under "TAG_RECORD_PRODUCTION".
        BiDataReportUtil.biDataReportTrace(BiData.id_6)
        val bundle = Bundle()
        bundle.putParcelable(
            "TAG_RECORD_PRODUCTION",
            ktvProductionEntity
        )

        findHostNavController().navigateSafely(
            R.id.action_record,
            bundle
        )
    }

    //显示“合成中”弹框
    private fun showGeneratingDialog() {
        // A new dialog is built on each call. Back and outside touches cannot cancel it, so its
        // button, which leaves the page, is the only way out.
        CustomDialog.Builder(requireContext())
            .setTitle(R.string.generate_production_generating_title)
            .setContent(R.string.generate_production_generating_content)
            .setButtonRightText(R.string.i_know)
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    // A fast repeat tap does nothing and leaves the dialog open.
                    if (FastClickUtil.isFastClick(v)) {
                        return
                    }

                    findNavController()?.navigateUp()
                    dialog.dismiss()
                }
            })
            .build()
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
    }

    /**
     * Pauses the result dialog while the page is hidden and resumes it on return. Hiding the page
     * while the dialog shows sets wasVisible and hides the dialog; becoming visible with the flag
     * set shows it again. Hiding with no dialog showing, or becoming visible without the flag,
     * clears the flag.
     */
    override fun updateVisibility(isVisibleToUser: Boolean) {
        super.updateVisibility(isVisibleToUser)
        if (isVisibleToUser && wasVisible) { //重现可见时，继续轮询
            generateKtvProductionStatusViewHelper.setDialogVisible(true)
        } else if (!isVisibleToUser && generateKtvProductionStatusViewHelper.isDialogShowing()) { //不可见时，暂停轮询
            wasVisible = true
            generateKtvProductionStatusViewHelper.setDialogVisible(false)
        } else {
            wasVisible = false
        }
    }
}

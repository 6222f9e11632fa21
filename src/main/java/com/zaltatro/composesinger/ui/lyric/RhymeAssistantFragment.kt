/*
 * Shows rhyme suggestions for the lyric being edited, with two tabs that switch between two search
 * modes. It shares LyricEditViewModel with its activity to read the current lyric and write back a
 * chosen word. It owns a LyricSearchViewModel whose rhymeResults stream drives the loading
 * spinner, the empty view and the list adapter. A lyric change, a tab selection or a tap on the
 * empty view each call refreshSearch, which picks the search call from pressMode. Picking a word
 * stores it in the edit view model, navigates up and reports an analytics event.
 */
package com.zaltatro.composesinger.ui.lyric

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentLyricRhymeAssistantBinding
import com.zaltatro.composesinger.databinding.ItemRhymeTabViewBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.viewmodel.LyricEditViewModel
import com.zaltatro.composesinger.viewmodel.LyricSearchViewModel
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 押韵助手
 */
class RhymeAssistantFragment : BaseFragment<FragmentLyricRhymeAssistantBinding>() {

    /**
     * Scoped to the activity, so the fragment sees the same lyric text and fill result as the
     * editing screen; activity!! means initViews must run while the fragment is attached.
     */
    private lateinit var lyricEditViewModel: LyricEditViewModel
    /**
     * Scoped to this fragment, so its search results live only as long as the fragment.
     */
    private lateinit var lyricSearchViewModel: LyricSearchViewModel

    private lateinit var rhymeAssistantAdapter: RhymeAssistantAdapter

    /**
     * Built in initViews and handed to the adapter; the rhymeResults observer switches it between
     * the reload state and the custom no-data state.
     */
    private lateinit var emptyView: CommonEmptyView

    // 0：单押；1：双押
    internal var pressMode: Int = 0
    /**
     * Set in initRootView; tab clicks go through it, and the navigator then calls each title's
     * RhymeTabListener onSelected or onDeselected.
     */
    private var indicatorHelper: FragmentContainerHelper? = null
    /**
     * The position of each title becomes pressMode when that tab is selected, so reordering this
     * list changes which search each tab runs.
     */
    private val tabs =
        listOf(
            "单押",
            "双押",
        )

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        lyricEditViewModel = ViewModelProvider(activity!!)[LyricEditViewModel::class.java]
        lyricSearchViewModel = ViewModelProvider(this)[LyricSearchViewModel::class.java]

        rhymeAssistantAdapter = RhymeAssistantAdapter()

        // Registers the default reload state for network errors and a custom id for the no-data
        // state; the view starts invisible so nothing shows before the first search finishes.
        emptyView =
            CommonEmptyView(context!!).apply {
                addState(
                    CommonEmptyView.STATE_DEFAULT_RELOAD,
                    CommonEmptyView.State.createReloadActionState(
                        R.string.network_error,
                        R.string.reload,
                        R.drawable.img_network_error,
                    ),
                )
                    .addState(
                        2147483642,
                        CommonEmptyView.State.createNoActionState(
                            R.string.lyric_search_no_data,
                            R.drawable.img_no_data,
                        ),
                    )
                    .setOnViewClickListener { _, i, data ->
                        onEmptyViewClick(i, data)
                    }
                    .changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
                    .setEmptyViewVisibility(View.INVISIBLE)
                    .setDarkMode(true)
            }
        rhymeAssistantAdapter.setEmptyView(emptyView)
    }

    private fun onEmptyViewClick(
        i: Int,
        data: Int,
    ) {
        // The state id and data are ignored; any tap reruns the search with the current lyric and
        // mode.
        refreshSearch()
    }

    override fun initRootView(
        rootView: View,
        savedInstanceState: Bundle?,
    ) {
        binding?.apply {
            rvRhyme.apply {
                adapter = rhymeAssistantAdapter
                layoutManager = LinearLayoutManager(context)
                // A transparent 16dp divider only adds spacing between rows.
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.dp_16)
                        .colorResId(R.color.transparent)
                        .build(),
                )
            }

            tlRhyme.apply {
                indicatorHelper = FragmentContainerHelper(this)
                val commonNavigator = CommonNavigator(context)
                // Adjust mode spreads the two tabs across the full width.
                commonNavigator.isAdjustMode = true
                commonNavigator.adapter =
                    object : CommonNavigatorAdapter() {
                        override fun getCount(): Int = tabs.size

                        override fun getTitleView(
                            context: Context,
                            index: Int,
                        ): IPagerTitleView? {
                            val commonPagerTitleView = CommonPagerTitleView(context)
                            val tabBinding: ItemRhymeTabViewBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(context),
                                    R.layout.item_rhyme_tab_view,
                                    null,
                                    false,
                                )
                            tabBinding.tvTabText.text = tabs[index]
                            // Clicking the text selects the tab through the helper; the selection
                            // reaches RhymeTabListener, which sets pressMode and searches.
                            tabBinding.tvTabText.setOnClickListener { v -> onTabClick(index, v) }
                            commonPagerTitleView.setContentView(tabBinding.root)

                            // Each title gets its own listener holding its own binding, so the
                            // bold or regular typeface changes only that tab's text.
                            commonPagerTitleView.onPagerTitleChangeListener =
                                RhymeTabListener(this@RhymeAssistantFragment, tabBinding)
                            return commonPagerTitleView
                        }

                        override fun getIndicator(context: Context): IPagerIndicator? {
                            val hxLinePagerIndicator = HXLinePagerIndicator(context)
                            hxLinePagerIndicator.mode = 2
                            // Line height, width and corner radius are given in dp and converted
                            // to pixels.
                            hxLinePagerIndicator.lineHeight = DisplayUtils.dip2px(3f)
                            hxLinePagerIndicator.lineWidth = DisplayUtils.dip2px(14f)
                            hxLinePagerIndicator.roundRadius = DisplayUtils.dip2px(4f)
                            hxLinePagerIndicator.setColors(
                                ResourceUtils.getColor(
                                    R.color.colorAccent,
                                ),
                                ResourceUtils.getColor(
                                    R.color.color_FFF6ED,
                                ),
                            )
                            return hxLinePagerIndicator
                        }

                        private fun onTabClick(
                            index: Int,
                            view: View,
                        ) {
                            // No pager backs these tabs, so this helper is the only thing that
                            // moves the selection and the indicator.
                            indicatorHelper?.handlePageSelected(index)
                        }
                    }
                navigator = commonNavigator
            }
        }
    }

    override fun initData() {
        rhymeAssistantAdapter.setWordClickListener(
            object : OnWordClickListener {
                override fun onWordSelected(word: String) {
                    // The word is written to the shared view model before navigating up, so the
                    // editor can read it when it is shown again.
                    lyricEditViewModel.setLyricFillResult(word, 1)
                    findNavController().navigateUp()
                    // Event fields: the current lyric, the chosen word, the mode's tab title, the
                    // word's length in characters, and the user id, or an empty string when there
                    // is no user info.
                    val maps =
                        HashMap<String, String>().apply {
                            put("svar1", lyricEditViewModel.currentLyric)
                            put("svar2", word)
                            put("svar3", if (isSingleModeSelected()) "单押" else "双押")
                            put("ss1", "${word.length}个字")
                            put("ivar1", userInfo?.userId ?: "")
                        }
                    BiDataReportUtil.biDataReportTrace(BiData.clickAiExtunctionPageRhymeAssistantResults, maps)
                }
            },
        )
    }

    override fun initListeners() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        lyricSearchViewModel.rhymeResults.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // The empty view is hidden while loading, so an earlier error or no-data
                    // message does not show under the spinner.
                    showLoading()
                    emptyView.setEmptyViewVisibility(View.INVISIBLE)
                }

                Status.ERROR -> {
                    // An error is handled only while the spinner is showing; a result that arrives
                    // after loading was dismissed is dropped.
                    if (!isLoadingShowing()) {
                        return@observe
                    }
                    hideLoading()
                    showToast(resource.message ?: "")
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD)
                        .setEmptyViewVisibility(View.VISIBLE)
                }

                Status.SUCCESS -> {
                    if (!isLoadingShowing()) {
                        return@observe
                    }
                    hideLoading()
                    // Switches the empty view to the no-data state registered in initViews, then
                    // hands the list to the adapter; a null data list is passed on as null.
                    emptyView.changedState(2147483642)
                        .setEmptyViewVisibility(View.VISIBLE)
                    rhymeAssistantAdapter.setDiffNewData(resource.data?.toMutableList())
                }

                else -> {}
            }
        }
        // Every change to the lyric reruns the search; the search reads currentLyric from the view
        // model rather than the emitted text.
        lyricEditViewModel.lyricData.observe(viewLifecycleOwner) { newText -> onEditTextChanged(newText) }
    }

    private fun onEditTextChanged(newText: String) {
        refreshSearch()
    }

    fun refreshSearch() {
        // A pressMode of 0 uses searchRhyme; any other value, including 1, uses
        // searchRhymeAlternate.
        when (pressMode) {
            0 -> lyricSearchViewModel.searchRhyme(lyricEditViewModel.currentLyric)
            else -> lyricSearchViewModel.searchRhymeAlternate(lyricEditViewModel.currentLyric)
        }
    }

    private fun isSingleModeSelected(): Boolean {
        return pressMode == 0
    }

    fun onBackPressed(): Boolean {
        return false
    }

    override fun onLazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lyric_rhyme_assistant
    }
}

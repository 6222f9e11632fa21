/*
 * Drives a search screen with a text field, a wrapping list of past keywords and a two-page result
 * pager for productions and users, with tabs on top. Pressing Enter or tapping a past keyword
 * calls search, which switches to search mode, saves the keyword to history, stores it on the
 * activity-scoped SearchSharedViewModel, hides the keyboard and sends an analytics event. The
 * isSearching flag is shared by setSearchMode and the history observer to decide what is visible.
 * Cancel and back first leave search mode, and only navigate up when no search is shown. The
 * lateinit fields set in initViews are read by the later init methods, so initViews must run
 * first.
 */
package com.zaltatro.composesinger.ui.universe

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.base.setFragmentsHidden
import com.zaltatro.composesinger.databinding.FragmentSearchBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler
import com.zaltatro.composesinger.ui.universe.production3.search.SearchProductionFragment
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.utils.player.PlayerManager
import com.zaltatro.composesinger.viewmodel.SearchSharedViewModel
import com.zaltatro.composesinger.vo.TabItem
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration
import com.zaltatro.composesinger.widgets.VerticalDividerItemDecoration
import java.util.Timer
import java.util.TimerTask
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SearchFragment : BaseFragment<FragmentSearchBinding>() {

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private lateinit var searchProductionFragment: SearchProductionFragment
    private lateinit var searchUserFragment: SearchUserFragment
    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    /**
     * True while results are shown; it decides whether cancel and back leave search mode or
     * navigate up, and it keeps the history list hidden.
     */
    private var isSearching = false
    private lateinit var searchViewModel: SearchSharedViewModel

    private val searchTypes = listOf("search_production", "search_user")

    override fun getLayoutId() = R.layout.fragment_search

    override fun initArguments(arguments: Bundle?) {

    }

    override fun initViews() {
        // Scoped to the activity, so every fragment that asks the same activity for this class
        // gets this same instance and sees the current keyword.
        searchViewModel = ViewModelProvider(requireActivity())[SearchSharedViewModel::class.java]
        searchHistoryAdapter = SearchHistoryAdapter()

        // Created once here; setupPager puts them at pages 0 and 1, the same order as the tab
        // titles and the indices PageChangeListener checks.
        searchProductionFragment = SearchProductionFragment()
        searchUserFragment = SearchUserFragment()

    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        initArguments(arguments)

        // 延时显示输入法
        var timer = Timer()
        // The task runs on the Timer's own thread after 200 ms, while requestFocus below runs at
        // once, so the field already has focus when the keyboard is requested.
        timer.schedule(object : TimerTask() {
            override fun run() {
                SystemUtil.showSoftInput(activity)
            }
        }, 200)

        getBinding()?.run {
            etSearch.requestFocus()
            rvSearchHistory.run {
                adapter = searchHistoryAdapter
                // Flexbox wraps the keyword chips into as many rows as needed.
                layoutManager = FlexboxLayoutManager(context)
                // Transparent 10dp gaps between chips and between rows; showLastDivider also adds
                // a gap after the last row.
                addItemDecoration(
                    VerticalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.dp_10)
                        .colorResId(R.color.transparent)
                        .build()
                )
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.dp_10)
                        .colorResId(R.color.transparent)
                        .showLastDivider()
                        .build()
                )
            }
        }

        setupPager()
        setupTabs()
    }

    override fun initData() {
        getBinding()?.run {
            tvCancel.setOnClickListener {
                // In search mode cancel only returns to the history view; the fast-click guard
                // applies only to navigating up.
                if (isSearching) {
                    setSearchMode(false)
                } else {
                    if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                    findNavController().navigateUp()
                }
            }
            // Only an Enter key-down event starts a search; a null event or any other key returns
            // false and does nothing.
            etSearch.setOnEditorActionListener { textView, keyId, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val key = getBinding()?.etSearch?.text
                    // An empty field is rejected inside search with a toast.
                    search(key.toString())
                    true
                } else {
                    false
                }
            }
            TextViewCursorStyler.applyCursorDrawable(etSearch)
            ivDelete.setOnClickListener {
                searchViewModel.clearSearchHistory()
            }
            searchHistoryAdapter.setOnItemClickListener { adapter, view, position ->
                val keyword = searchHistoryAdapter.getItem(position) as String
                etSearch.setText(keyword)
                search(keyword)
            }
        }
    }

    override fun initListeners() {
        // The adapter gets a copy of the list; the list stays hidden while isSearching is true, so
        // adding a keyword during search does not make the history appear over the results.
        searchViewModel.historyListLive.observe(viewLifecycleOwner) { list ->
            searchHistoryAdapter.setNewInstance(list.toMutableList())
            getBinding()?.run {
                val visibility = if (list.isEmpty() || isSearching) View.GONE else View.VISIBLE
                rvSearchHistory.visibility = visibility
                ivDelete.visibility = visibility
            }
        }
    }

    override fun onLazyLoad() {
        searchViewModel.clearKeywordTrigger()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pageChangeCallback?.let { callback ->
            getBinding()?.pagerSearchResult?.unregisterOnPageChangeCallback(callback)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes this fragment's hidden state on to the pager's pages through setFragmentsHidden.
        getBinding()?.pagerSearchResult?.setFragmentsHidden(isHidden)
    }

    /**
     * Works like the cancel button, but has no fast-click guard.
     */
    override fun handleBackPressed() {
        if (isSearching) {
            setSearchMode(false)
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Only an empty string is rejected; the text is not trimmed, so a single space still searches.
     * The keyword is sent to analytics under the key kw1.
     */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            showToast(R.string.production_search_keyword_empty_tips)
            return
        }
        setSearchMode(true)
        searchViewModel.addSearchHistory(keyword)
        searchViewModel.currentKeyword = keyword
        SystemUtil.hideSoftInput(activity)
        BiDataReportUtil.biDataReportTrace(
            BiData.clickSearchButton,
            mapOf("kw1" to keyword)
        )
    }

    /**
     * Search mode hides the history label, list and delete icon and shows the result group.
     * Leaving search mode does the reverse, but the list and icon stay hidden if there is no
     * history. For example, setSearchMode(false) with 0 history items shows only the label.
     * Leaving also pauses the current player.
     */
    private fun setSearchMode(searchMode: Boolean) {
        isSearching = searchMode

        getBinding()?.run {
            tvSearchHistory.visibility = if (searchMode) View.GONE else View.VISIBLE
            ivDelete.visibility = if (searchMode) {
                View.GONE
            } else {
                if (searchHistoryAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }
            rvSearchHistory.visibility = if (searchMode) View.GONE else {
                if (searchHistoryAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }
            groupSearchResult.visibility = if (searchMode) View.VISIBLE else View.GONE

            if (!searchMode) {
                PlayerManager.getCurrentPlayer()?.control()?.pause2()
            }
        }
    }

    private fun setupPager() {
        getBinding()?.pagerSearchResult?.let { pager ->
            val fragments = mutableListOf<Fragment>(
                searchProductionFragment,
                searchUserFragment
            )
            // The adapter is hosted by this fragment, so the pages are its child fragments.
            pager.adapter = BaseFragmentAdapter(this, fragments)
        }
    }

    /**
     * Title order must match the page order set in setupPager.
     */
    private fun setupTabs() {
        val titles = listOf(
            ResourceUtils.getString(R.string.production_search_music),
            ResourceUtils.getString(R.string.production_search_user)
        )
        val tabItems = titles.map { TabItem(it) }

        // Throws if the binding is null, unlike the null-safe calls elsewhere.
        val viewPager =
            getBinding()!!.pagerSearchResult
        val tabNavigatorAdapter = UniverseTabNavigatorAdapter(tabItems, viewPager)
        val tabChangeListener = PageChangeListener()
        tabNavigatorAdapter.setTabChangeListener(tabChangeListener)
        getBinding()?.tlSearch?.let { magicIndicator ->
            val commonNavigator = CommonNavigator(magicIndicator.context)
            // Adjust mode spreads the two titles evenly across the indicator's width.
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = tabNavigatorAdapter

            magicIndicator.navigator = commonNavigator

            // Keeps the indicator in step with the pager's scrolling and page changes.
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }

    /**
     * Always enabled, so every back press reaches handleBackPressed.
     */
    override val isBackCallbackEnabled: Boolean get() {
        return true
    }

    /**
     * Sends an analytics event when tab 0 (songs) or tab 1 (users) is selected; other indices and
     * the deselect, enter and leave callbacks do nothing.
     */
    class PageChangeListener : CommonPagerTitleView.OnPagerTitleChangeListener {

        override fun onSelected(index: Int, totalCount: Int) {
            when (index) {
                0 -> {
                    BiDataReportUtil.biDataReportTrace(BiData.clickToSearchSongButtons)
                }
                1 -> {
                    BiDataReportUtil.biDataReportTrace(BiData.clickToSearchForUserButtons)
                }
            }
        }

        override fun onDeselected(index: Int, totalCount: Int) {
        }

        override fun onEnter(
            index: Int,
            totalCount: Int,
            enterPercent: Float,
            leftToRight: Boolean
        ) {
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        }
    }

}

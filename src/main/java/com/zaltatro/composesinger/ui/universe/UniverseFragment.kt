/*
 * Hosts a two-page pager (a recommended production list and a followed production list) under a
 * tab indicator, with search and scan buttons that navigate elsewhere. Creating the view calls
 * setupPager and then setupTabs, which relies on the two page fragments already having been
 * created in initViews. Events from the activity-scoped EventBusViewModel switch pages or fade the
 * indicator while a list is pulled down. Hidden state goes from the fragment to whichever page is
 * current, so the page left behind counts as hidden. Becoming visible or hidden sends page-stay
 * reports.
 */
package com.zaltatro.composesinger.ui.universe

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.databinding.FragmentUniverseBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.production3.follow.FollowProductionFragment
import com.zaltatro.composesinger.ui.universe.production3.list.UniverseProductionListFragment
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.PageStayStatisticsUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.TabViewModel
import com.zaltatro.composesinger.vo.TabItem
import com.zaltatro.datacollect.log.DataCollectLogger
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * Uses lateinit for its view models and page fragments, so initViews must run before any other
 * method touches them, or Kotlin throws UninitializedPropertyAccessException.
 */
class UniverseFragment : BaseFragment<FragmentUniverseBinding>() {
    private lateinit var eventViewModel: EventBusViewModel
    private lateinit var tabViewModel: TabViewModel
    private lateinit var recommendProductionFragment: UniverseProductionListFragment
    private lateinit var followProductionFragment: FollowProductionFragment

    /**
     * The callback is stored so onDestroyView can remove the same instance from the pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private val tabKeys = listOf(
        "universe_recommend",
        "universe_follow"
    )
    private val pageStayStatistics = PageStayStatisticsUtil()

    override fun getLayoutId(): Int = R.layout.fragment_universe

    override fun initViews() {
        // 获取ViewModel
        eventViewModel = ViewModelProvider(requireActivity()).get(EventBusViewModel::class.java)
        // 初始化ViewModel
        tabViewModel = ViewModelProvider(requireActivity())[TabViewModel::class.java]
        // 初始化Fragment
        recommendProductionFragment = UniverseProductionListFragment()
        followProductionFragment = FollowProductionFragment()
    }
    override fun initData() {
        // Each click is first checked by FastClickUtil so a rapid repeat does not navigate twice.
        // The search trace is reported only after navigation has been requested.
        binding?.ivSearch?.setOnClickListener { view ->
            if (FastClickUtil.isFastClick(view)) return@setOnClickListener
            NavHostFragment.findNavController(this).navigateSafely(R.id.action_search)
            BiDataReportUtil.biDataReportTrace(BiData.clickOnTheHomePageSearchIconButton)
        }
        binding?.ivScan?.setOnClickListener { view ->
            if (FastClickUtil.isFastClick(view)) return@setOnClickListener
            val navController = findNavController()
            navController?.navigateSafely(R.id.action_qrcode_scan)
            DataCollectLogger.log("SCAN", "1111111")
        }
    }

    override fun initListeners() {
        // 观察事件流
        eventViewModel.eventStream.observe(viewLifecycleOwner) { eventName ->
            when (eventName) {
                "EVENT_TO_UNIVERSE_RECOMMEND" -> {
                    binding?.pagerUniverse?.currentItem = 0
                }

                "EVENT_TO_UNIVERSE_FOLLOW" -> {
                    binding?.pagerUniverse?.currentItem = 1
                }
                "EVENT_UNIVERSE_PRODUCTION_LIST_PULL_DOWN_FINISHED" -> {
                    // Restores full opacity after a pull ends, undoing the fade applied by the
                    // pulling-down handler below.
                    binding?.tlUniverse?.alpha = 1f
                }
            }
        }
        // 观察下拉进度，随之淡出指示器
        eventViewModel.dataStream.observe(viewLifecycleOwner) { event ->
            if (event.event == "EVENT_UNIVERSE_PRODUCTION_LIST_PULLING_DOWN" && event.data is Float) {
                // The indicator fades in step with the pull progress. For example, a progress of
                // 0.3 sets the alpha to 0.7, and a progress of 1 makes it fully transparent. Any
                // data that is not a Float is ignored.
                binding?.tlUniverse?.alpha = 1 - event.data as Float
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is unregistered while binding is still reachable.
        pageChangeCallback?.let {
            binding?.pagerUniverse?.unregisterOnPageChangeCallback(it)
        }
    }

    override fun setHiddenState(hidden: Boolean) {
        super.setHiddenState(hidden)
        setPagesHidden(hidden)
    }

    // Hidden state is forwarded to the pager's pages, and only the shown page counts as shown (as
    // MainFragment does for its tab pages), so the page the pager leaves stops its song.
    private fun setPagesHidden(hidden: Boolean) {
        binding?.pagerUniverse?.let { pager ->
            recommendProductionFragment.setHiddenState(hidden || pager.currentItem != 0)
            followProductionFragment.setHiddenState(hidden || pager.currentItem != 1)
        }
    }

    override fun onLazyLoad() {

    }

    private fun setupPager() {
        binding?.pagerUniverse?.apply {
            // 获取ViewPager2中的RecyclerView
            val recyclerView = getChildAt(0)
            recyclerView?.let {
                // 禁用过度滚动效果
                if (it is RecyclerView) {
                    it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                }
            }
            adapter =
                BaseFragmentAdapter(this@UniverseFragment,(mutableListOf(recommendProductionFragment, followProductionFragment)))
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Passes the opposite of isPageVisible, so a page selected while this fragment
                    // is not visible leaves both pages hidden.
                    setPagesHidden(!isPageVisible)
                }
            }.also { registerOnPageChangeCallback(it) }
        }
    }

    private fun setupTabs() {
        val tabs = listOf(
            TabItem(ResourceUtils.getString(R.string.universe_tab_recommend)),
            TabItem(ResourceUtils.getString(R.string.universe_tab_follow))
        )

        // A limit equal to the tab count (2) keeps both pages alive off screen, so switching tabs
        // does not rebuild them.
        binding?.pagerUniverse?.offscreenPageLimit = tabs.size

        binding?.tlUniverse?.let { tabLayout ->
            val navigator = CommonNavigator(tabLayout.context)
            navigator.isAdjustMode = true
            // The `!!` throws a NullPointerException if the binding or pager is null. Because
            // initRootView calls setupPager first, the pager already has its adapter when the tabs
            // are bound to it.
            navigator.adapter = UniverseTabNavigatorAdapter(tabs, binding?.pagerUniverse!!)
            tabLayout.navigator = navigator
            // 将指示器与ViewPager2联动
            ViewPagerHelper.bind(tabLayout, binding?.pagerUniverse!!)
        }
    }

    override fun updateVisibility(isFragmentVisible: Boolean) {
        super.updateVisibility(isFragmentVisible)
        if (isFragmentVisible) {
            pageStayStatistics.setShowTime()
            // The back stack size saved on show is the baseline used on hide to tell whether the
            // user went deeper or left.
            pageStayStatistics.setCurrentBackStackCount(NavHostFragment.findNavController(this).currentBackStack.value.size)
            BiDataReportUtil.biDataReportTrace(BiData.id_53)
        } else {
            // Sets pageName on the shared BiData.id_54 object itself, so the value stays in place
            // for later reports that use that object.
            BiData.id_54.pageName = "宇宙页"
            val extend = HashMap<String, Any>()
            extend["duration"] = pageStayStatistics.countDuration()
            // Worked example: if the stack held 3 entries when shown and holds 4 when hidden, the
            // first label is sent. If it holds 3 or fewer, the second label is sent.
            extend["svar1"] = if (NavHostFragment.findNavController(this).currentBackStack.value.size > pageStayStatistics.getCurrentBackStackCount()) {
                "下一层"
            } else {
                "退出"
            }
            BiDataReportUtil.biDataReportTrace(BiData.id_54, extend)
        }
    }

    override val isSwipeEnabledByDefault: Boolean get() = false

    /**
     * The pager must be set up before the tabs, because setupTabs hands the pager to the navigator
     * adapter and ViewPagerHelper.
     */
    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        setupPager()
        setupTabs()
    }

    override fun initArguments(bundle: Bundle?) {

    }

    override val isFontLight: Boolean get() = false
}

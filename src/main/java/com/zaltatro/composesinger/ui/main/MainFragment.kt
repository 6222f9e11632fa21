/*
 * Builds the home screen's three tab pages once per view and keeps the pager, the tab highlights
 * and each page's hidden state in step. Every path that changes the page goes through selectTab:
 * tab clicks, the restored pager position and event-bus messages. selectTab moves the pager
 * without animation, marks the one selected tab view and works out again which page counts as
 * shown. Some events navigate away instead, with their arguments in a Bundle. The fragment's own
 * hidden state is folded into every page's hidden state.
 */
package com.zaltatro.composesinger.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.databinding.FragmentMainBinding
import com.zaltatro.composesinger.databinding.ItemMainTabViewBinding
import com.zaltatro.composesinger.ui.create.SelectSingerFragment
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.ui.mine.UserDetailFragment
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.UniverseFragment
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.vo.MainTabItem
import java.io.Serializable

/**
 * The start destination of the nav graph: the create, universe and mine pages in a pager that
 * only the bottom tabs switch, and the target of the EVENT_TO_* events that MainActivity posts for
 * deeplinks and notification clicks.
 */
class MainFragment : BaseFragment<FragmentMainBinding>() {
    /**
     * Taken from the activity's ViewModelProvider, so every fragment asking the same activity gets
     * this one instance. initListeners reads it, so initViews must have run before it.
     */
    private lateinit var eventViewModel: EventBusViewModel

    // Page indexes follow this order: 0 create, 1 universe, 2 mine.
    private val tabs = listOf(
        MainTabItem(R.drawable.ic_ai),
        MainTabItem(R.drawable.ic_bottom_planet, R.string.main_tab_universe),
        MainTabItem(R.drawable.icon_default_user_avatar, R.string.main_tab_mine)
    )
    /**
     * Filled in tabs order, one binding per tab, so index i here is page i in the pager and in
     * selectTab.
     */
    private val tabViews = ArrayList<ItemMainTabViewBinding>()

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun initArguments(arguments: Bundle?) {
    }

    override fun initViews() {
        eventViewModel = ViewModelProvider(requireActivity()).get(EventBusViewModel::class.java)
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        val mineFragment = UserDetailFragment().apply {
            arguments = Bundle().apply { putString("TAG_NAME", "mine") }
        }
        binding?.pagerMain?.apply {
            // Pages are switched by the tabs only, and all stay alive so each keeps its state.
            isUserInputEnabled = false
            offscreenPageLimit = tabs.size
            // After the activity is recreated the pager keeps the pages its manager restored
            // (tagged "f" + position), so those are the pages that get their hidden state.
            adapter = BaseFragmentAdapter(
                this@MainFragment,
                mutableListOf(SelectSingerFragment(), UniverseFragment(), mineFragment)
                    .mapIndexed { i, page -> childFragmentManager.findFragmentByTag("f$i") ?: page }
            )
        }
        // Skipped when there is no binding. Otherwise each tab view's click calls selectTab with
        // that tab's own index.
        binding?.llMainTab?.let { tabBar ->
            tabs.forEachIndexed { index, tab ->
                val tabView = ItemMainTabViewBinding.inflate(LayoutInflater.from(tabBar.context), tabBar, false)
                // A big icon stands alone; the other tabs show an icon above their text.
                if (tab.isShowBigIcon) {
                    tabView.ivTabIcon.setImageResource(tab.bigIcon)
                    tabView.tvTabText.visibility = View.GONE
                } else {
                    tabView.ivTabIcon.setImageResource(tab.icon)
                    tabView.tvTabText.setText(tab.text)
                }
                tabView.root.setOnClickListener { selectTab(index) }
                // Width 0 with weight 1 splits the bar into equal thirds, and -2 is WRAP_CONTENT
                // for the height.
                tabBar.addView(tabView.root, android.widget.LinearLayout.LayoutParams(0, -2, 1f))
                tabViews.add(tabView)
            }
        }
    }

    // The pager brings back its page after initRootView, so the tabs follow it from here.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // For example, after recreation on the mine page currentItem is 2, so tab 2 is lit and
        // pages 0 and 1 are marked hidden.
        selectTab(binding?.pagerMain?.currentItem ?: 0)
    }

    override fun initData() {
    }

    override fun initListeners() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and attach
        // again when it is rebuilt. Names not listed fall through the when and are ignored. Here
        // EVENT_TO_ONE_KEY_CREATION_RESULT opens the play page, while the same name on dataStream
        // opens one-key writing.
        eventViewModel.eventStream.observe(viewLifecycleOwner) { event ->
            when (event) {
                "EVENT_TO_CREATE_PRODUCTION", "EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER" -> selectTab(0)
                "EVENT_TO_UNIVERSE", "EVENT_TO_UNIVERSE_RECOMMEND", "EVENT_TO_UNIVERSE_FOLLOW" -> selectTab(1)
                "EVENT_TO_MY_USER_DETAIL", "EVENT_TO_DRAFT" -> selectTab(2)
                "EVENT_TO_GENERATE_KTV_PRODUCTION" -> {
                    // The KTV page gets TAG_KTV_PRODUCTION set to ktv_production_generate. When
                    // findNavController gives null, nothing navigates.
                    val bundle = Bundle()
                    bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_generate")
                    findNavController()?.navigateSafely(R.id.action_ktv_production, bundle)
                }
                "EVENT_TO_ONE_KEY_CREATION_RESULT" ->
                    findNavController()?.navigateSafely(R.id.action_one_key_write_song_play)
            }
        }
        // Events here carry a payload in event.data besides their name, and only two of the names
        // use it.
        eventViewModel.dataStream.observe(viewLifecycleOwner) { event ->
            when (event.event) {
                "EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER" -> selectTab(0)
                // A rejected application opens the gender page prefilled with the message.
                "EVENT_TO_APPLY_VIRTUAL_SINGER" -> {
                    val bundle = Bundle()
                    // Null data is stored as null. Any other value must be Serializable for the
                    // cast to pass.
                    bundle.putSerializable("DATA", event.data as Serializable?)
                    findNavController()?.navigateSafely(R.id.action_select_singer_gender, bundle)
                }
                // A failed one-key creation opens one-key writing again.
                "EVENT_TO_ONE_KEY_CREATION_RESULT" ->
                    findNavController()?.navigateSafely(R.id.action_one_key_write)
            }
        }
    }

    override fun onLazyLoad() {
    }

    // A page opened over this one hides it; the tab pages see the same visibility.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setTabPagesHidden(hidden)
    }

    private fun selectTab(index: Int) {
        // Passing false jumps straight to the page without the swipe animation.
        binding?.pagerMain?.setCurrentItem(index, false)
        tabViews.forEachIndexed { i, tabView -> tabView.root.isSelected = i == index }
        // Uses this fragment's own isHidden, so while the main screen is covered, changing tabs
        // still leaves every page hidden.
        setTabPagesHidden(isHidden)
    }

    // Only the selected tab page counts as shown (BaseFragment's visibility follows the hidden
    // state, not the pager's page), so a tab page reloads what it shows, such as the virtual
    // singer, when its tab is picked.
    private fun setTabPagesHidden(hidden: Boolean) {
        // Returns early with no binding, and pages that are not a BaseFragment are skipped. With
        // page 1 current and the main screen shown, pages 0 and 2 get true and page 1 gets false.
        // When the main screen is hidden, all three get true.
        val pager = binding?.pagerMain ?: return
        (pager.adapter as? BaseFragmentAdapter)?.pages?.forEachIndexed { i, page ->
            (page as? BaseFragment<*>)?.setHiddenState(hidden || i != pager.currentItem)
        }
    }
}

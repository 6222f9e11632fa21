/*
 * Hosts the message center, a pager of three message list pages (alerts, comments, likes) with a
 * tab strip above it. initViews builds the three list fragments, each given its message type in
 * its arguments. initRootView then attaches them to the pager, binds the tab strip to that pager
 * and opens the page chosen by the route argument. The page order in setupViewPager, the title
 * order in setupTabs and the indexes used for route selection and tracking all follow one order: 0
 * alert, 1 comment, 2 like.
 */
package com.zaltatro.composesinger.ui.message

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.databinding.FragmentMessageCenterBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.UniverseTabNavigatorAdapter
import com.zaltatro.composesinger.utils.ComposeSingerRouterManger.MESSAGE_CENTER_TYPE
import com.zaltatro.composesinger.utils.ComposeSingerRouterManger.MessageCenterType
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.vo.TabItem
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 消息中心页面
 */
class MessageCenterFragment : BaseFragment<FragmentMessageCenterBinding>() {

    /**
     * Lateinit fields are assigned in initViews and read by setupViewPager; reading them before
     * initViews has run throws UninitializedPropertyAccessException.
     */
    private lateinit var alertFragment: MessageListFragment
    private lateinit var commentFragment: MessageListFragment
    private lateinit var likeFragment: MessageListFragment


    override fun initArguments(saveInstanceState: Bundle?) {

    }

    override fun initViews() {
        alertFragment =
            MessageListFragment().apply {
                // The three pages differ only by the TAG_MESSAGE_TYPE string passed here.
                arguments = Bundle().apply {
                    putString(
                        "TAG_MESSAGE_TYPE", "message_alert"
                    )
                }
            }

        commentFragment =
            MessageListFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "TAG_MESSAGE_TYPE", "message_comment"
                    )
                }
            }

        likeFragment =
            MessageListFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "TAG_MESSAGE_TYPE", "message_like"
                    )
                }
            }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyContentPadding()
        // The pager gets its adapter first, then setupTabs binds the tab strip to that same pager.
        setupViewPager()
        setupTabs()

        //根据路由传参的不同，来定位到对应的消息中心TAB页
        arguments?.get(MESSAGE_CENTER_TYPE).let { messageCenterType ->
            when (messageCenterType) {
                // The let block runs even when the argument is missing, but a null or unknown
                // value matches no branch, so the pager keeps its current page. For example,
                // COMMENT's type selects index 1, the comment list.
                MessageCenterType.NOTIFICATION.type -> {
                    binding?.pagerMessage?.setCurrentItem(0)
                }

                MessageCenterType.COMMENT.type -> {
                    binding?.pagerMessage?.setCurrentItem(1)
                }

                MessageCenterType.LIKE.type -> {
                    binding?.pagerMessage?.setCurrentItem(2)
                }
            }
        }
    }

    override fun initData() {
        // The left toolbar item pops this destination off the navigation back stack.
        binding?.toolbar?.setOnLeftItemClick {
            findNavController().navigateUp()
        }
    }

    override fun initListeners() {

    }

    override fun onLazyLoad() {

    }

    override fun getLayoutId() = R.layout.fragment_message_center

    private fun setupViewPager() {
        binding?.pagerMessage?.apply {
            // The adapter is owned by this fragment and holds the three pages built in initViews,
            // in index order.
            adapter = BaseFragmentAdapter(
                this@MessageCenterFragment,
                listOf(alertFragment, commentFragment, likeFragment)
            )
        }
    }

    private fun setupTabs() {
        // Titles follow the same order as the pages, so tab n maps to page n.
        val tabList = listOf(
            TabItem(ResourceUtils.getString(R.string.message_alert)),
            TabItem(ResourceUtils.getString(R.string.message_comment)),
            TabItem(ResourceUtils.getString(R.string.message_like))
        )
        binding?.tlMessage?.let { magicIndicator ->
            val commonNavigator = CommonNavigator(magicIndicator.context)
            val combinedAdapter =
                UniverseTabNavigatorAdapter(tabList, binding?.pagerMessage!!).apply {
                    setTabChangeListener(PageChangeListener())
                }
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = combinedAdapter
            magicIndicator.navigator = commonNavigator
            // Ties the indicator to the pager so that swiping between pages also moves the tab
            // selection.
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, binding?.pagerMessage!!)
        }
    }

    //左右滑动TabPage，埋点上报
    class PageChangeListener : CommonPagerTitleView.OnPagerTitleChangeListener {
        /**
         * Only the comment tab (index 1) and the like tab (index 2) send a tracking event when
         * selected. Selecting the alert tab at index 0 sends nothing, and the other callbacks do
         * nothing.
         */
        override fun onSelected(index: Int, totalCount: Int) {
            when (index) {
                1 -> {
                    BiDataReportUtil.biDataReportTrace(BiData.clickMessageNotificationPageReviewButton)
                }

                2 -> {
                    BiDataReportUtil.biDataReportTrace(BiData.clickMessageNotificationPagePastButton)
                }
            }
        }

        override fun onLeave(
            index: Int,
            totalCount: Int,
            leavePercent: Float,
            leftToRight: Boolean
        ) {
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
    }
}

/*
 * Shows a user profile page in one of two modes: the signed-in user's own page when the tag
 * argument is "mine", or another user's page otherwise. Arguments pick the user id and the mode,
 * then the page builds its pager of production lists, tabs, header and click handlers in that
 * order. View models, a shared event bus, an RxBus event and a FlutterBoost channel event push
 * data back into the header, follow button, counters, tab counts and virtual singer card. Data
 * loads whenever the page becomes visible or resumes after being stopped, and delayed callbacks
 * and the channel listener are removed when the view is destroyed.
 */
package com.zaltatro.composesinger.ui.mine

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableLong
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.base.setFragmentsHidden
import com.zaltatro.composesinger.databinding.FragmentUserDetailBinding
import com.zaltatro.composesinger.flutter.PageRouter
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.flutter.toLoginPage
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.UniverseTabNavigatorAdapter
import com.zaltatro.composesinger.ui.universe.production3.BaseProductionListFragment
import com.zaltatro.composesinger.ui.universe.production3.ProductionCardListFragment
import com.zaltatro.composesinger.ui.universe.production3.cardlist.LikedProductionFragment
import com.zaltatro.composesinger.ui.universe.production3.cardlist.UserProductionFragment
import com.zaltatro.composesinger.ui.universe.production3.mine.MineLikeFragment
import com.zaltatro.composesinger.ui.universe.production3.mine.MineProductionCardListFragment
import com.zaltatro.composesinger.ui.vsinger.VoiceLevelKt
import com.zaltatro.composesinger.utils.ColorUtils
import com.zaltatro.composesinger.utils.ComposeSingerRouterManger
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ImageLoaderUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.utils.rxbus.RxBus
import com.zaltatro.composesinger.utils.rxbus.event.RefreshMessageEvent
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.MessageSharedViewModel
import com.zaltatro.composesinger.viewmodel.MessageViewModel
import com.zaltatro.composesinger.viewmodel.RelationUserSharedViewModel
import com.zaltatro.composesinger.viewmodel.UniverseViewModel
import com.zaltatro.composesinger.viewmodel.UserInfoViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.TabItem
import com.zaltatro.composesinger.vo.UserBaseInfoEntity
import com.zaltatro.composesinger.vo.UserRelation
import com.zaltatro.composesinger.vo.UserStatsEntity
import com.zaltatro.composesinger.vo.VirtualSingerEntity
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.datacollect.log.DataCollectLogger
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import java.util.HashMap

class UserDetailFragment : BaseFragment<FragmentUserDetailBinding>() {

    /**
     * Pager pages in tab order: productions, likes and, on the own page only, drafts;
     * draftProductionFragment stays uninitialized for other users' pages and is read only in the
     * own-page branch of setupPager.
     */
    private lateinit var myProductionFragment: BaseProductionListFragment<*>
    private lateinit var likeProductionFragment: BaseProductionListFragment<*>
    private lateinit var draftProductionFragment: BaseProductionListFragment<*>
    private lateinit var relationUserSharedViewModel: RelationUserSharedViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var relationViewModel: UniverseViewModel
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var messageSharedViewModel: MessageSharedViewModel
    private lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var eventViewModel: EventBusViewModel

    /**
     * Last relation bound by bindFollowState; the follow click reads it to choose between follow
     * and the unfollow dialog, and the follow and unfollow results derive the next value from it.
     */
    private var relationStatus = -1
    /**
     * Overwritten in initArguments before any use; the own page falls back to this value when no
     * logged-in user is cached.
     */
    private var userId = "2147483647"
    /**
     * Equal to "mine" switches every isMine() branch to own-page behaviour; any other value gives
     * the visitor view.
     */
    private var tagName: String = "user"
    /**
     * Null until a profile is bound or after logout; loadUserInfoIfNeeded uses null to trigger a
     * reload, and the avatar click reads its pic.
     */
    private var userBaseInfo: UserBaseInfoEntity? = null
    private var virtualSinger: VirtualSingerEntity? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Held so onDestroyView can remove exactly this listener from the FlutterBoost channel.
     */
    private var flutterUserInfoListener: FlutterBoostPlugin.EventListener? = null
    /**
     * Either tvTitle (own page) or tvTitleObjective (visitor page), chosen in initRootView;
     * receives the nickname and the scroll-driven alpha.
     */
    private var titleView: TextView? = null

    private var tabAdapter: UniverseTabNavigatorAdapter? = null
    /**
     * Bound into the layout, so setting it updates the message badge without touching views
     * directly.
     */
    private val unreadCount = ObservableLong(0)

    /**
     * Starts false and is set true after the first successful virtual singer result; it is never
     * reset to false in this class.
     */
    private val showVSinger = ObservableBoolean(false)

    /**
     * Runs the delayed stats refresh after follow or unfollow; its queue is cleared in
     * onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Swipe-back and edge-to-edge apply only on another user's page.
     */
    override val isSwipeEnabledByDefault get() = !isMine()

    override val isEdgeToEdgeByDefault get() = !isMine()

    /**
     * Tab order must match the fragment order in setupPager; counts are written by index 0, 1 and
     * 2 from dataStream events.
     */
    private val tabs = arrayListOf(
        TabItem(ResourceUtils.getString(R.string.user_my_production)),
        TabItem(ResourceUtils.getString(R.string.user_like_production))
    )

    /**
     * Reads mode and user id from the arguments; a missing user id becomes an empty string, which
     * the own page then replaces with the logged-in user's id.
     */
    override fun initArguments(bundle: Bundle?) {
        tagName = bundle?.getString(KEY_TAG_NAME) ?: "user"
        userId = bundle?.getString(USER_ID_KEY) ?: ""
        if (isMine()) {
            userId = userInfo?.userId ?: "2147483647"
            // The third tab makes tabs.size 3, matching the three fragments the own-page pager
            // holds.
            tabs.add(TabItem(ResourceUtils.getString(R.string.user_draft_production)))
        }
    }

    /**
     * Shared view models are scoped to the activity so results from other screens reach this page;
     * per-page ones are scoped to this fragment.
     */
    override fun initViews() {
        relationUserSharedViewModel =
            ViewModelProvider(requireActivity())[RelationUserSharedViewModel::class.java]
        eventViewModel = ViewModelProvider(requireActivity())[EventBusViewModel::class.java]
        userInfoViewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]
        relationViewModel = ViewModelProvider(this)[UniverseViewModel::class.java]
        messageViewModel = ViewModelProvider(this)[MessageViewModel::class.java]

        messageSharedViewModel =
            ViewModelProvider(requireActivity())[MessageSharedViewModel::class.java]
        virtualSingerViewModel = ViewModelProvider(this)[VirtualSingerViewModel::class.java]

        // Own page uses the Mine list fragments plus drafts; visitor page uses the user-specific
        // list fragments.
        if (isMine()) {
            myProductionFragment = MineProductionCardListFragment()
            likeProductionFragment = MineLikeFragment()
            draftProductionFragment = ProductionCardListFragment()
        } else {
            myProductionFragment = UserProductionFragment()
            likeProductionFragment = LikedProductionFragment()
        }
        // Both lists receive the resolved userId; the draft fragment is given no arguments here.
        myProductionFragment.arguments = Bundle().apply {
            putString(USER_ID_KEY, userId)
        }
        likeProductionFragment.arguments = Bundle().apply {
            putString(USER_ID_KEY, userId)
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_detail

    /**
     * On logout the own page wipes header, stats and unread badge, while a visitor page hides the
     * follow button state by binding relation 0.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        DataCollectLogger.i("登录状态发生变化", "isLogin = $isLogin")
        // The not-logged-in empty view covers only the own page.
        binding?.setShowEmpty(isMine() && !isLogin)
        if (!isLogin) {
            if (isMine()) {
                clearUserInfo()
                bindStats(UserStatsEntity(0, 0, 0))
                unreadCount.set(0)
            } else {
                bindFollowState(0)
            }
        }
    }

    /**
     * Must run after initViews, because setupPager reads the fragments created there.
     */
    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyContentPadding()
        binding?.let {
            it.showEmpty = isMine() && !isLogin()
            it.isMine = isMine()
            it.unreadCount = unreadCount
            it.showVSinger = showVSinger

            // 未登录时展示的空状态
            it.emptyView.addState(
                2147483639,
                CommonEmptyView.State.createBigActionState(
                    R.string.not_login_tips,
                    R.string.to_login,
                    R.drawable.img_not_login
                )
            )
                .setVerticalBias(0.5f)
                .setOnViewClickListener { v, _, _ ->
                    if (FastClickUtil.isFastClick(v)) {
                        return@setOnViewClickListener
                    }
                    toLoginPage()
                }
                .changedState(2147483639)
            titleView = if (isMine()) it.tvTitle else it.tvTitleObjective
            if (isMine()) {
                // Shows the cached login profile at once, before any network result arrives.
                bindLocalUserInfo()
            }
            // Zero counters until the stats request succeeds.
            bindStats(UserStatsEntity(0, 0, 0))
        }
        if (!isLogin()) {
            // -2 与 -1 时隐藏关注按钮
            val relation = if (isMine()) {
                -2
            } else {
                0
            }
            bindFollowState(relation)
        }
        // setupPager must precede setupTabs, which binds the indicator to the pager and reads its
        // adapter.
        setupPager()
        setupTabs()
        // At start virtualSinger is null, so the card binds a null singer with status 0 and a
        // centred tip.
        bindVSingerStatus(0)
    }

    /**
     * Registers the Flutter listener first, then wires scroll styling and every click handler on
     * the binding.
     */
    override fun initData() {
        registerFlutterListener()
        binding?.let { fragmentUserDetailBinding ->

            // 设置ToolBar跟随AppBarLayout变化的渐变
            fragmentUserDetailBinding.appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    val mArgb = Math.abs(1.0f * verticalOffset) / appBarLayout.totalScrollRange

                    titleView?.setTextColor(
                        ColorUtils.changeAlpha(
                            ResourceUtils.getColor(R.color.color_white),
                            mArgb
                        )
                    )
                    binding?.toolbar?.setBackgroundColor(
                        ColorUtils.changeAlpha(
                            ResourceUtils.getColor(R.color.colorBackgroundDark),
                            mArgb
                        )
                    )
                })
            // Back navigates up only on a visitor page; on the own page the button does nothing.
            fragmentUserDetailBinding.ivBack.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (!isMine()) {
                    findNavController().navigateUp()
                }
            }
            fragmentUserDetailBinding.ivSetting.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                PageRouter.openPageByUrl(
                    activity,
                    "settings",
                    HashMap<String, Any>()
                )
                BiDataReportUtil.biDataReportTrace(BiData.clickThePersonalPageSetButton)
            }
            // Reports the click with source and target user; svar1 records the follow action
            // taken.
            fragmentUserDetailBinding.tvFollow.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                val map = HashMap<String, Any>()
                map["fo"] = "客态个人页"
                map["ivar1"] = userId

                // A followed user needs confirmation before unfollowing; an unfollowed user is
                // followed straight away.
                if (UserRelation.isFollowed(relationStatus)) {
                    CustomDialog.Builder(requireContext())
                        .setContent(R.string.user_unfollow_tips)
                        .setButtonLeftText(R.string.cancel)
                        .setButtonRightText(R.string.user_unfollow)
                        .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                            override fun onClick(dialog: DialogInterface, v: View) {
                                // The unfollow result arrives on detailResult, which shows and
                                // hides the loading dialog and flips the button.
                                relationUserSharedViewModel.queryDetail(userId.toLong())
                                dialog.dismiss()
                                map["svar1"] = "取消关注"
                            }
                        })
                        .build().show()
                } else {
                    // The follow result arrives on taskResult, which updates the button when the
                    // returned id matches this profile.
                    relationUserSharedViewModel.queryTask(userId.toLong())
                    map["svar1"] = "成功关注"
                }
                BiDataReportUtil.biDataReportTrace(BiData.clickTheWorkCardAttentionButton, map)
            }
            fragmentUserDetailBinding.tvEditProfile.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                PageRouter.openPageByUrl(
                    activity,
                    "edit_user_info",
                    HashMap<String, Any>()
                )
                BiDataReportUtil.biDataReportTrace(BiData.clickPersonalPageEditDataButtons)
            }

            fragmentUserDetailBinding.ivHeader.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                val map = HashMap<String, Any>()
                // Passes an empty url when no profile has been bound yet.
                map["imageUrl"] = userBaseInfo?.pic ?: ""
                map["fromSource"] = 1
                // Only the owner may change the avatar from the photo page.
                map["canChange"] = if (isMine()) {
                    1
                } else {
                    0
                }
                PageRouter.openPageByUrl(activity, "profilePhoto", map)
                BiDataReportUtil.biDataReportTrace(BiData.clickThePersonalPageAvatarButton)
            }

            fragmentUserDetailBinding.ivMessage.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                findNavController().navigateSafely(R.id.action_message_center)
                // svar1 is 1 when there are unread messages at the moment of the click, else 0.
                BiDataReportUtil.biDataReportTrace(
                    BiData.clickThePersonalPageMessageButton,
                    mapOf("svar1" to if (unreadCount.get() > 0) 1 else 0)
                )
            }
            fragmentUserDetailBinding.layoutMySinger.container.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Status 2 opens the singer page and hands it the bound entity; other statuses
                // leave the card click without effect.
                if (fragmentUserDetailBinding.vSinger?.status == 2) {
                    findNavController().navigateSafely(R.id.action_my_singer, Bundle().apply {
                        putSerializable("VIRTUAL_SINGER", fragmentUserDetailBinding.vSinger)
                    })
                }
            }
            fragmentUserDetailBinding.layoutMySinger.tvApplySinger.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Status 1 disables the apply button entirely, including the report below.
                if (fragmentUserDetailBinding.vSinger?.status == 1) {
                    return@setOnClickListener
                }
                BiDataReportUtil.biDataReportTrace(BiData.id_13)
                val status = fragmentUserDetailBinding.vSinger?.status
                // Status 3 asks for a retry with the existing singer data; any other status,
                // including no singer, starts a fresh application.
                if (status == 3) {
                    showApplySingerRetryDialog()
                } else {
                    findNavController().navigateSafely(R.id.action_select_singer_gender)
                }
            }
        }
    }

    /**
     *  监听Channel的事件
     */
    private fun registerFlutterListener() {
        // Listens for "FlutterUserInfoChanged"; the payload's userInfo map carries string ids that
        // are parsed to Long and an Int sex.
        FlutterBoost.instance().channel()
            .addEventListener(
                "FlutterUserInfoChanged",
                object : FlutterBoostPlugin.EventListener {
                    override fun onEvent(s: String?, map: Map<Any?, Any?>?) {
                        // Events without a payload or without a userInfo entry are ignored.
                        if (map == null) {
                            return
                        }
                        if (map["userInfo"] == null) return
                        val userMap = map["userInfo"] as HashMap<*, *>
                        val channelUserId = (userMap["channel_user_id"] as String).toLong()
                        val desc = userMap["desc"] as String
                        val nickName = userMap["nickname"] as String
                        val pic = userMap["pic"] as String
                        val sex = userMap["sex"] as Int
                        val userid = (userMap["userid"] as String).toLong()
                        val userInfoEntity = UserBaseInfoEntity(
                            channelUserId = channelUserId,
                            desc = desc,
                            nickname = nickName,
                            pic = pic,
                            sex = sex,
                            userId = userid,
                            lastLoginCity = ""
                        )
                        // Only the own page reacts: it adopts the new user id, rewrites the cached
                        // login info including token and oauth_type, then refreshes the header.
                        if (isMine()) {
                            userId = userInfoEntity.userId.toString()
                            val userInfo = UserInfo()
                            userInfo.desc = userInfoEntity.desc
                            userInfo.channelUserId = userInfoEntity.channelUserId.toString()
                            userInfo.nickname = userInfoEntity.nickname
                            userInfo.pic = userInfoEntity.pic
                            userInfo.sex = userInfoEntity.sex
                            userInfo.userId = userId
                            userInfo.token = userMap["token"] as String
                            userInfo.oauth_type = userMap["oauth_type"] as Int
                            UserInfo.setUserInfoToCache(userInfo)
                            bindBaseInfo(userInfoEntity)
                        }
                    }
                }.also { flutterUserInfoListener = it })
    }

    /**
     *  处理数据
     */
    override fun initListeners() {
        // All observers use viewLifecycleOwner, so they stop with the view and are added again
        // when a new view is created.
        userInfoViewModel.stats.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    showToast(resource.message.orEmpty())
                }
                Status.SUCCESS -> {
                    // A success without data leaves the current counters unchanged.
                    bindStats(resource.data ?: return@observe)
                }
                else -> {
                }
            }
        })
        userInfoViewModel.baseInfo.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    showToast(resource.message.orEmpty())
                }
                Status.SUCCESS -> {
                    // Binds the header and location; triggered by setUserId in loadData for
                    // visitor pages.
                    bindBaseInfo(resource.data ?: return@observe)
                }
                else -> {
                }
            }
        })
        userInfoViewModel.relationStatus.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    showToast(resource.message.orEmpty())
                }
                Status.SUCCESS -> {
                    val data = resource.data ?: return@observe
                    // Stores and draws the relation; requested only when logged in on a visitor
                    // page.
                    bindFollowState(data.relation)
                }
                else -> {
                }
            }
        })
        // Follow succeeded: the button flips only when the result id equals this profile's id, but
        // stats reload after 1000 ms in either case so the counts reflect the change.
        relationUserSharedViewModel.taskResult.observe(viewLifecycleOwner, { resource ->
            if (resource.status == Status.SUCCESS && isLogin()) {
                if (userId == resource.data) {
                    bindFollowState(UserRelation.addFollow(relationStatus))
                }
                // 延迟刷新统计数据
                mainHandler.postDelayed({
                    userInfoViewModel.setStatsUserId(userId.toLong())
                }, 1000L)
            }
        })
        // The unfollow flow owns the loading dialog: ERROR and SUCCESS are acted on only while
        // that dialog is showing, so results arriving without it are dropped.
        relationUserSharedViewModel.detailResult.observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    if (!isLoadingShowing()) {
                        return@observe
                    }
                    hideLoading()
                    showToast(resource.message.orEmpty())
                }
                Status.SUCCESS -> {
                    if (!isLoadingShowing() || !isLogin()) {
                        return@observe
                    }
                    hideLoading()
                    if (userId == resource.data) {
                        // Same rule as follow: the button changes only when the result id matches
                        // this profile.
                        bindFollowState(UserRelation.removeFollow(relationStatus))
                    }
                    mainHandler.postDelayed({
                        userInfoViewModel.setStatsUserId(userId.toLong())
                    }, 1000L)
                }
                else -> {
                }
            }
        })
        // Unread count is re-queried only when a message pull returns a non-empty list.
        messageViewModel.pullResultView.observe(viewLifecycleOwner, { resource ->
            if (resource.status == Status.SUCCESS) {
                if (!resource.data?.list.isNullOrEmpty()) {
                    messageSharedViewModel.queryUnreadCount()
                }
            }
        })
        messageSharedViewModel.unreadCountResult.observe(viewLifecycleOwner, { resource ->
            if (resource.status == Status.SUCCESS) {
                // A null count clears the badge to 0.
                unreadCount.set(resource.data ?: 0L)
            }
        })
        virtualSingerViewModel.virtualSinger.observe(viewLifecycleOwner, { resource ->
            if (resource.status == Status.SUCCESS) {
                showVSinger.set(true)
                virtualSinger = resource.data
                // Missing status is treated as 0, the same as no singer.
                bindVSingerStatus(virtualSinger?.status ?: 0)
            }
        })
        // Refresh events pull messages only on the own page; the subscription follows the view
        // lifecycle.
        RxBus.getInstance().toObservable(viewLifecycleOwner, RefreshMessageEvent::class.java)
            .subscribe {
                if (isMine()) {
                    DataCollectLogger.d("devuser", "addObservers: 收到刷新消息的事件")
                    messageViewModel.pullMessage()
                }
            }
        // Jumps to the productions tab on the own page when asked.
        eventViewModel.eventStream.observe(viewLifecycleOwner, { event ->
            if (event == "EVENT_TO_MY_USER_DETAIL" && isMine()) {
                binding?.pagerUserDetail?.currentItem = 0
            }
        })
        // Tab counts by index: 0 productions, 1 likes, 2 drafts; the Mine events update the own
        // page and the User events update a visitor page.
        eventViewModel.dataStream.observe(viewLifecycleOwner, { event ->
            when (event.event) {
                "EVENT_UPDATE_USER_PRODUCTION_COUNT" -> {
                    val count = event.data as Int
                    if (!isMine()) {
                        tabs[0].count = count
                        tabAdapter?.notifyDataSetChanged()
                        // A visitor page whose profile is still missing reloads it when a count
                        // arrives.
                        loadUserInfoIfNeeded()
                    }
                }
                "EVENT_UPDATE_MINE_LIKE_PRODUCTION_COUNT" -> {
                    val count = event.data as Int
                    if (isMine()) {
                        tabs[1].count = count
                        tabAdapter?.notifyDataSetChanged()
                    }
                }
                "EVENT_TO_USER_INFO_TAB" -> {
                    // PRODUCT selects page 0 and LIKE selects page 1; other values change nothing.
                    val tabType = event.data ?: return@observe
                    if (tabType == ComposeSingerRouterManger.UserInfoTabType.PRODUCT.type) {
                        binding?.pagerUserDetail?.currentItem = 0
                    }
                    if (tabType == ComposeSingerRouterManger.UserInfoTabType.LIKE.type) {
                        binding?.pagerUserDetail?.currentItem = 1
                    }
                }
                "EVENT_UPDATE_USER_LIKE_PRODUCTION_COUNT" -> {
                    val count = event.data as Int
                    if (!isMine()) {
                        tabs[1].count = count
                        tabAdapter?.notifyDataSetChanged()
                        loadUserInfoIfNeeded()
                    }
                }
                "EVENT_UPDATE_USER_DRAFT_PRODUCTION_COUNT" -> {
                    val count = event.data as Int
                    // On the own page tabs holds three items, so index 2 is the draft tab.
                    if (isMine() && tabs.size > 1) {
                        tabs[2].count = count
                        tabAdapter?.notifyDataSetChanged()
                    }
                }
                "EVENT_UPDATE_MINE_PRODUCTION_COUNT" -> {
                    val count = event.data as Int
                    if (isMine()) {
                        tabs[0].count = count
                        tabAdapter?.notifyDataSetChanged()
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Clears everything this page registered outside its view: pager callback, pending delayed
     * stats refreshes and the channel listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pageChangeCallback?.let {
            binding?.pagerUserDetail?.unregisterOnPageChangeCallback(it)
        }
        mainHandler.removeCallbacksAndMessages(null)
        flutterUserInfoListener?.let {
            FlutterBoost.instance().channel().removeEventListener(it)
        }
        flutterUserInfoListener = null
    }

    /**
     * Propagates hidden state to the pager's child fragments.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        binding?.pagerUserDetail?.setFragmentsHidden(hidden)
    }

    /**
     * Each time the page becomes visible its data is requested again.
     */
    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        if (visible) {
            loadData()
        }
    }

    /**
     * Set in onStop and cleared in onResume, so onResume can tell a return from the background
     * apart from a first resume.
     */
    private var stopped = false

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * Back from another activity or the background, a page left shown reports no visibility
     * change, so its data is reloaded here: the singer may have been approved meanwhile.
     */
    override fun onResume() {
        super.onResume()
        if (stopped && isPageVisible) {
            loadData()
        }
        // Cleared after every resume, so only the first resume after a stop reloads.
        stopped = false
    }

    /**
     * Own page logged in: stats, messages and a virtual singer reset; own page logged out:
     * nothing; visitor page: profile and stats, plus relation when logged in.
     */
    private fun loadData() {
        val mine = isMine()
        if (mine && isLogin()) {
            userInfoViewModel.setStatsUserId(userId.toLong())
            messageViewModel.pullMessage()
            virtualSingerViewModel.clearVirtualSinger()
        } else if (!isMine()) {
            userInfoViewModel.setUserId(userId.toLong())
            userInfoViewModel.setStatsUserId(userId.toLong())
            if (isLogin()) {
                userInfoViewModel.setRelationUserId(userId.toLong())
            }
        }
    }

    /**
     * Fragment order must match the tabs list, since tab indices select pager pages.
     */
    private fun setupPager() {
        binding?.pagerUserDetail?.let { pager ->
            val adapter = if (isMine()) {
                BaseFragmentAdapter(
                    this,
                    listOf<Fragment>(
                        myProductionFragment,
                        likeProductionFragment,
                        draftProductionFragment
                    )
                )
            } else {
                BaseFragmentAdapter(
                    this,
                    listOf<Fragment>(myProductionFragment, likeProductionFragment)
                )
            }
            pager.adapter = adapter
        }
    }

    /**
     * Requires the pager adapter set by setupPager; offscreenPageLimit equals the tab count (2 or
     * 3), so every list page stays alive.
     */
    private fun setupTabs() {
        tabAdapter = UniverseTabNavigatorAdapter(tabs, binding?.pagerUserDetail!!)
        binding?.pagerUserDetail?.offscreenPageLimit = tabs.size
        binding?.tlUserDetail?.let { tlUserDetail ->
            val navigator = CommonNavigator(tlUserDetail.context)
            navigator.setAdjustMode(true)
            navigator.setAdapter(tabAdapter)
            tlUserDetail.setNavigator(navigator)
            ViewPagerHelper.bind(tlUserDetail, binding?.pagerUserDetail!!)
        }
    }

    /**
     * Mode is fixed by the tag argument read in initArguments.
     */
    private fun isMine(): Boolean {
        return tagName == "mine"
    }

    /**
     * Sex 0 shows the girl icon and any other value the man icon; the id line is formatted from
     * the string resource, and the title mirrors the nickname.
     */
    private fun bindUserInfo(pic: String?, nickname: String, id: String, sex: Int) {
        binding?.let {
            ImageLoaderUtil.loadCircleImage(pic, R.drawable.icon_default_user_avatar, it.ivHeader)
            it.tvUserName.text = nickname
            it.tvId.text = ResourceUtils.getString(R.string.user_Id, id)
            it.ivSex.setImageResource(if (sex == 0) R.drawable.icon_girl else R.drawable.icon_man)
            titleView?.text = nickname
        }
    }

    /**
     * 使用本地缓存的登录用户信息
     */
    private fun bindLocalUserInfo() {
        // Uses the cached login info, returning early when none exists; an empty channel id
        // becomes 0.
        val userInfo = userInfo ?: return
        val channelUserId = if (TextUtils.isEmpty(userInfo.channelUserId)) {
            0L
        } else {
            userInfo.channelUserId.toLong()
        }
        // Builds userBaseInfo so the avatar click and loadUserInfoIfNeeded see a loaded profile,
        // with an empty last login city.
        userBaseInfo = UserBaseInfoEntity(
            channelUserId,
            userInfo.desc,
            userInfo.nickname,
            userInfo.pic ?: "",
            userInfo.sex,
            userInfo.userId.toLong(),
            ""
        )
        // The header id shows the channel user id, not the internal user id.
        bindUserInfo(
            userInfo.pic ?: "",
            userInfo.nickname,
            userInfo.channelUserId ?: "",
            userInfo.sex
        )
    }

    /**
     * The IP location line is set only on a visitor page whose channel id differs from the
     * logged-in user's; a blank city shows "未知".
     */
    private fun bindBaseInfo(info: UserBaseInfoEntity) {
        userBaseInfo = info
        bindUserInfo(info.pic, info.nickname ?: "", info.channelUserId.toString(), info.sex)
        if (!isMine()) {
            val channelUserId = info.channelUserId.toString()
            if (channelUserId != userInfo?.channelUserId) {
                val city = if (info.lastLoginCity.isNullOrBlank()) {
                    "未知"
                } else {
                    info.lastLoginCity
                }
                binding?.tvLocation?.text =
                    ResourceUtils.getString(R.string.user_ip_location, city)
            }
        }
    }

    /**
     * Sex 2 is not 0, so the cleared header shows the man icon with empty name and id.
     */
    private fun clearUserInfo() {
        userBaseInfo = null
        bindUserInfo("", "", "", 2)
    }

    private fun bindStats(stats: UserStatsEntity) {
        binding?.let {
            // Counts pass through StringUtils.formatNum before display.
            it.tvLikeCount.text = StringUtils.formatNum(stats.thumbsCnt)
            it.tvFollowCount.text = StringUtils.formatNum(stats.followingCnt)
            it.tvFansCount.text = StringUtils.formatNum(stats.fansCnt)
        }
    }

    /**
     * Stores the relation then styles the button: -2 and -1 hide it; followed shows a muted label
     * on a zero gradient, unfollowed shows the follow label on a pink to purple gradient.
     */
    private fun bindFollowState(relation: Int) {
        relationStatus = relation
        binding?.tvFollow?.let {
            it.visibility = if (relation != -2 && relation != -1) View.VISIBLE else View.GONE
            it.setText(
                if (UserRelation.isFollowed(relation)) R.string.user_followed else R.string.user_follow
            )
            if (UserRelation.isFollowed(relation)) {
                it.setText(R.string.user_followed)
                it.setBgGradientColor(0, 0)
                it.setTextColor(ResourceUtils.getColor(R.color.color_white_50))
            } else {
                it.setText(R.string.user_follow)
                it.setBgGradientColor(
                    ResourceUtils.getColor(R.color.color_FA52FF),
                    ResourceUtils.getColor(R.color.color_AFA0F4)
                )
                it.setTextColor(ResourceUtils.getColor(R.color.colorSecondary))
            }
        }
    }

    /**
     * No effect on visitor pages; on the own page it writes the status into the current singer, if
     * any, rebinds it, picks the level icon and places the tip.
     */
    private fun bindVSingerStatus(status: Int) {
        if (!isMine()) {
            return
        }
        virtualSinger?.status = status
        binding?.vSinger = virtualSinger
        binding?.layoutMySinger?.ivVoiceLevel?.let {
            // A missing singer or level loads the level 0 icon.
            ImageLoaderUtil.loadImage(VoiceLevelKt.getVoiceLevelIcon(virtualSinger?.level ?: 0), it)
        }
        binding?.layoutMySinger?.tvApplySingerTips?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // Status 1 pushes the tip to the right edge; every other status centres it.
            params.horizontalBias = if (status == 1) 1.0f else 0.5f
            it.layoutParams = params
        }
    }

    /**
     * Retry keeps the existing singer's id, status, avatar, name and gender; with no singer the
     * message is null, and the gender page receives null under "DATA".
     */
    private fun showApplySingerRetryDialog() {
        CustomDialog.Builder(requireContext())
            .setTitle(R.string.my_singer_apply_singer_retry_title)
            .setContent(R.string.my_singer_apply_singer_retry_content)
            .setButtonRightText(R.string.my_singer_apply_singer_retry)
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    if (FastClickUtil.isFastClick(v)) {
                        return
                    }
                    // A missing id becomes 0 and a missing avatar or name becomes an empty string.
                    val message = virtualSinger?.let {
                        ApplyVirtualSingerMessage(
                            it.id?.toInt() ?: 0,
                            it.status,
                            "",
                            it.avatar?.id ?: "",
                            it.name ?: "",
                            it.gender
                        )
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("DATA", message)
                    findNavController().navigateSafely(R.id.action_select_singer_gender, bundle)
                    dialog.dismiss()
                }
            })
            .build().show()
    }

    /**
     * Reloads only while no profile has been bound.
     */
    private fun loadUserInfoIfNeeded() {
        if (userBaseInfo == null) {
            loadData()
        }
    }

    /**
     * Empty: loading is driven by updateVisibility and onResume.
     */
    override fun onLazyLoad() {
    }

    /**
     * Argument keys read in initArguments and passed to the list fragments.
     */
    companion object {
        private const val USER_ID_KEY = "USER_ID"
        private const val KEY_TAG_NAME = "TAG_NAME"
    }
}

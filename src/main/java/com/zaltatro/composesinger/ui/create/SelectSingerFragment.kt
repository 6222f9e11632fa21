/*
 * Runs the singer-selection page: the user swipes a pager of singer cards, previews a singer's
 * voice, and starts creating a song with the selected singer. The list comes from MainViewModel.
 * The user's own virtual singer, from VirtualSingerViewModel, may be put at index 0, and a single
 * placeholder singer fills an empty or failed list. onPageSelected keeps currentSelectPosition and
 * defaultPosition, which updateSingerUi reads to pick labels and to run one of two button
 * animations that share buttonAnimator. All layout changes collect in constraintSet, cloned in
 * initRootView, and reach the views on each applyTo.
 */
package com.zaltatro.composesinger.ui.create

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.zaltatro.composesinger.AppBuildConfig
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentCreateBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.channel.ChannelNameSystemOperateKt
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.isNeedLogin
import com.zaltatro.composesinger.flutter.toLoginPage
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.universe.UniverseBannerAdapter
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.DialogManager
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.NotificationsUtils
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.MainViewModel
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel
import com.zaltatro.composesinger.viewmodel.UniverseViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.ActivationCodeList
import com.zaltatro.composesinger.vo.BannerEntity
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity
import com.zaltatro.composesinger.vo.PublishOrigin
import com.zaltatro.composesinger.vo.SingerConfigEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener
import com.zaltatro.composesinger.widgets.dialog.ApplySingerFromSingSongDialog
import com.zaltatro.module.player.callback.PlayerStateListener
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SelectSingerFragment : BaseFragment<FragmentCreateBinding>() {

    private lateinit var mainViewModel: MainViewModel
    lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var eventViewModel: EventBusViewModel
    private lateinit var oneKeyWriteSongViewModel: OneKeyWriteSongViewModel
    private lateinit var universeViewModel: UniverseViewModel
    private var oneKeyWriteSongStatus: OneKeyWriteSongTaskStatusEntity? = null
    /**
     * Index into singerConfigList of the selected page, written only in onPageSelected; the
     * create, preview, dialog and edit actions read the singer at this index.
     */
    var currentSelectPosition = 0
    /**
     * The page that was selected before the latest page change. onPageSelected copies
     * currentSelectPosition here before overwriting it, so moving from page 2 to page 3 leaves
     * defaultPosition 2 and currentSelectPosition 3. updateSingerUi and the logout path in
     * onLoginStateChanged read it.
     */
    private var defaultPosition = 0
    private var bannerAdapter: SingerBannerAdapter? = null
    private var defaultSingerAdded = false
    /**
     * True when the virtual-singer result has status 1 or 2, and false for other statuses,
     * non-success results and after logout. It selects the KTV branches in updateSingerUi,
     * onCreateClicked and animateCreateButton.
     */
    private var isKtvMode = false
    /**
     * True only for virtual-singer status 1; onCreateClicked then shows a notice dialog instead of
     * navigating.
     */
    private var needApplyNotify = false
    /**
     * Read and then inverted by updateYcyTipsVisibility: while false the next call draws the
     * expanded tips, while true the collapsed ones.
     */
    private var ycyTipsCollapsed = false
    private var isSingingLocked = false

    /**
     * Built once in initEnvDialog and shown from tv_change_env, which initListeners marks GONE in
     * the constraint set.
     */
    private var envDialog: BottomSheetItemDialog<CommonBottomSheetItem>? = null

    var singerPageAdapter: ShareCodeDialog? = null
    private var activationCodeDialog: ActivationShareCodeDialog? = null
    private var singerDialog: CreateSongBottomDialog? = null
    /**
     * Image urls of the loaded singers, skipping entries whose imgUrl is null, so its indices need
     * not line up with singerConfigList. The placeholder path stores one empty entry here.
     */
    val imageUrls = arrayListOf<String>()
    /**
     * Preview player for singer voices. The same tag is passed to the PlayerListener in
     * observePlayer, the same instance is handed to SingerBannerAdapter, and onDestroy releases
     * it.
     */
    private val mainPlayer = MainPlayer("production_create")
    /**
     * Backing data for the singer pager, refilled on each non-empty load. A virtual singer, when
     * added, sits at index 0 with isOfficial false, and that flag is how the other methods find
     * and remove it.
     */
    val singerConfigList = ArrayList<SingerConfigEntity>()
    private val gradientColors = "#00D7898F,#FFEE8F93,#FFF8A984"
    private val defaultSingerColor = "#FFD98087"

    private var showCreateButton = true
    /**
     * One-key write task status from refreshStatus. It is 3 until a result arrives, or when a
     * result has no status, and only the value 2 is tested, in onOneKeyWriteClick.
     */
    private var taskStatus: Int = 3
    /**
     * Shared layout state for the root ConstraintLayout. Its setters only change the stored set:
     * views move, resize or change visibility when applyTo runs, and every applyTo writes
     * everything stored so far.
     */
    val constraintSet = ConstraintSet()

    /**
     * Singer id asked for by an event before the singer list was loaded. selectPendingSinger
     * scrolls to it once the list exists and clears it on the first match.
     */
    private var pendingSingerId = ""
    /**
     * Stays true until a list load arrives while userInfo is set; until then updateVisibility
     * skips refreshing the virtual singer.
     */
    private var isInitialLoad = true
    /**
     * Runs from 0.37 down to 0 over 400 ms. toggleToBeSingerAnimation and animateCreateButton both
     * reuse it, each cancelling a running pass and replacing the update listeners, so only the
     * latest requested transition drives the layout.
     */
    private var buttonAnimator: ValueAnimator? = ValueAnimator.ofFloat(0.37f, 0f)

    override fun getLayoutId() = R.layout.fragment_create

    override fun initViews() {
        // MainViewModel and EventBusViewModel come from the activity's store, so their data is
        // shared with the activity's other fragments; the other three view models belong to this
        // fragment alone.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        virtualSingerViewModel = ViewModelProvider(this)[VirtualSingerViewModel::class.java]

        eventViewModel = ViewModelProvider(requireActivity())[EventBusViewModel::class.java]

        oneKeyWriteSongViewModel = ViewModelProvider(this)[OneKeyWriteSongViewModel::class.java]

        universeViewModel = ViewModelProvider(this)[UniverseViewModel::class.java]
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyContentPadding(binding?.tvCreateSelectTitle)
        // The card adapter gets the same mainPlayer that the preview button uses; no adapter is
        // made when the fragment has no activity.
        bannerAdapter = activity?.let { SingerBannerAdapter(it, mainPlayer) }
        // Card pager with looping off. onPageSelected uses the page position directly as an index
        // into singerConfigList, and initData rebuilds the pager's data through create and
        // refreshData.
        binding?.pagerSelectSinger?.apply {
            setAdapter(bannerAdapter)
                .setPageStyle(8)
                .setRevealWidth(DisplayUtils.dip2px(10f))
                .setPageMargin(DisplayUtils.dip2px(15f))
            setLifecycleRegistry(this@SelectSingerFragment.lifecycle)
                .setIndicatorGravity(0)
                .setIndicatorSliderColor(
                    resources.getColor(R.color.color_white_30),
                    resources.getColor(R.color.color_white)
                )
                .setCanLoop(false)
                .setIndicatorSliderRadius(SystemUtil.dip2px(this@SelectSingerFragment.activity, 3f))
                .setIndicatorSlideMode(3)
                .setIndicatorMargin(
                    0,
                    0,
                    0,
                    DisplayUtils.dip2px(25f)
                )
            create()
        }

        binding?.banner?.apply {
            setAdapter(UniverseBannerAdapter())
                .setPageMargin(DisplayUtils.dip2px(15f))
            // The card pager above follows the fragment's lifecycle, while this banner follows the
            // activity's.
            setLifecycleRegistry(this@SelectSingerFragment.activity?.lifecycle)
            setIndicatorSliderColor(
                ResourceUtils.getColor(R.color.color_white_50),
                ResourceUtils.getColor(R.color.color_white)
            )
            setIndicatorSliderGap(DisplayUtils.dip2px(4f))
            setInterval(3000)
            // A fast-click guard drops repeated taps. The clicked page's data item is cast to
            // BannerEntity and opened in WebActivity, with a missing link or title passed as an
            // empty string.
            setOnPageClickListener { clickedView, position ->
                if (!FastClickUtil.isFastClick(clickedView)) {
                    val bannerDate = this.data[position] as BannerEntity
                    startActivity(
                        WebActivity.createIntent(
                            this.context, bannerDate.link ?: "", title = bannerDate.title ?: ""
                        )
                    )
                }
            }
            create()
        }
        // Takes the starting constraints from the layout resource rather than from the inflated
        // view. Later setters edit this copy, and applyTo pushes it onto the root layout.
        constraintSet.clone(activity, R.layout.fragment_create)
    }

    override fun initListeners() {
        // Create button. It does nothing when the selection index is past the list end; otherwise
        // any voice preview is paused before the route is chosen.
        binding?.tvCreate?.setOnClickListener {
            if (currentSelectPosition < singerConfigList.size) {
                if (mainPlayer.info().isPlaying2) {
                    mainPlayer.control().pause2()
                }
                // The activation page opens only when all of these hold: the singer has id
                // ycysinger, it needs activation (needActivate 1), it is not yet activated
                // (hasActivate 0), the user is logged in, and isSingingLocked is false. The
                // singer's name is reported with the trace before navigating.
                if (!isSingingLocked && isYcySinger(singerConfigList[currentSelectPosition].singerId ?: "") && singerConfigList[currentSelectPosition].needActivate == 1 && singerConfigList[currentSelectPosition].hasActivate == 0 && isLogin()) {
                    val bundle = Bundle().apply {
                        putString("name", singerConfigList[currentSelectPosition].name)
                        putString("singerId", singerConfigList[currentSelectPosition].singerId)
                    }
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_60, mapOf(
                            "svar1" to (singerConfigList[currentSelectPosition].name as String)
                        )
                    )
                    findNavController().navigateSafely(
                        R.id.action_activation_ycy, bundle
                    )
                } else {
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheSingerToSelectThePageToStartCreatingButtons
                    )
                    val singerId = singerConfigList[currentSelectPosition].singerId ?: ""
                    // Routing for the other cases. ycysinger while logged in, or 513singer in any
                    // login state, opens the create-song dialog. ycysinger while logged out goes
                    // to login. Any other singer goes straight to the edit page with a fresh
                    // bundle.
                    if ((isYcySinger(singerId) && isLogin()) || is513Singer(singerId)) {
                        showCreateSongDialog()
                    } else if (isYcySinger(singerId) && !isLogin()) {
                        toLoginPage()
                    } else {
                        toEditPage(Bundle())
                    }
                }
            }
        }
        // Same fast-click guard as the banner; the tap counts as a non-default click in
        // onCreateClicked's report.
        binding?.tvToBeSinger?.setOnClickListener { view ->
            if (!FastClickUtil.isFastClick(view)) {
                onCreateClicked(false)
            }
        }
        binding?.ivYcyShareActivationCode?.setOnClickListener {
            // The activation-code request needs the network; offline taps only show a toast.
            if (!NetworkUtils.isNetworkConected(requireActivity())) {
                showToast(R.string.no_network)
            } else {
                mainViewModel.selectSinger("ycysinger")
            }
        }

        // Page changes drive most of the screen's state: preview playback stops, the adapter
        // redraws the new page as selected, and the positions, name, report and buttons are
        // refreshed.
        binding?.pagerSelectSinger?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mainPlayer.control().pause2()
                bannerAdapter?.setSelectedPosition(position)
                binding?.pagerSelectSinger?.adapter?.notifyItemChanged(position)
                // The order matters: the previous position must be saved before
                // currentSelectPosition changes, because updateSingerUi compares the new page with
                // the one left.
                defaultPosition = currentSelectPosition
                currentSelectPosition = position
                // 更新歌手名
                binding?.tvCreateSingerName?.text =
                    singerConfigList[position].name
                reportSingerShown(position)
                updateSingerUi(position)

            }
        })

        binding?.tvYcyTipsExpand?.setOnClickListener {
            updateYcyTipsVisibility()
        }
        binding?.ivCreateListener?.setOnClickListener {
            if (currentSelectPosition < singerConfigList.size) {
                val bizNum = singerConfigList[currentSelectPosition].roleId ?: ""
                // The reported label is taken before the toggle below, so it names the action this
                // tap performs: the pause label while playing, the play label otherwise.
                BiDataReportUtil.biDataReportTrace(
                    BiData.clickTheSingerToSelectThePageAuditionButton, mapOf(
                        "id1" to bizNum,
                        "svar1" to if (mainPlayer.info().isPlaying2) {
                            "暂停播放"
                        } else {
                            "播放"
                        },
                    )
                )
                // A null or empty voice url means there is no preview; the toast is then the only
                // feedback.
                val voice = singerConfigList[currentSelectPosition].voice
                if (voice != null && voice.isNotEmpty()) {
                    // Tapping while playing pauses. Otherwise a one-song queue holding the voice
                    // url is started at index 0, and the completion handler in initData empties
                    // the queue afterwards.
                    if (mainPlayer.info().isPlaying2) {
                        mainPlayer.control().pause2()
                    } else {
                        val song = Song()
                        song.fileUrl = singerConfigList[currentSelectPosition].voice
                        mainPlayer.queue().playList(listOf(song), 0, true)
                    }
                } else {
                    showToast("暂无音源，敬请期待哦~")
                }
            }
        }
        // Both the background and the label forward to the icon's handler, so the preview logic
        // lives in one place.
        binding?.tvCreateListenerBg?.setOnClickListener {
            binding?.ivCreateListener?.callOnClick()
        }
        binding?.tvCreateListener?.setOnClickListener {
            binding?.ivCreateListener?.callOnClick()
        }
        // Setting the flag to true makes this call draw the collapsed tips and hide the dimmed
        // background.
        binding?.flYcyTipsBg?.setOnClickListener {
            ycyTipsCollapsed = true
            updateYcyTipsVisibility()
        }
        // 环境切换入口在所有渠道包中都隐藏
        if (AppBuildConfig.BUILD_CHANNLE_APK) {
            constraintSet.setVisibility(R.id.tv_change_env, View.GONE)
        } else {
            constraintSet.setVisibility(R.id.tv_change_env, View.GONE)
        }
        // The tips block starts hidden in the constraint set; updateYcyTipsForSinger shows it for
        // ycysinger.
        constraintSet.setVisibility(R.id.cl_ycy_tips, View.GONE)
        initEnvDialog()
        // Adds the second player listener, which keeps the preview icon's selected state in step
        // with playback.
        observePlayer()
    }

    /**
     * Reports a singer exposure with the singer's name and hasActivate; positions past the list
     * end are ignored. Called on each page change and from onResume.
     */
    private fun reportSingerShown(position: Int) {
        if (position < singerConfigList.size) {
            val map: HashMap<String, Any> = HashMap()
            map["svar1"] = singerConfigList[position].name as String
            map["fs"] = singerConfigList[position].hasActivate
            BiDataReportUtil.biDataReportTrace(
                BiData.id_59, map
            )
        }
    }

    /**
     * Chooses the layout of the two bottom buttons and the create label for the singer at
     * position. When logged out, it uses the static layout from animateCreateButton(false). When
     * logged in and the singer needs activation, tv_to_be_singer is animated away, unless the
     * previous page is official and either KTV mode is on or the singer is activated; in that case
     * it is set GONE at once. When logged in otherwise, the label follows KTV mode, and the
     * previous page decides between the hide, show and static layouts.
     */
    private fun updateSingerUi(position: Int) {
        updateYcyTipsForSinger(position)
        // 根据位置处理创作模式和UI更新
        if (singerConfigList.isNotEmpty()) {
            if (isLogin()) {
                if (isSingerNeedActivate(position)) {
                    // 歌手需要激活
                    if (!singerConfigList[defaultPosition].isOfficial) {
                        toggleToBeSingerAnimation(true)
                    } else {
                        if (!isKtvMode && singerConfigList[position].hasActivate == 0) {
                            toggleToBeSingerAnimation(true)
                        } else {
                            toggleToBeSingerAnimation(false)
                        }
                    }
                } else {
                    binding?.tvToBeSinger?.text = if (isKtvMode) {
                        getString(R.string.select_singer_song_king)
                    } else {
                        getString(R.string.select_singer_become_singer)
                    }
                    // In KTV mode, leaving a non-official page animates tv_to_be_singer away,
                    // arriving on a non-official page animates it in, and moving between official
                    // pages hides it at once.
                    if (isKtvMode) {
                        if (defaultPosition < singerConfigList.size && !singerConfigList[defaultPosition].isOfficial) {
                            toggleToBeSingerAnimation(true)
                        } else {
                            if (!singerConfigList[position].isOfficial) {
                                animateCreateButton(true)
                            } else {
                                toggleToBeSingerAnimation(false)
                            }
                        }
                    } else {
                        // Outside KTV mode, leaving an activation singer that is still not
                        // activated animates tv_to_be_singer back in; any other move draws the
                        // static side-by-side layout.
                        if (defaultPosition < singerConfigList.size && isSingerNeedActivate(
                                defaultPosition
                            ) && singerConfigList[defaultPosition].hasActivate == 0 && !isKtvMode
                        ) {
                            animateCreateButton(true)
                        } else {
                            animateCreateButton(false)
                        }
                    }

                }
            } else {
                animateCreateButton(false)
            }
            // Label rule: a logged-in user on a singer that needs activation and is not activated
            // sees the activation label. Otherwise ycysinger and 513singer get the create label,
            // and every other singer gets the original-song label.
            binding?.tvCreate?.let { create ->
                create.text =
                    if (singerConfigList[position].needActivate == 1 && singerConfigList[position].hasActivate == 0 && isLogin()) {
                        getString(R.string.no_activation_ycy)
                    } else {
                        when {
                            isYcySinger(singerConfigList[position].singerId ?: "") ||
                                    is513Singer(singerConfigList[position].singerId ?: "") -> {
                                getString(R.string.select_singer_create)
                            }

                            else -> {
                                getString(R.string.production_opus_type_original)
                            }
                        }
                    }
            }
        }

    }

    /**
     * Shows the tips block only for ycysinger. It shows the share-code icon when that singer needs
     * activation and is activated, and the lock icon otherwise. For any other singer, or an empty
     * list, the block and both icons are hidden. Each change goes to both the view and
     * constraintSet, so that a later applyTo does not bring back the old visibility.
     */
    private fun updateYcyTipsForSinger(position: Int) {
        if (singerConfigList.isNotEmpty() && isYcySinger(singerConfigList[position].singerId ?: "")) {
            constraintSet.setVisibility(R.id.cl_ycy_tips, View.VISIBLE)
            binding?.clYcyTips?.visibility = View.VISIBLE
            if (singerConfigList[position].needActivate == 1 && singerConfigList[position].hasActivate == 1) {
                constraintSet.setVisibility(R.id.iv_ycy_share_activation_code, View.VISIBLE)
                constraintSet.setVisibility(R.id.iv_ycy_lock, View.GONE)
                binding?.ivYcyLock?.visibility = View.GONE
                binding?.ivYcyShareActivationCode?.visibility = View.VISIBLE
            } else {
                constraintSet.setVisibility(R.id.iv_ycy_share_activation_code, View.GONE)
                constraintSet.setVisibility(R.id.iv_ycy_lock, View.VISIBLE)
                binding?.ivYcyShareActivationCode?.visibility = View.GONE
                binding?.ivYcyLock?.visibility = View.VISIBLE
            }
            // Forcing the flag to true makes the call below draw the collapsed tips on every
            // singer change.
            ycyTipsCollapsed = true
            updateYcyTipsVisibility()
        } else {
            constraintSet.setVisibility(R.id.iv_ycy_lock, View.GONE)
            binding?.ivYcyLock?.visibility = View.GONE
            constraintSet.setVisibility(R.id.cl_ycy_tips, View.GONE)
            binding?.clYcyTips?.visibility = View.GONE
            constraintSet.setVisibility(R.id.iv_ycy_share_activation_code, View.GONE)
            binding?.ivYcyShareActivationCode?.visibility = View.GONE
        }
    }

    /**
     * Both items switch the stored environment flag. A click is matched against each item's
     * displayed text, so the items and the when branches must use the same string resources.
     */
    private fun initEnvDialog() {
        envDialog = BottomSheetItemDialog(
            this.requireContext(),
            listOf(
                CommonBottomSheetItem(
                    ResourceUtils.getString(R.string.http_test_env)
                ),
                CommonBottomSheetItem(
                    ResourceUtils.getString(R.string.https_env)
                ),
            ),
        )
        envDialog?.setOnDialogItemClickListener(object :
            OnDialogItemClickListener<CommonBottomSheetItem> {
            override fun onClick(dialog: DialogInterface, item: CommonBottomSheetItem) {
                when (item.content) {
                    ResourceUtils.getString(R.string.http_test_env) -> {
                        showToast(ResourceUtils.getString(R.string.http_test_env))
                        showToast(ResourceUtils.getString(R.string.change_reboot_env))
                        // This method only stores the flag under that key; the toast above asks
                        // for a restart.
                        AppPrefsBase.putSharedBoolean("URL_COMPOSE_SINGER_ENV", true)
                        envDialog?.dismiss()
                    }

                    ResourceUtils.getString(R.string.https_env) -> {
                        showToast(ResourceUtils.getString(R.string.https_env))
                        showToast(ResourceUtils.getString(R.string.change_reboot_env))
                        AppPrefsBase.putSharedBoolean("URL_COMPOSE_SINGER_ENV", false)
                        envDialog?.dismiss()
                    }
                }
            }
        })
        binding?.tvChangeEnv?.setOnClickListener {
            envDialog?.show()
        }
    }

    /**
     * Builds a new dialog over the given codes. A selected code is copied to the clipboard as
     * plain text labelled activationCode, after the dialog closes.
     */
    private fun showActivationCodeDialog(list: List<ActivationCodeList.ActivationCode>) {
        activationCodeDialog = ActivationShareCodeDialog(requireActivity(), list)
        activationCodeDialog?.setListener(object :
            ActivationShareCodeDialog.OnActivationYcyShareCodeDialogListener {
            override fun onCodeSelected(
                position: Int,
                activationCode: ActivationCodeList.ActivationCode?
            ) {
                activationCodeDialog?.dismiss()
                GlobalScope.launch(Dispatchers.Main) {
                    val clipboardManager =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText("activationCode", activationCode?.code)
                    )
                }
            }
        })
    }

    /**
     * Draws the state the flag names and then inverts it, so afterwards the flag names the state
     * the next call will draw. With false, the expanded tips are drawn: full width, the fold label
     * pinned bottom-end, and the dimmed background shown. With true, the collapsed tips are drawn:
     * wrap width, the expand label beside the text, and the background hidden. Each tap on the
     * expand label therefore alternates the two layouts.
     */
    private fun updateYcyTipsVisibility() {
        if (!ycyTipsCollapsed) {
            binding?.tvYcyTips?.setText(R.string.ycy_project_tips_expand)
            binding?.tvYcyTipsExpand?.setText(R.string.ycy_ip_tips_fold)
            constraintSet.clear(R.id.tv_ycy_tips_expand, ConstraintSet.START)
            constraintSet.connect(
                R.id.tv_ycy_tips_expand, ConstraintSet.BOTTOM,
                R.id.cl_ycy_tips, ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.tv_ycy_tips_expand, ConstraintSet.END,
                R.id.cl_ycy_tips, ConstraintSet.END, DisplayUtils.dip2px(20f)
            )
            // A width of 0 means match-constraint in a ConstraintLayout, stretching the block
            // between its constraints; it is set on both the view and the set.
            binding?.clYcyTips?.layoutParams?.width = 0
            (binding?.tvYcyTipsExpand?.layoutParams as ConstraintLayout.LayoutParams)
                .setMargins(0, 0, DisplayUtils.dip2px(30f), 0)
            constraintSet.constrainWidth(R.id.cl_ycy_tips, 0)
            binding?.flYcyTipsBg?.visibility = View.VISIBLE
        } else {
            binding?.tvYcyTips?.setText(R.string.ycy_ip_tips)
            binding?.tvYcyTipsExpand?.setText(R.string.ycy_ip_tips_expand)
            binding?.clYcyTips?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            constraintSet.clear(R.id.tv_ycy_tips_expand)
            (binding?.tvYcyTipsExpand?.layoutParams as ConstraintLayout.LayoutParams)
                .setMargins(DisplayUtils.dip2px(8f), 0, 0, 0)
            constraintSet.connect(
                R.id.tv_ycy_tips_expand, ConstraintSet.START,
                R.id.tv_ycy_tips, ConstraintSet.END, DisplayUtils.dip2px(8f)
            )
            constraintSet.constrainWidth(R.id.cl_ycy_tips, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding?.flYcyTipsBg?.visibility = View.GONE
        }
        ycyTipsCollapsed = !ycyTipsCollapsed
    }

    override fun initData() {

        // Plain events: one scrolls back to the first card, the other asks MainViewModel to reload
        // the singer list.
        eventViewModel.eventStream.observe(viewLifecycleOwner) {
            if (it == "EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER") {
                binding?.pagerSelectSinger?.setCurrentItem(0)
            } else if (it == "EVENT_UPDATE_SINGER_LIST") {
                mainViewModel.refreshSingerConfig()
            }
        }
        // A request to preselect a singer by id. With no list yet, the id is kept in
        // pendingSingerId; otherwise the pager moves to the matching index, and with duplicate ids
        // the last match wins.
        eventViewModel.dataStream.observe(viewLifecycleOwner) {
            when (it.event) {
                "EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER" -> {
                    it.data?.let { value ->
                        val singerId: String = value as String
                        if (singerConfigList.isEmpty()) {
                            pendingSingerId = singerId
                        } else {
                            for (i in singerConfigList.indices) {
                                if (singerConfigList[i].singerId.equals(singerId)) {
                                    binding?.pagerSelectSinger?.setCurrentItem(i)
                                }
                            }

                        }
                    }
                }
            }

        }

        // Singer list results. An empty success or an error falls back to the placeholder singer.
        // A non-empty success replaces both lists and the pager data, then either refreshes the
        // virtual singer (when userInfo is set) or applies a pending selection.
        mainViewModel.singerListResult.observe(viewLifecycleOwner) { listResource ->
            if (listResource.status == Status.SUCCESS) {
                if (listResource.data?.isEmpty() == true) {
                    onLoginStateChangedEmpty()
                    SingerConfigManager.get().getSingerConfigMap()
                    return@observe
                }
                defaultSingerAdded = false
                if (listResource.data?.isNotEmpty() == true) {
                    listResource.data?.let { data ->
                        imageUrls.clear()
                        singerConfigList.clear()
                        binding?.pagerSelectSinger?.data?.clear()
                        data.forEach { sinfo ->
                            if (sinfo.imgUrl == null) {
                                return@forEach
                            }
                            imageUrls.add(sinfo.imgUrl)
                        }
                        singerConfigList.addAll(data)
                        binding?.pagerSelectSinger?.create(singerConfigList)
                        // With userInfo set, the pending selection waits for the virtual-singer
                        // observer. That observer may first put the user's singer at index 0, and
                        // in most of its branches it then calls selectPendingSinger itself.
                        if (userInfo != null) {
                            isInitialLoad = false
                            GlobalScope.launch(Dispatchers.Main) {
                                virtualSingerViewModel.clearVirtualSinger()
                            }
                        } else {
                            selectPendingSinger()
                        }
                        updateNameColor(true)
                    }
                } else {
                    onLoginStateChangedEmpty()
                    if (userInfo != null) {
                        virtualSingerViewModel.clearVirtualSinger()
                    }
                }
                // Redraws the buttons for the index held before the reload; the pager position
                // itself is not changed here.
                updateSingerUi(currentSelectPosition)
            }
            if (listResource.status == Status.ERROR) {
                onLoginStateChangedEmpty()
            }

        }

        // Activation codes, showing at most the first 5: 8 codes give indices 0 to 4, and 3 codes
        // give all 3. The dialog is built on the first result and reused after that, and only the
        // reused dialog is also given the selected singer's config. An empty list shows a toast
        // instead.
        mainViewModel.singerActivationCodes.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    result.data?.activationCodeList?.let { data ->
                        if (data.isNotEmpty()) {
                            if (activationCodeDialog == null) {
                                showActivationCodeDialog(
                                    if (data.size >= 5) {
                                        data.subList(0, 5)
                                    } else {
                                        data.subList(0, data.size)
                                    }
                                )
                            } else {
                                activationCodeDialog?.setCodes(
                                    data.subList(
                                        0, if (data.size >= 5) {
                                            5
                                        } else {
                                            data.size
                                        }
                                    )
                                )
                                activationCodeDialog?.setSingerConfig(
                                    singerConfigList[currentSelectPosition]
                                )
                            }
                            activationCodeDialog?.show()
                        } else {
                            showToast("激活码列表为空")
                        }

                    }

                }

                Status.ERROR -> {
                    showToast(result.message ?: "")
                }

                else -> {}
            }
        }

        // Virtual-singer state, observed with the fragment itself as owner instead of
        // viewLifecycleOwner. Status 2 adds or replaces the user's singer at index 0, while status
        // 1 and any other status remove a non-official index-0 entry. Each branch sets isKtvMode
        // and needApplyNotify for onCreateClicked.
        virtualSingerViewModel.virtualSinger.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val singerStatus = it.data?.status
                    if (singerStatus == 2) {
                        isKtvMode = true
                        needApplyNotify = false

                        val avatarId = it.data?.avatar?.id ?: ""
                        val bizNum = it.data?.avatar?.roleId ?: ""
                        val voice = it.data?.synthetizeFile ?: ""
                        val imgUrl = it.data?.avatar?.fullUrl ?: ""
                        val bgImgUrl = it.data?.avatar?.bgImageUrl ?: ""
                        val f0mid = it.data!!.f0mid
                        val virtualSingerId = it.data?.id

                        // The user's singer is built from the avatar fields. It has isOfficial
                        // false, so other code can tell it apart, and needs no activation.
                        val defaultSinger = SingerConfigEntity(
                            configId = avatarId,
                            imgUrl = imgUrl,
                            name = "我的AI歌手",
                            roleId = bizNum,
                            voice = voice,
                            isOfficial = false,
                            f0mid = f0mid,
                            bgImageUrl = bgImgUrl,
                            singerId = virtualSingerId,
                            needActivate = 0,
                            hasActivate = 0,
                        )
                        if (currentSelectPosition == 0) {
                            binding?.tvCreateSingerName?.text = "我的AI歌手"
                        }
                        // When index 0 already holds a non-official entry, that entry is swapped
                        // in place and only its page is redrawn. The method then returns early,
                        // leaving the buttons, tips and pending selection below as they are.
                        // Otherwise the entry is inserted at 0, shifting every official singer one
                        // page right, and the pager data is replaced.
                        if (singerConfigList.size > 0) {
                            if (!singerConfigList[0].isOfficial) {
                                singerConfigList[0] = defaultSinger
                                binding?.pagerSelectSinger?.data?.set(0, defaultSinger)
                                binding?.pagerSelectSinger?.adapter?.notifyItemChanged(0)
                                return@observe
                            } else {
                                singerConfigList.add(0, defaultSinger)
                            }
                        } else {
                            singerConfigList.add(defaultSinger)
                        }
                        binding?.pagerSelectSinger?.refreshData(singerConfigList)
                        binding?.tvToBeSinger?.text = getString(R.string.select_singer_song_king)
                        binding?.tvCreate?.text = getString(R.string.production_opus_type_original)
                        // currentSelectPosition is not shifted by the insert: with 2 selected
                        // before, index 2 now holds the singer that was at index 1.
                        if (singerConfigList[currentSelectPosition].isOfficial) {
                            toggleToBeSingerAnimation(true)
                            showCreateButton = true
                        } else {
                            animateCreateButton(true)
                        }
                        updateYcyTipsForSinger(currentSelectPosition)
                        // 更新歌手名
                        binding?.tvCreateSingerName?.text =
                            singerConfigList[currentSelectPosition].name
                        selectPendingSinger()

                    } else if (singerStatus == 1) {
                        isKtvMode = true
                        needApplyNotify = true
                        binding?.tvToBeSinger?.text = getString(R.string.select_singer_become_singer)
                        toggleToBeSingerAnimation(false)
                        // Status 1 keeps KTV mode but sets needApplyNotify, and any user singer at
                        // index 0 is dropped. The pager data is replaced only when something was
                        // removed.
                        if (singerConfigList.size > 0 && !singerConfigList[0].isOfficial) {
                            singerConfigList.removeAt(0)
                            binding?.pagerSelectSinger?.refreshData(singerConfigList)
                        }
                        selectPendingSinger()
                    } else {
                        needApplyNotify = false
                        binding?.tvToBeSinger?.text = getString(R.string.select_singer_become_singer)
                        isKtvMode = false
                        if (singerConfigList.size > 0 && !singerConfigList[0].isOfficial) {
                            singerConfigList.removeAt(0)
                            binding?.pagerSelectSinger?.refreshData(singerConfigList)
                            binding?.tvCreateSingerName?.text = "我的AI歌手"
                        }
                        selectPendingSinger()
                    }
                }

                else -> {
                    isKtvMode = false
                }
            }
        }

        // When the alert result has showAlert 1, the apply-singer dialog may be queued; a missing
        // value counts as 0.
        virtualSingerViewModel.alert.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val showAlert = resource.data?.showAlert ?: 0
                    if (showAlert == 1) {
                        showApplySingerDialog()
                    }
                }

                else -> {}
            }
        }

        // One-key write task status: stored for onOneKeyWriteClick and pushed to the open
        // create-song dialog, if there is one; errors show their message.
        oneKeyWriteSongViewModel.refreshStatus.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    showToast(resource.message ?: "")
                }

                Status.SUCCESS -> {
                    oneKeyWriteSongStatus = resource.data
                    taskStatus = resource.data?.status ?: 3
                    singerDialog?.setTaskStatusVisible(taskStatus)
                }

                else -> {}
            }
        }

        // Banner list. An error or an empty list hides the banner and sets the singer name's top
        // margin to 64 dp. A non-empty list shows the banner and refreshes its pages, with the
        // binding captured first so the coroutine uses the view that existed when the result came
        // in.
        universeViewModel.bannerList().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.ERROR -> {
                    constraintSet.setVisibility(R.id.banner, View.GONE)
                    constraintSet.setMargin(
                        R.id.tv_create_singer_name, ConstraintSet.TOP, DisplayUtils.dip2px(64f)
                    )
                    constraintSet.applyTo(binding?.clRootSelectSinger)
                }

                Status.SUCCESS -> {
                    if (resource.data?.isNotEmpty() == true) {
                        val currentBinding = binding ?: return@observe
                        GlobalScope.launch(Dispatchers.Main) {
                            constraintSet.setVisibility(R.id.banner, View.VISIBLE)
                            currentBinding.banner.refreshData(resource.data)
                            constraintSet.applyTo(currentBinding.clRootSelectSinger)
                        }
                    } else {
                        Log.e("banner--", "SUCCESS")
                        constraintSet.setVisibility(R.id.banner, View.GONE)
                        constraintSet.setMargin(
                            R.id.tv_create_singer_name, ConstraintSet.TOP, DisplayUtils.dip2px(64f)
                        )
                        constraintSet.applyTo(binding?.clRootSelectSinger)
                    }
                }

                else -> {}
            }
        }

        // First player listener: after a preview completes, the queue is replaced by an empty
        // list, and an error clears the preview icon's selected state on the main dispatcher.
        mainPlayer.info().registerListener(object : PlayerStateListener {
            override fun onCompletion(position: Int, index: Long) {
                mainPlayer.queue().playList(ArrayList<Song>(), 0, false)
            }

            override fun onError(code: Int, grade: Int) {
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.ivCreateListener?.isSelected = false
                }
            }

            override fun onBufferEnd(position: Int, index: Long) {}

            override fun onBufferStart(position: Int, index: Long) {}

            override fun onBufferingUpdate(position: Int, index: Long, percent: Int) {}

            override fun onLoad(position: Int, index: Long) {}

            override fun onPause(position: Int, index: Long) {}

            override fun onPlay(position: Int, index: Long) {}

            override fun onSeekComplete(position: Int, index: Long) {}

            override fun onSeekTo(position: Int, index: Long, seekPosition: Int) {}
        })
    }

    /**
     * Fills an empty list with one placeholder singer whose id is 513singer, so the pager is not
     * blank and the create button opens the create-song dialog. A list that already has entries is
     * left untouched.
     */
    private fun onLoginStateChangedEmpty() {
        if (singerConfigList.isEmpty()) {
            singerConfigList.clear()
            imageUrls.clear()
            binding?.pagerSelectSinger?.data?.clear()
            imageUrls.add("")
            singerConfigList.add(
                SingerConfigEntity(
                    bgColor = defaultSingerColor,
                    gColorList = gradientColors,
                    name = "扇宝",
                    singerId = "513singer",
                )
            )
            defaultSingerAdded = true
            binding?.pagerSelectSinger?.create(singerConfigList)
        }
    }

    /**
     * Scrolls to the singer stored in pendingSingerId and clears the id at the first match; with
     * no match, the id stays stored for the next list change.
     */
    private fun selectPendingSinger() {
        if (pendingSingerId.isNotEmpty()) {
            for (i in singerConfigList.indices) {
                if (singerConfigList[i].singerId == pendingSingerId) {
                    binding?.pagerSelectSinger?.setCurrentItem(i)
                    pendingSingerId = ""
                }
            }
        }
    }

    /**
     * Handles the become-singer action, but only when isNeedLogin() returns true. In KTV mode it
     * either shows a notice dialog (when needApplyNotify is set) or opens KTV production;
     * otherwise it opens gender selection. isDefault only changes the reported label.
     */
    private fun onCreateClicked(isDefault: Boolean) {
        if (isNeedLogin()) {
            if (isKtvMode) {
                if (isDefault) {
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_2,
                        mapOf("fo" to "开始创作")
                    )
                } else {
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_2,
                        mapOf("fo" to "选择歌手")
                    )
                }
                // With notifications enabled, the notice only explains the application. Without
                // them, the button asks for notification permission through
                // ChannelNameSystemOperateKt.requestNotify before closing.
                if (needApplyNotify) {
                    if (NotificationsUtils.isNotificationEnabled(ComposeSingerApp.getInstance())) {
                        val contentSpanned =
                            Html.fromHtml(resources.getString(R.string.apply_virtual_singer_tips))

                        CustomDialog.Builder(requireActivity())
                            .setContentSpanned(contentSpanned)
                            .setTitle(R.string.apply_virtual_select_singer_title)
                            .setButtonRightText(R.string.i_know)
                            .setOnButtonRightClickListener(object :
                                OnDialogButtonClickListener {
                                override fun onClick(dialog: DialogInterface, view: View) {
                                    dialog.dismiss()
                                }
                            })
                            .build().show()
                    } else {
                        CustomDialog.Builder(requireActivity())
                            .setContent(R.string.apply_virtual_singer_notification_tips)
                            .setButtonRightText(R.string.setting_permission)
                            .setTitle(R.string.apply_virtual_select_singer_title)
                            .setOnButtonRightClickListener(object :
                                OnDialogButtonClickListener {
                                override fun onClick(dialog: DialogInterface, view: View) {
                                    ChannelNameSystemOperateKt.requestNotify(requireActivity())
                                    dialog.dismiss()
                                }
                            })
                            .build()
                            .show()
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_generate")
                    findNavController().navigateSafely(
                        R.id.action_ktv_production, bundle
                    )
                }

            } else {
                if (isDefault) {
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_1,
                        mapOf("fo" to "开始创作")
                    )
                } else {
                    BiDataReportUtil.biDataReportTrace(
                        BiData.id_1,
                        mapOf("fo" to "选择歌手")
                    )
                }
                findNavController().navigateSafely(
                    R.id.action_select_singer_gender
                )

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released with the fragment. Listeners added to it in initData and
        // observePlayer go with it.
        mainPlayer.destroy()
    }

    /**
     * Called as the page is shown or hidden, and passes the visibility to
     * mainPlayer.setCurrentPlayer. Showing the page refreshes the virtual singer for a logged-in
     * user after the first list load; hiding it closes an open create-song dialog.
     */
    override fun updateVisibility(show: Boolean) {
        super.updateVisibility(show)
        mainPlayer.setCurrentPlayer(show)
        if (show && isLogin() && !isInitialLoad) {
            virtualSingerViewModel.clearVirtualSinger()
        }
        if (!show) {
            singerDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        }

    }

    override val isFontLight: Boolean
        get() = false

    override val isSwipeEnabledByDefault: Boolean
        get() = false

    override fun initArguments(bundle: Bundle?) {}

    /**
     * Login resets to a fresh load at the first page. Logout leaves KTV mode, drops the user's
     * singer at index 0, and marks every activation singer as not activated in place. It then
     * returns to the page in defaultPosition and redraws the labels, the tips and the
     * become-singer button.
     */
    override fun onLoginStateChanged(isLggedIn: Boolean) {
        super.onLoginStateChanged(isLggedIn)
        if (isLggedIn) {
            virtualSingerViewModel.clearVirtualSinger()
            mainViewModel.refreshSingerConfig()
            binding?.pagerSelectSinger?.setCurrentItem(0)
        } else {
            isKtvMode = false
            if (singerConfigList.size > 0) {
                val firstSinger = singerConfigList[0]
                if (!firstSinger.isOfficial) {
                    singerConfigList.removeAt(0)

                }
                for (i in singerConfigList.indices) {
                    if (singerConfigList[i].needActivate == 1) {
                        singerConfigList[i].hasActivate = 0
                    }
                }
                binding?.pagerSelectSinger?.refreshData(singerConfigList)
                binding?.pagerSelectSinger?.setCurrentItem(defaultPosition)
                binding?.tvToBeSinger?.text = getString(R.string.select_singer_become_singer)
                binding?.tvCreateSingerName?.text = singerConfigList[currentSelectPosition].name
                updateYcyTipsForSinger(currentSelectPosition)
                animateCreateButton(true)
            }
        }
    }

    /**
     * Called only with true in this class, which gives a white name and a black title; false would
     * dim both.
     */
    private fun updateNameColor(isDefault: Boolean) {
        binding?.tvCreateSingerName?.setTextColor(
            if (isDefault) {
                ColorStateList.valueOf(resources.getColor(R.color.color_white))
            } else {
                ColorStateList.valueOf(resources.getColor(R.color.color_white_30))
            }
        )
        binding?.tvCreateSelectTitle?.setTextColor(
            if (isDefault) {
                ColorStateList.valueOf(resources.getColor(R.color.color_black))
            } else {
                ColorStateList.valueOf(resources.getColor(R.color.color_black_10))
            }
        )

    }

    /**
     * Second listener, created with the same tag as the player. Pause, completion and error clear
     * the preview icon's selected state, and play sets it. Each change is posted to the main
     * dispatcher after the base PlayerListener handling.
     */
    private fun observePlayer() {
        mainPlayer.info().registerListener(object : PlayerListener("production_create") {
            override fun onPause(position: Int, index: Long) {
                super.onPause(position, index)
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.ivCreateListener?.isSelected = false
                }
            }

            override fun onPlay(position: Int, index: Long) {
                super.onPlay(position, index)
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.ivCreateListener?.isSelected = true
                }
            }

            override fun onCompletion(position: Int, index: Long) {
                super.onCompletion(position, index)
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.ivCreateListener?.isSelected = false
                }
            }

            override fun onError(code: Int, grade: Int) {
                super.onError(code, grade)
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.ivCreateListener?.isSelected = false
                }
            }
        })
    }

    /**
     * First visible load: banners are requested, clearAlert is called for a logged-in user, and a
     * saved draft offers recovery.
     */
    override fun onLazyLoad() {
        universeViewModel.requestBanners()
        if (isLogin()) {
            virtualSingerViewModel.clearAlert()
        }
        showDraftRecoverDialog()
    }

    /**
     * Reloads the singer list only when no data has arrived yet, then reports the current card as
     * shown again.
     */
    override fun onResume() {
        super.onResume()
        if (mainViewModel.singerListResult.value?.data == null) {
            mainViewModel.refreshSingerConfig()
        }
        reportSingerShown(currentSelectPosition)
    }

    /**
     * With false, tv_to_be_singer is set GONE and the stored layout is applied at once. With true,
     * the shared animator fades it out: for a value v running from 0.37 to 0, alpha is v/0.37, the
     * guideline sits at v/0.37*0.5, and tv_create's width percent is (0.37-v)/0.37*0.2+0.37. At v
     * = 0.185 that gives alpha 0.5, guideline 0.25 and width 0.47; at the end it gives alpha 0,
     * guideline 0 and width 0.57.
     */
    private fun toggleToBeSingerAnimation(isDefault: Boolean) {
        if (!isDefault) {
            binding?.tvToBeSinger?.visibility = View.GONE
            constraintSet.applyTo(binding?.clRootSelectSinger)
            return
        }
        if (buttonAnimator?.isRunning == true) {
            buttonAnimator?.cancel()
        }
        buttonAnimator?.duration = 400L
        // The listener is added to the same shared buttonAnimator on every call, after the
        // earlier update listeners are removed, so only this layout is applied on each update.
        buttonAnimator?.removeAllUpdateListeners()
        buttonAnimator?.addUpdateListener { animator ->
            Log.e("animatedFraction---left", animator.animatedValue.toString())
            constraintSet.setTransformPivotX(
                R.id.tv_to_be_singer,
                binding?.tvToBeSinger?.left?.toFloat() ?: 0f
            )
            constraintSet.setAlpha(R.id.tv_to_be_singer, (animator.animatedValue as Float) / 0.37f)
            constraintSet.setGuidelinePercent(R.id.guide, (animator.animatedValue as Float) / 0.37f * 0.5f)
            constraintSet.constrainPercentWidth(
                R.id.tv_create,
                (0.37f - (animator.animatedValue as Float)) / 0.37f * 0.2f + 0.37f
            )
            // Keeps tv_create's end pinned to the parent with a 12 dp margin while its width
            // percent grows.
            constraintSet.connect(
                R.id.tv_create, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                DisplayUtils.dip2px(12f)
            )
            constraintSet.applyTo(binding?.clRootSelectSinger)
        }
        // The start listener added in animateCreateButton is not removed here. Once that method
        // has run, starting this animation also sets tv_to_be_singer visible.
        buttonAnimator?.start()
    }

    /**
     * With false, draws a static layout. When KTV mode is off or the first card is selected,
     * tv_create sits after the guideline at 0.5 with 37% width, beside a fully opaque
     * tv_to_be_singer. Otherwise tv_create takes 57% width pinned to the parent end, and
     * tv_to_be_singer is transparent with the guideline at 0. With true, the animation runs the
     * reverse of toggleToBeSingerAnimation: alpha goes (0.37-v)/0.37 from 0 to 1, width
     * v/0.37*0.2+0.37 from 0.57 to 0.37, and the guideline from 0 to 0.5.
     */
    private fun animateCreateButton(toBeSinger: Boolean) {
        if (!toBeSinger) {
            constraintSet.constrainPercentWidth(R.id.tv_to_be_singer, 0.37f)
            constraintSet.setAlpha(R.id.tv_to_be_singer, 1.0f)
            // Kotlin binds && before ||, so this reads (KTV mode and first card) or not KTV mode.
            if (isKtvMode && currentSelectPosition == 0 || !isKtvMode) {
                constraintSet.setGuidelinePercent(R.id.guide, 0.5f)
                constraintSet.clear(R.id.tv_create, ConstraintSet.END)
                constraintSet.connect(
                    R.id.tv_create, ConstraintSet.START, R.id.guide, ConstraintSet.END,
                    DisplayUtils.dip2px(12f)
                )
                constraintSet.connect(
                    R.id.tv_create, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM, DisplayUtils.dip2px(32f)
                )
                constraintSet.constrainPercentWidth(R.id.tv_create, 0.37f)
            } else {
                constraintSet.connect(
                    R.id.tv_create, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    DisplayUtils.dip2px(12f)
                )
                constraintSet.setAlpha(R.id.tv_to_be_singer, 0.0f)
                constraintSet.setGuidelinePercent(R.id.guide, 0.0f)
                constraintSet.constrainPercentWidth(R.id.tv_create, 0.57f)
            }
            // Applies the static layout immediately; no animation runs in this branch.
            constraintSet.applyTo(binding?.clRootSelectSinger)
            return
        }
        if (buttonAnimator?.isRunning == true) {
            buttonAnimator?.cancel()
        }
        buttonAnimator?.duration = 400L
        buttonAnimator?.removeAllUpdateListeners()
        buttonAnimator?.addUpdateListener { animator ->
            constraintSet.setAlpha(
                R.id.tv_to_be_singer,
                (0.37f - (animator.animatedValue as Float)) / 0.37f
            )
            Log.e(
                "animatedFraction---move",
                (0.37f - (animator.animatedValue as Float)).toString()
            )
            constraintSet.setTransformPivotX(
                R.id.tv_to_be_singer,
                binding?.tvToBeSinger?.left?.toFloat() ?: 0f
            )
            constraintSet.setTransformPivotX(
                R.id.tv_create,
                binding?.tvCreate?.right?.toFloat() ?: 0f
            )
            // On each frame, tv_create's end link is cleared and its start is tied to the
            // guideline, so the button follows the guideline as it moves.
            constraintSet.clear(R.id.tv_create, ConstraintSet.END)
            constraintSet.connect(
                R.id.tv_create, ConstraintSet.START, R.id.guide, ConstraintSet.END,
                DisplayUtils.dip2px(12f)
            )
            constraintSet.connect(
                R.id.tv_create, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM, DisplayUtils.dip2px(32f)
            )
            constraintSet.constrainPercentWidth(
                R.id.tv_create,
                (animator.animatedValue as Float) / 0.37f * 0.2f + 0.37f
            )
            constraintSet.setGuidelinePercent(
                R.id.guide,
                (0.37f - (animator.animatedValue as Float)) / 0.37f * 0.5f
            )
            constraintSet.applyTo(binding?.clRootSelectSinger)
        }
        // The listener is added on every call after earlier ones are removed. Only the start
        // callback does anything: it makes tv_to_be_singer visible before the first frame.
        buttonAnimator?.removeAllListeners()
        buttonAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding?.tvToBeSinger?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        buttonAnimator?.start()
    }

    /**
     * Offers to resume a draft kept under EDIT_TEMP_DRAFT, and a tap outside does not close the
     * dialog. Resuming passes the stored string to the edit page under the same key; cancelling
     * only closes the dialog and leaves the draft stored.
     */
    private fun showDraftRecoverDialog() {
        val draft = AppPrefsBase.getSharedString("EDIT_TEMP_DRAFT")
        if (!draft.isNullOrEmpty()) {
            val dialog = CustomDialog.Builder(requireContext())
                .setContent(R.string.edit_edit_recover_title)
                .setButtonLeftText(R.string.edit_edit_exit_cancel)
                .setButtonRightText(R.string.edit_edit_recover_and_edit_again)
                .setOnButtonLeftClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, view: View) {
                        dialog.dismiss()
                    }
                })
                .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, view: View) {
                        dialog.dismiss()
                        val bundle = Bundle()
                        bundle.putString("EDIT_TEMP_DRAFT", draft)
                        findNavController().navigateSafely(R.id.action_edit, bundle)
                    }
                })
                .build()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Shows the apply dialog only when the per-user preference, keyed with userId, is false or
     * missing. The dialog is handed to DialogManager instead of being shown directly, and applying
     * runs the same path as the become-singer button.
     */
    private fun showApplySingerDialog() {
        if (!AppPrefsBase.getSharedBoolean(
                "SHOW_APPLY_VIRTUAL_SINGER_FROM_SING_SONG" + userInfo?.userId, false
            )
        ) {
            val dialog = ApplySingerFromSingSongDialog(requireActivity())
            dialog.setClickListener(object :
                ApplySingerFromSingSongDialog.OnApplySingerDialogClickListener {
                override fun onApplyClick() {
                    dialog.dismiss()
                    onCreateClicked(false)
                }

                override fun onCloseClick() {
                    dialog.dismiss()
                }
            })
            DialogManager.addDialog(dialog, DialogManager.APPLY_SINGER_FROM_SINGER_SONG)
        }
    }

    /**
     * Builds a new dialog for the selected singer on each call, replacing the reference in
     * singerDialog. A task status refresh starts only when the user is logged in and online, and
     * its result reaches this dialog through the refreshStatus observer. The bundle is shared by
     * the dialog's callbacks.
     */
    private fun showCreateSongDialog() {
        val bundle = Bundle()
        singerDialog = CreateSongBottomDialog(
            requireActivity(),
            singerConfigList[currentSelectPosition]
        )
        if (isLogin() && NetworkUtils.isNetworkConected(requireActivity())) {
            oneKeyWriteSongViewModel.triggerRefresh()
        }
        singerDialog?.setOnCreateSongClickListener(object :
            CreateSongBottomDialog.OnCreateSongClickListener {
            override fun onHardEditClick() {
                toEditPage(bundle)
            }

            override fun onOneKeyWriteClick() {
                singerDialog?.dismiss()
                PublishOrigin.INSTANCE.setPublishOrigin(3)
                // Status 2 opens the play page with the last status entity. Any other status opens
                // one-key write, but only when isNeedLogin() returns true. Both paths pass the
                // singer id, after publish origin 3 is set as in toEditPage.
                if (taskStatus == 2) {
                    bundle.putSerializable(
                        "ONE_KEY_WRITE_SONG_ENTITY",
                        oneKeyWriteSongStatus as Serializable?
                    )
                    bundle.putString(
                        "SINGER_ID",
                        singerConfigList[currentSelectPosition].singerId
                    )
                    findNavController().navigateSafely(
                        R.id.action_one_key_write_song_play, bundle
                    )
                } else if (isNeedLogin()) {
                    bundle.putString(
                        "SINGER_ID",
                        singerConfigList[currentSelectPosition].singerId
                    )
                    findNavController().navigateSafely(R.id.action_one_key_write, bundle)
                }
            }

            override fun onVirtualSingerClick() {
                singerDialog?.dismiss()
                toChangeLyricSongList()
            }
        })
        singerDialog?.show()
    }

    /**
     * Adds the selected singer's role, ids, name, image and f0mid to the given bundle. It then
     * closes any create-song dialog and opens the edit page with publish origin 3.
     */
    private fun toEditPage(bundle: Bundle) {
        bundle.putString("EDIT_SINGER", singerConfigList[currentSelectPosition].roleId)
        bundle.putString("EDIT_SINGER_ID", singerConfigList[currentSelectPosition].singerId)
        bundle.putString("EDIT_SINGER_CONFIG_ID", singerConfigList[currentSelectPosition].configId)
        bundle.putString("EDIT_SINGER_NAME", singerConfigList[currentSelectPosition].name)
        bundle.putString("EDIT_SINGER_IMAGE", singerConfigList[currentSelectPosition].imgUrl)
        bundle.putInt("EDIT_F0_MID", singerConfigList[currentSelectPosition].f0mid)
        singerDialog?.dismiss()
        PublishOrigin.INSTANCE.setPublishOrigin(3)
        findNavController().navigateSafely(R.id.action_edit, bundle)
    }

    private fun isYcySinger(singerId: String): Boolean {
        return singerId == "ycysinger"
    }

    private fun is513Singer(singerId: String): Boolean {
        return singerId == "513singer"
    }

    /**
     * Returns false for positions past the list end instead of indexing out of range.
     */
    private fun isSingerNeedActivate(position: Int): Boolean {
        return position < singerConfigList.size && singerConfigList[position].needActivate == 1
    }

    /**
     * The singer id is added only when the selection index is valid; the page opens either way.
     */
    private fun toChangeLyricSongList() {
        val bundle = Bundle()
        if (isCurrentPositionValid()) {
            bundle.putString("KEY_SINGER_ID", singerConfigList[currentSelectPosition].singerId)
        }
        findNavController().navigateSafely(
            R.id.action_change_lyric_song_list_fragment, bundle
        )
    }

    /**
     * Valid means 0 <= currentSelectPosition < singerConfigList.size, so with an empty list no
     * index is valid.
     */
    private fun isCurrentPositionValid(): Boolean {
        return currentSelectPosition < singerConfigList.size && currentSelectPosition >= 0
    }

}

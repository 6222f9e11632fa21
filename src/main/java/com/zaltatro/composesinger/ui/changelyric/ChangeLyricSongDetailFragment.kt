/*
 * Shows one song's lyric sections for rewriting: the user picks a section, opens it for editing,
 * previews single sections or the whole song as synthesized audio, and then saves a draft or goes
 * on to publishing. The arguments say whether the song comes from a search, a stored draft or a
 * singer page. onLazyLoad then fills the list either from the draft or from a view-model request,
 * whose result reaches setMaterialDetail through an observer. A cloned copy of the sections, made
 * at load time, is compared with the live list on back press. Each preview stores the getListMd5
 * value it was made from, and play, publish and toolbar color compare that value with the current
 * list.
 */
package com.zaltatro.composesinger.ui.changelyric

import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongDetailBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.isNeedLogin
import com.zaltatro.composesinger.ui.changelyric.adapter.ChangeLyricSectionAdapter
import com.zaltatro.composesinger.ui.changelyric.delegate.ChangeLyricPlayDelegate
import com.zaltatro.composesinger.ui.findNavControllerOrNull
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.GlideBlurTransform2
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.viewmodel.ChangeLyricSharedViewModel
import com.zaltatro.composesinger.viewmodel.ChangeLyricViewModel
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity
import com.zaltatro.composesinger.vo.ChangeLyricMaterial
import com.zaltatro.composesinger.vo.ChangeLyricMaterialDetailData
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeResult
import com.zaltatro.composesinger.vo.ImageInfo
import com.zaltatro.composesinger.vo.MusicInfo
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CommonEmptyView
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.blur.BlurPalette
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hosts the section list in a RecyclerView backed by ChangeLyricSectionAdapter. One MainPlayer is
 * shared by that adapter and ChangeLyricPlayDelegate, so section playback and preview synthesis
 * drive the same player.
 */
class ChangeLyricSongDetailFragment : BaseFragment<FragmentChangeLyricSongDetailBinding>() {

    // ---------- ViewModel ----------
    private lateinit var changeLyricViewModel: ChangeLyricViewModel
    /**
     * Activity-scoped, so its section and draft values are visible to the other screens of this
     * flow; onDestroy clears them.
     */
    private lateinit var changeLyricSharedViewModel: ChangeLyricSharedViewModel
    /**
     * Activity-scoped; saveDraft posts a save-success event on it.
     */
    private lateinit var eventViewModel: EventBusViewModel

    // ---------- 播放器 & 适配器 ----------
    private lateinit var mainPlayer: MainPlayer
    /**
     * Nullable but set in initViews; every use goes through ?. so calls made before that are
     * skipped.
     */
    private var adapter: ChangeLyricSectionAdapter? = null
    /**
     * Needs materialId, so it is built in initViews only after a loaded draft has had the chance
     * to supply that id.
     */
    private lateinit var changeLyricPlayDelegate: ChangeLyricPlayDelegate

    /**
     * Attached to the adapter as its empty view and switched between a reload state and a no-data
     * state by onMaterialDetailResult.
     */
    private lateinit var emptyView: CommonEmptyView

    // ---------- 素材 & 数据 ----------
    private var material: ChangeLyricMaterial? = null
    /**
     * The live, edited state: the adapter gets a list holding these same section objects, so edits
     * to sections land here.
     */
    private var materialDetail: ChangeLyricMaterialDetailData? = null
    /**
     * Baseline made by setMaterialDetail from cloned sections, used only by the unsaved-changes
     * check in handleBackPressed.
     */
    private var originalMaterialDetail: ChangeLyricMaterialDetailData? = null

    // 所有段落的行数总和
    private var change_line_number = 0
    // 用于判断有几行字相较于原歌词发生了改变
    private var changed_line_number = 0

    // ---------- 参数 ----------
    private var fromType = 0
    /**
     * The draft entry reads ids with Bundle.getLong, which yields 0 for a missing key, so on that
     * entry draftId and materialId are never null.
     */
    private var draftId: Long? = null
    private var materialId: Long? = null
    private var singerId: String? = null
    /**
     * getInt defaults this to -1 when absent, and publish treats -1 like null, as no task.
     */
    private var taskId: Int? = null
    private var singerStyleConfigId: String? = null
    /**
     * Looked up in initViews from draftId. When found, it supplies material, singer and style
     * config, and saveDraft and publish reuse it instead of creating a new draft.
     */
    private var draft: ChangeLyricDraftEntity? = null
    override fun getLayoutId(): Int =
        R.layout.fragment_change_lyric_song_detail

    // region BaseFragment 生命周期

    override fun initArguments(arguments: Bundle?) {
        // A missing type falls back to 0, which is the search entry.
        fromType = arguments?.getInt(KEY_FROM_TYPE, 0) ?: 0

        // Each entry point carries its own set of keys, matching the three builder methods in the
        // companion.
        when (fromType) {
            FROM_TYPE_SEARCH -> {
                // Search passes the whole material, so its id becomes materialId and the page can
                // show title and cover before any request returns.
                material = arguments?.getParcelable(KEY_MATERIAL_INFO)
                singerId = arguments?.getString(KEY_SINGER_ID)
                materialId = material?.id
            }
            FROM_TYPE_DRAFT -> {
                draftId = arguments?.getLong(KEY_DRAFT_ID)
                materialId = arguments?.getLong(KEY_MATERIAL_ID)
                singerId = arguments?.getString(KEY_SINGER_ID)
                taskId = arguments?.getInt(KEY_TASK_ID, -1)
            }
            FROM_TYPE_SINGER -> {
                materialId = arguments?.getLong(KEY_MATERIAL_ID)
                singerId = arguments?.getString(KEY_SINGER_ID)
            }
        }
    }

    override fun initViews() {
        // The screen's own view model; the other two are activity-scoped and outlive this
        // fragment.
        changeLyricViewModel = ViewModelProvider(this)[ChangeLyricViewModel::class.java]
        changeLyricSharedViewModel = ViewModelProvider(requireActivity())[ChangeLyricSharedViewModel::class.java]
        eventViewModel = ViewModelProvider(requireActivity())[EventBusViewModel::class.java]

        // This tag is what the error listener in initData registers under through mainPlayer.tag.
        mainPlayer = MainPlayer(CHANGE_LYRIC_SONG_DETAIL)
        adapter = ChangeLyricSectionAdapter(mainPlayer)

        // 加载草稿
        draftId?.let { draft = changeLyricViewModel.findDraft(it) }
        // Resolves the singer style config id. For drafts, the stored draft values win; only when
        // the draft lookup found nothing does it fall back to the singer id from the arguments.
        when (fromType) {
            FROM_TYPE_SEARCH -> singerId?.let {
                singerStyleConfigId = SingerConfigManager.get().getSingerStyleConfigById(it)?.id
            }
            FROM_TYPE_DRAFT -> {
                draft?.let {
                    // Builds a minimal material from the draft's id, cover and title. Play URL and
                    // singer info are left null, and setMaterialDetail only fills material when it
                    // is still null, so they stay empty on this path.
                    material = ChangeLyricMaterial(it.materialId, ImageInfo(it.imageUrl), null, null, it.title)
                    singerId = it.singerId
                    singerStyleConfigId = it.singerStyleConfigId
                    materialId = it.materialId
                } ?: singerId?.let {
                    singerStyleConfigId = SingerConfigManager.get().getSingerStyleConfigById(it)?.id
                }
            }
            FROM_TYPE_SINGER -> singerId?.let {
                singerStyleConfigId = SingerConfigManager.get().getSingerStyleConfigById(it)?.id
            }
        }

        // Falls back to 0 when no material id is known.
        changeLyricPlayDelegate = ChangeLyricPlayDelegate(this, mainPlayer, materialId ?: 0L)

        emptyView = CommonEmptyView(requireContext())
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyContentPadding(binding?.toolbar)

        // 2147483644：网络错误状态，2147483643：无数据状态
        emptyView.addState(
            CommonEmptyView.STATE_DEFAULT_RELOAD,
            CommonEmptyView.State.createReloadActionState(
                R.string.network_error,
                R.string.reload,
                R.drawable.img_network_error
            )
        ).addState(
            CommonEmptyView.STATE_DEFAULT_NO_DATA,
            CommonEmptyView.State.createReloadActionState(
                R.string.no_data,
                R.string.reload,
                R.drawable.img_no_data
            )
        ).setOnViewClickListener { v, _, _ ->
            if (FastClickUtil.isFastClick(v)) return@setOnViewClickListener
            // Retry runs the same load path as the first display.
            onLazyLoad()
        }.setEmptyViewVisibility(View.GONE)
        adapter?.setEmptyView(emptyView)

        binding?.run {
            applyBottomMargin(tvChangeLine, DisplayUtils.dip2px(16f))

            // Search and draft entries already know title and cover here. On the singer entry,
            // material is still null, and setMaterialDetail fills these in once the detail loads.
            setSongName(material?.title)
            loadBlurBackground(material?.imageInfo?.defaultPic)

            rvLyric.layoutManager = LinearLayoutManager(context)
            rvLyric.adapter = adapter
        }

        // change_line_number is still 0 at this point, so the changed-line text starts invisible.
        updateChangeLineText()
    }

    override fun initData() {
        // Player errors arrive through this listener; the toast is launched on Dispatchers.Main so
        // it shows on the UI thread whatever thread the callback uses.
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
            override fun onError(errorCode: Int, extra: Int) {
                super.onError(errorCode, extra)
                GlobalScope.launch(Dispatchers.Main) { showToast("播放出错") }
            }
        })

        binding?.run {
            toolbar.setOnLeftItemClick {
                //返回键
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                handleBackPressed()
            }
            toolbar.setOnRightItemClick {
                //发布
                if (FastClickUtil.isFastClick(it)) return@setOnRightItemClick
                onPublishClick()
            }

            rvLyric.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // A section is picked only once scrolling settles, so the selection does not
                    // jump during a fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return

                        // Prefers the first fully visible section. When none is fully visible, for
                        // example when one section is taller than the list, it compares how much
                        // of the first and last visible items shows and takes the larger; a tie
                        // goes to the first.
                        var selectedPosition = manager.findFirstCompletelyVisibleItemPosition()
                        if (selectedPosition == RecyclerView.NO_POSITION) {
                            val firstVisible = manager.findFirstVisibleItemPosition()
                            val lastVisible = manager.findLastVisibleItemPosition()

                            selectedPosition = if (getVisibleItemHeight(firstVisible) >= getVisibleItemHeight(
                                    lastVisible
                                )
                            ) {
                                firstVisible
                            } else {
                                lastVisible
                            }
                        }

                        // Skips NO_POSITION and any index outside the adapter data.
                        if (selectedPosition >= 0 && selectedPosition < (adapter?.data?.size ?: 0)) {
                            adapter?.setSelectedPosition(selectedPosition)
                        }
                    }
                }
            })

            tvPlayWholeSong.setOnClickListener {
                //整首播放
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                onPlayWholeSongClick()
            }
        }

        // 段落点击
        adapter?.setOnItemClickListener { _, view, position ->
            onSectionItemClick(view, position)
        }
        // 段落按钮点击
        adapter?.setOnItemChildClickListener { _, view, position ->
            onSectionItemChildClick(view, position)
        }

        // 播放代理回调监听
        changeLyricPlayDelegate.setListener(object : ChangeLyricPlayDelegate.Listener {
            // Results with request type 1 return early. Any other result is cached on
            // materialDetail as the whole-song preview, together with the getListMd5 value of the
            // current section list, so play and publish can reuse it while the list stays
            // unchanged.
            override fun onSynthetizeSuccess(requestType: Int, result: ChangeLyricSynthetizeResult) {
                if (requestType == 1)
                    return

                materialDetail?.preListenMd5 = changeLyricPlayDelegate.getListMd5(materialDetail?.musicInfo)
                materialDetail?.preListenUrl = result?.synthetizeUrl
                materialDetail?.preListenLyric = result?.lyric

                navigateToPlayPage(result?.synthetizeUrl, result?.lyric)
                // The cached value now matches the list, so the publish text is recolored.
                updateToolbarColorState()
            }

            override fun onSynthetizeError(requestType: Int, message: String?) {
            }
        })
    }

    override fun initListeners() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        changeLyricViewModel.materialDetail.observe(viewLifecycleOwner) { resource ->
            onMaterialDetailResult(resource)
        }
        // A section changed elsewhere is found in the adapter and redrawn, and the changed-line
        // count is recomputed.
        changeLyricSharedViewModel.musicInfo.observe(viewLifecycleOwner) { music ->
            onMusicInfoChanged(music)
        }
    }

    override fun onLazyLoad() {
        // A draft entry with a found draft is rebuilt locally without a request. A draft entry
        // whose draft was not found falls through to the material request, like the other entries.
        if (fromType == FROM_TYPE_DRAFT && draft != null) {
            draft?.let {
                setMaterialDetail(changeLyricViewModel.draftToMaterialDetail(it))
            }
        } else if (fromType == FROM_TYPE_SEARCH || fromType == FROM_TYPE_DRAFT || fromType == FROM_TYPE_SINGER) {
            // Nothing loads when materialId is null, which only the search entry with a material
            // lacking an id can produce.
            materialId?.let { changeLyricViewModel.requestMaterialDetail(it) }
        }

    }

    // endregion

    // region 生命周期清理

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        // Tells the player whether this page is the active one each time visibility changes.
        mainPlayer.setCurrentPlayer(visible)
    }

    override fun onDestroy() {
        // Shared section and draft values are cleared before super, so the next visit to this flow
        // does not see this song's data; the player is released last.
        changeLyricSharedViewModel.clearCurrentMusicInfo()
        changeLyricSharedViewModel.clearDraft()
        super.onDestroy()

        mainPlayer.destroy()
    }
    
    override fun handleBackPressed() {
        // Compares the live sections with the load-time clone; any difference offers a draft save
        // before leaving.
        if (changeLyricViewModel.hasMaterialLyricDifference(materialDetail, originalMaterialDetail)) {
            showExitDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    override val isBackCallbackEnabled: Boolean = true

    override val isSwipeEnabledByDefault: Boolean = false

    // endregion

    // ========== 按钮点击处理 ==========

    private fun onPublishClick() {
        // Publishing needs at least one changed section; after that, publish runs only when
        // isNeedLogin() returns true.
        val changedCount = changeLyricViewModel.countChangedSectionsInMaterial(materialDetail)
        if (changedCount == 0) {
            showToast(R.string.change_lyric_publish_tips)
        } else if (isNeedLogin()) {
            publish()
        }
    }

    private fun onPlayWholeSongClick() {
        val singerName = material?.singerInfo?.singerName
        // Reports the whole-song play click with singer id, material id and a singer-title label;
        // a null singer name prints as "null" in the label.
        BiDataReportUtil.biDataReportTrace(BiData.id_70,
            mapOf("ivar1" to (singerId?:""), "svar1" to (material?.id?:0L), "svar2" to "${singerName}-${material?.title}"))
        // A cached whole-song preview is reused only if its stored value matches the current list
        // and a URL exists. Otherwise a new synthesis is requested, and its result arrives in
        // onSynthetizeSuccess.
        materialDetail?.let { detail ->
            if (detail.preListenMd5 == changeLyricPlayDelegate.getListMd5(detail.musicInfo)
                && detail.preListenUrl != null
            ) {
                navigateToPlayPage(detail.preListenUrl, detail.preListenLyric)
            } else {
                detail.musicInfo?.let {
                    // The singer id falls back to a fixed default string here, as it does in the
                    // other synthesis, edit and draft calls.
                    changeLyricPlayDelegate.synthesizeMultipleLyrics(it, singerId ?: "513singer")
                }
            }
        }
    }

    private fun onSectionItemClick(view: View, position: Int) {
        val music = adapter?.getItem(position) ?: return
        // The first tap selects the section and scrolls to it; a second tap on the selected
        // section opens the editor.
        if (adapter?.isSelectedPosition(position) == true) {
            // 点击已选中项 → 打开编辑页

            openEditPage(music)
        } else {
            // 选中新项并滚动到顶部
            adapter?.setSelectedPosition(position)
            val layoutManager = binding?.rvLyric?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Offset 0 pins the chosen section to the top edge of the list.
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun onSectionItemChildClick(view: View, position: Int) {
        val music = adapter?.getItem(position) ?: return
        when (view.id) {
            R.id.iv_edit -> {
                if (FastClickUtil.isFastClick(view)) return
                openEditPage(music)
            }
            R.id.iv_play -> {
                // Play toggles: tapping the section that is both current in the queue and playing
                // pauses it. Otherwise a cached preview whose value still matches this section's
                // content is replayed, and only a stale or missing preview triggers synthesis of
                // this one section.
                val isCurrentPlaying = mainPlayer.queue().getCurrentIndex2() == position
                if (isCurrentPlaying && mainPlayer.info().isPlaying2()) {
                    mainPlayer.control().pause2()
                } else if (music.preListenMd5 == changeLyricPlayDelegate.getSectionMd5(music)
                    && music.preListenUrl != null
                ) {
                    changeLyricPlayDelegate.playMusic(position, music.preListenUrl!!)
                } else {
                    changeLyricPlayDelegate.synthesizeSingleLyric(music, position, singerId ?: "513singer")
                }
            }
        }
    }

    // ========== 数据回调 ==========
    private fun onMaterialDetailResult(resource: Resource<ChangeLyricMaterialDetailData>) {
        // LOADING hides the empty view while the loading indicator shows. ERROR switches it to the
        // reload state. SUCCESS switches it to the no-data state and sets it visible.
        when (resource.status) {
            Status.LOADING -> {
                showLoading(false)
                emptyView.setEmptyViewVisibility(View.GONE)
            }
            Status.ERROR -> {
                hideLoading()
                showToast(resource.message ?: "")
                emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE)
            }
            Status.SUCCESS -> {
                hideLoading()
                setMaterialDetail(resource.data)
                emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE)
            }
            else -> {}
        }
    }

    private fun onMusicInfoChanged(music: MusicInfo?) {
        if (music == null) return
        // getItemPosition gives -1 for a section not in the list, and then nothing is refreshed.
        val position = adapter?.getItemPosition(music)
        if (position != null && position != -1) {
            adapter?.notifyItemChanged(position)
            updateChangeLineText()
        }
    }

    // ========== 核心方法：setMaterialDetail ==========

    private fun setMaterialDetail(ag: ChangeLyricMaterialDetailData?) {
        // Keeps the caller's object as the live state; a null argument clears it and leaves a
        // baseline with an empty section list.
        materialDetail = ag

        // 保存原始副本用于脏检查
        val originalSectionList = ArrayList<MusicInfo>()
        // The copy shares image, URL, singer and title references, but it gets its own list, which
        // is filled below with music.clone() copies of each section.
        val detailClone = ChangeLyricMaterialDetailData(
            ag?.imageInfo,
            ag?.playUrl,
            ag?.singerInfo,
            ag?.title,
            originalSectionList
        )
        originalMaterialDetail = detailClone

        ag?.let { detail ->
            // 补全素材信息
            if (material == null) {
                material = ChangeLyricMaterial(
                    materialId, detail.imageInfo, detail.playUrl,
                    detail.singerInfo, detail.title
                )
                setSongName(detail.title)
                loadBlurBackground(detail.imageInfo?.defaultPic)
            }

            // 填充段落
            detail.musicInfo?.let { musicList ->
                musicList.forEach { music ->
                    originalSectionList.add(music.clone())
                }

                // The adapter gets a new list holding the same section objects, so edits made
                // through it still reach materialDetail.
                adapter?.setNewInstance(musicList.toMutableList())

                // 计算段落行总数
                change_line_number = musicList.sumOf {
                    it.sectionInfos?.size ?: 0
                }
                updateChangeLineText()
            }
        }

        binding?.run {
            // The whole-song button shows only when the adapter holds at least one section.
            tvPlayWholeSong.visibility = if ((adapter?.data?.size ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }

    // ========== 页面跳转 ==========

    private fun openEditPage(music: MusicInfo) {
        val bundle = ChangeLyricEditFragment.Arguments.buildArguments(
            materialId,
            material?.imageInfo?.defaultPic,
            music,
            singerId ?: "513singer"
        )
        findNavController().navigateSafely(R.id.action_change_lyric_edit, bundle)
    }

    private fun navigateToPlayPage(playUrl: String?, lyric: String?) {
        val bundle = Bundle().apply {
            // The keys are plain literals, so they must match what the play destination reads.
            putString("KEY_SONG_NAME", material?.title)
            putString("KEY_SONG_PLAY_URL", playUrl)
            putString("KEY_SONG_LYRIC", lyric)
            putString("KEY_SONG_IMAGE_URL", material?.imageInfo?.defaultPic)
        }
        findNavController().navigateSafely(R.id.action_change_lyric_song_play, bundle)
    }

    // ========== UI 辅助方法 ==========

    private fun getVisibleItemHeight(position: Int): Int {
        // Measures how many pixels of the item lie inside the list's on-screen bounds; it returns
        // 0 when there is no binding or no LinearLayoutManager.
        val b = binding ?: return 0
        val layoutManager = b.rvLyric.layoutManager as? LinearLayoutManager ?: return 0

        val recyclerViewRect = Rect()
        b.rvLyric.getGlobalVisibleRect(recyclerViewRect)

        val itemView = layoutManager.findViewByPosition(position)
        val itemRect = Rect()
        itemView?.getGlobalVisibleRect(itemRect)

        val visibleBottom: Int
        val visibleTop: Int
        // If the item reaches past the list's bottom, the visible part runs from the item's top to
        // the list's bottom; otherwise it runs from the list's top to the item's bottom. With the
        // list at 100..1000, an item at 900..1200 gives 1000-900=100, and one at 100..300 gives
        // 300-100=200.
        if (itemRect.bottom >= recyclerViewRect.bottom) {
            visibleBottom = recyclerViewRect.bottom
            visibleTop = itemRect.top
        } else {
            visibleBottom = itemRect.bottom
            visibleTop = recyclerViewRect.top
        }

        return visibleBottom - visibleTop
    }

    /**
     * The left button saves an unpublished draft and leaves; the right button leaves without
     * saving.
     */
    private fun showExitDialog() {
        CustomDialog.Builder(requireContext())
            .setContent(R.string.change_lyric_exit_edit_tips)
            .setButtonLeftText(R.string.change_lyric_save_draft)
            .setButtonRightText(R.string.change_lyric_exit)
            .setOnButtonLeftClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    if (FastClickUtil.isFastClick(v)) return

                    val singerName = material?.singerInfo?.singerName
                    BiDataReportUtil.biDataReportTrace(BiData.id_72,
                        mapOf("ivar1" to (singerId?:""), "svar1" to (material?.id?:0L), "svar2" to "${singerName}-${material?.title}"))
                    saveDraft(false)
                    findNavController().navigateUp()
                    dialog.dismiss()
                }
            })
            .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    if (FastClickUtil.isFastClick(v)) return

                    findNavController().navigateUp()
                    dialog.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun publish() {
        // Publishing needs the whole-song preview to have been made from the current section list;
        // any edit since then changes the value and stops here with a tip.
        val currentListMd5 = changeLyricPlayDelegate.getListMd5(materialDetail?.musicInfo)
        if (materialDetail?.preListenMd5 != currentListMd5) {
            showToast(R.string.change_lyric_publish_pre_listen_tips)
            return
        }

        val singerName = material?.singerInfo?.singerName
        BiDataReportUtil.biDataReportTrace(BiData.id_71,
            mapOf("ivar1" to (singerId?:""), "svar1" to (material?.id?:0L), "svar2" to "${singerName}-${material?.title}"))
        val bundle = Bundle()
        val publishCommonEntity = PublishCommonEntity().apply {
            val preUrl = materialDetail?.preListenUrl ?: ""
            // Qualified to read the fragment's field, because PublishCommonEntity has its own
            // taskId inside this apply block; null or -1 leaves the entity's value unchanged.
            val tid = this@ChangeLyricSongDetailFragment.taskId
            if (tid != null && tid != -1) {
                taskId = tid
            }
            val lyric = materialDetail?.preListenLyric ?: ""
            this.lyric = lyric
            this.singer = singerId
            songName = material?.title ?: ""
            // The file name is the text after the last slash of the preview URL: "x/y/song.mp3"
            // gives "song.mp3", and a URL with no slash gives an empty name.
            filename = if (preUrl.isNotEmpty() && preUrl.contains("/")) {
                preUrl.substring(preUrl.lastIndexOf("/") + 1)
            } else ""
            publishType = 4
            // A missing draft id is sent as the string "-1".
            draftId = this@ChangeLyricSongDetailFragment.draftId?.toString() ?: "-1"
            materialId = material?.id ?: 0L
        }
        bundle.putParcelable("PUBLISH_TYPE", publishCommonEntity)

        val currentDraft = draft
        val currentMaterial = material
        val musicList = materialDetail?.musicInfo

        // 使用共享ViewModel来传递数据
        when {
            currentDraft != null -> {
                changeLyricSharedViewModel.setDraft(currentDraft)
            }
            else -> {
                currentMaterial?.let { material ->
                    val draft = changeLyricViewModel.createDraft(
                        null,
                        material,
                        musicList!!,
                        singerId ?: "513singer",
                        singerStyleConfigId ?: "",
                        false, null, null
                    )
                    changeLyricSharedViewModel.setDraft(draft)
                }
            }
        }

        // findNavControllerOrNull lets the navigation be skipped when no controller is available.
        findNavControllerOrNull()?.navigateSafely(R.id.action_publish_production, bundle)
    }

    private fun setSongName(songName: String?) {
        // Sets the title through the data-binding variable; null becomes an empty string.
        binding?.setSongName(songName ?: "")
    }

    private fun loadBlurBackground(url: String?) {
        binding?.let { binding ->
            Glide.with(this)
                .load(url)
                .transform(
                    GlideBlurTransform2(context, 10, 50),
                    ColorFilterTransformation(ResourceUtils.getColor(R.color.colorPrimary60))
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Attaches a BlurPalette tied to the whole-song button. Returning false
                        // lets Glide still set the drawable on ivBg.
                        binding.ivBg.setPaletteListener(BlurPalette(binding.ivBg, binding.tvPlayWholeSong))
                        return false
                    }
                })
                .into(binding.ivBg)
        }
    }

    private fun saveDraft(isPublished: Boolean) {
        // Does nothing without a section list. An existing draft is updated in place; otherwise a
        // new one is saved from the material. If there is neither, nothing is saved, but the
        // success event is still posted.
        materialDetail?.musicInfo?.let { musicList ->
            val currentDraft = draft
            val currentMaterial = material

            if (currentDraft != null) {
                changeLyricViewModel.updatePublishedDraft(currentDraft, musicList, isPublished)
            } else currentMaterial?.let {
                changeLyricViewModel.saveNewDraft(
                    it, musicList, singerId ?: "513singer",
                    singerStyleConfigId ?: "", isPublished, null, null
                )
            }

            eventViewModel.postEvent("EVENT_SAVE_DRAFT_SUCCESS")
        }
    }

    private fun isPreListenUpToDate(): Boolean {
        // Returns false whenever no section has changed, so an unedited song never counts as
        // previewed; otherwise it compares the cached value with the current list.
        return if (changed_line_number <= 0) false
        else materialDetail?.preListenMd5 == changeLyricPlayDelegate.getListMd5(materialDetail?.musicInfo)
    }

    private fun updateToolbarColorState() {
        // Uses color_white when the preview is current and color_white_30 otherwise.
        binding?.toolbar?.setRightItemTextColor(
            ResourceUtils.getColor(
                if (isPreListenUpToDate()) R.color.color_white else R.color.color_white_30
            )
        )
    }

    private fun updateChangeLineText() {
        // The changed count is recomputed first, because isPreListenUpToDate reads it at the end
        // of this method.
        changed_line_number = changeLyricViewModel.countChangedSectionsInMaterial(materialDetail)

        val builder = SpannableStringBuilder()
        val prefixText = SpannableString("已修改 ")
        //num
        val countText = SpannableString(changed_line_number.toString())
        // Only the number is colored, with color_white_80 when nothing has changed.
        val colorSpan =
            ForegroundColorSpan(if (changed_line_number == 0) ResourceUtils.getColor(R.color.color_white_80) else ResourceUtils.getColor(R.color.color_white))
        countText.setSpan(colorSpan, 0, countText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //行
        val suffixText = SpannableString(" 行")
        builder.append(prefixText).append(countText).append(suffixText)
        binding?.run {
            tvChangeLine.text = builder
            // Visibility follows the total line count, not the changed count: the text is hidden,
            // keeping its space, only when there are no lines at all.
            tvChangeLine.visibility = if (change_line_number <= 0) View.INVISIBLE else View.VISIBLE
        }

        updateToolbarColorState()
    }

    // region 伴生对象

    companion object Factory {
        /**
         * The keys are private, so the three builders below are the only way to make arguments
         * this fragment understands.
         */
        private const val KEY_FROM_TYPE = "KEY_FROM_TYPE"

        private const val KEY_MATERIAL_INFO = "KEY_MATERIAL_INFO"
        private const val KEY_MATERIAL_ID = "KEY_MATERIAL_ID"
        private const val KEY_SINGER_ID = "KEY_SINGER_ID"
        private const val KEY_DRAFT_ID = "KEY_DRAFT_ID"
        private const val KEY_TASK_ID = "KEY_TASK_ID"

        /**
         * Any other value stored under KEY_FROM_TYPE matches no branch in initArguments or
         * onLazyLoad, and nothing loads.
         */
        private const val FROM_TYPE_SEARCH = 0
        private const val FROM_TYPE_DRAFT = 1
        private const val FROM_TYPE_SINGER = 2

        /**
         * Tag for this page's MainPlayer.
         */
        private const val CHANGE_LYRIC_SONG_DETAIL = "change_lyric_song_detail"

        fun createMaterialArgs(material: ChangeLyricMaterial?, singerId: String?): Bundle {
            return Bundle().apply {
                putInt(KEY_FROM_TYPE, FROM_TYPE_SEARCH)
                putParcelable(KEY_MATERIAL_INFO, material)
                putString(KEY_SINGER_ID, singerId)
            }
        }

        /**
         * Null ids and a null task are left out; initArguments then reads the ids as 0 and the
         * task as -1.
         */
        fun createDraftArgs(draftId: Long?, materialId: Long?, singerId: String?, taskId: Int? = null): Bundle {
            return Bundle().apply {
                putInt(KEY_FROM_TYPE, FROM_TYPE_DRAFT)
                materialId?.let { putLong(KEY_MATERIAL_ID, it) }
                draftId?.let { putLong(KEY_DRAFT_ID, it) }

                taskId?.let {
                    putInt(KEY_TASK_ID, it)
                }

                putString(KEY_SINGER_ID, singerId)
            }
        }

        /**
         * The singer entry carries only ids; title, cover and sections come from the material
         * request.
         */
        fun createSingerArgs(materialId: Long?, singerId: String?): Bundle {
            return Bundle().apply {
                putInt(KEY_FROM_TYPE, FROM_TYPE_SINGER)
                materialId?.let { putLong(KEY_MATERIAL_ID, it) }
                putString(KEY_SINGER_ID, singerId)
            }
        }
        // endregion
    }
}

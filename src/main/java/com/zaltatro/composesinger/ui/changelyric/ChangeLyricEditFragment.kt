/*
 * Lets the user rewrite a song's lyric one line at a time, with all edits going into
 * editMusicInfo, a clone of the musicInfo passed in the arguments. initArguments fills the fields,
 * initViews creates the player, view models and play delegate, initData wires the player listener,
 * buttons, text filter and keyboard observer, and onLazyLoad fills the list and opens the first
 * line in the edit box. Switching lines, previewing and saving each validate the box first and
 * then commit its text, with pinyin, into currentSection. Saving, and leaving with a fresh preview
 * but no lyric change, copy preview data and sections from the clone back to musicInfo and publish
 * it through the activity-scoped shared view model.
 */
package com.zaltatro.composesinger.ui.changelyric

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.promeg.pinyinhelper.Pinyin
import com.bumptech.glide.Glide
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentChangeLyricEditBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.changelyric.adapter.ChangeLyricEditAdapter
import com.zaltatro.composesinger.ui.changelyric.delegate.ChangeLyricPlayDelegate
import com.zaltatro.composesinger.ui.edit.musicaltone.PolyphonicRulesLoader
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler
import com.zaltatro.composesinger.utils.CommonSettingPrefs
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.GlideBlurTransform2
import com.zaltatro.composesinger.utils.InputVerifyUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SoftInputUtil
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.viewmodel.ChangeLyricSharedViewModel
import com.zaltatro.composesinger.viewmodel.ChangeLyricViewModel
import com.zaltatro.composesinger.vo.MusicInfo
import com.zaltatro.composesinger.vo.SectionInfo
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.composesinger.widgets.emotion.KeyboardHeightProvider

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 更改歌词 - 编辑歌词页面
 *
 * @property musicInfo  编辑的歌曲信息
 */
class ChangeLyricEditFragment :
    BaseFragment<FragmentChangeLyricEditBinding>() {

    /** 歌曲图片 */
    private var songImageUrl: String? = null

    /** 素材id */
    private var materialId: Long? = null

    /** 演唱id */
    private var singerId: String = "513singer"

    /** 编辑的歌曲播放信息 */
    private var musicInfo: MusicInfo? = null

    /** 编辑中的歌曲信息副本 */
    private var editMusicInfo: MusicInfo? = null

    /**
     * Rows show the clone's SectionInfo objects, so its data order gives the indexes used by
     * moveToNextSection, and its selected position marks the line being edited.
     */
    private val sectionAdapter: ChangeLyricEditAdapter = ChangeLyricEditAdapter()

    /** 更改歌词分享的ViewModel */
    private lateinit var changeLyricSharedViewModel: ChangeLyricSharedViewModel

    /** 歌词编辑页面的ViewModel */
    private lateinit var changeLyricViewModel: ChangeLyricViewModel

    /** 歌词最大长度限制 */
    private var maxLyricLength: Int = 0

    /** 当前展示的分句 */
    private var currentSection: SectionInfo? = null

    /** 播放管理 */
    private lateinit var mainPlayer: MainPlayer

    /**
     * Started in initViews and closed in onDestroyView; reports keyboard height and orientation to
     * the observer set in initData.
     */
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    /**
     * Last known positive keyboard height, seeded from prefs and written back whenever a new
     * positive height differs from it.
     */
    private var keyboardHeight = CommonSettingPrefs.getInstance().getDefaultKeyboardHeight()

    /**
     * Its getSectionMd5 result is compared with preListenMd5 to choose between replaying the
     * stored preview URL and requesting a new synthesis.
     */
    private lateinit var changeLyricPlayDelegate: ChangeLyricPlayDelegate

    override val isSwipeEnabledByDefault = false

    override val isEdgeToEdgeByDefault = false

    private fun isLightNavigationBar() = true

    override val isBackCallbackEnabled = true

    /**
     * Asks for confirmation when hasLyricDifference reports changed lyrics. Otherwise, if the
     * clone's preListenMd5 differs from the original's but equals the clone's section md5, the
     * preview made on this page is copied back and published before navigating up.
     */
    override fun handleBackPressed() {
        if (changeLyricViewModel.hasLyricDifference(editMusicInfo, musicInfo)) {
            showExitDialog()
        } else {
            if (editMusicInfo?.preListenMd5 != musicInfo?.preListenMd5) {
                if (editMusicInfo?.preListenMd5 == changeLyricPlayDelegate.getSectionMd5(editMusicInfo)) {
                    changeLyricViewModel.copyPreListenAndSections(editMusicInfo, musicInfo)
                    changeLyricSharedViewModel.setCurrentMusicInfo(musicInfo!!)
                }
            }
            SoftInputUtil.hideSoftInput(binding?.etChangeLyric)
            findNavController().navigateUp()
        }
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so materialId is null only when the bundle
     * itself is null; a missing singer id falls back to the same default as the field.
     */
    override fun initArguments(bundle: Bundle?) {
        songImageUrl = bundle?.getString(KEY_SONG_IMAGE_URL)
        materialId = bundle?.getLong(KEY_MATERIAL_ID)
        musicInfo = bundle?.getParcelable(KEY_MUSIC_INFO)
        singerId = bundle?.getString(KEY_SINGER_ID) ?: "513singer"
    }

    override fun initListeners() {}

    /**
     * Sets every lateinit field used by the listeners in initData and by onDestroyView; touching
     * them before this runs throws UninitializedPropertyAccessException. The Pinyin setup here is
     * what commitLyricEdit relies on.
     */
    override fun initViews() {
        // 初始化拼音分词器
        Pinyin.init(
            Pinyin.newConfig().with(PolyphonicRulesLoader.getInstance(activity))
        )

        val activity = activity
        keyboardHeightProvider = KeyboardHeightProvider(activity).apply {
            start()
        }
        // The player's tag is also handed to the PlayerListener registered in initData.
        mainPlayer = MainPlayer("change_lyric_edit")
        // 获取ChangeLyricViewModel
        changeLyricViewModel = ViewModelProvider(this).get(ChangeLyricViewModel::class.java)
        // 获取ChangeLyricSharedViewModel
        changeLyricSharedViewModel =
            ViewModelProvider(requireActivity()).get(ChangeLyricSharedViewModel::class.java)
        // Edits, resets and commits act on this clone; musicInfo changes only through
        // copyPreListenAndSections on save or back.
        editMusicInfo = musicInfo?.clone()

        // A null materialId is passed as 0L.
        changeLyricPlayDelegate = ChangeLyricPlayDelegate(
            this,
            mainPlayer,
            materialId ?: 0L
        )
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            applyContentPadding(toolbar)
            setNavigationBarColor(R.color.color_EDEDED)
            rvSection.layoutManager = LinearLayoutManager(context)
            rvSection.adapter = sectionAdapter
            // With no item animator, the notifyItemChanged calls from commitLyricEdit redraw a row
            // without a change animation.
            rvSection.itemAnimator = null

            Glide.with(this@ChangeLyricEditFragment)
                .load(songImageUrl)
                .transform(
                    GlideBlurTransform2(context, 10, 50),
                    ColorFilterTransformation(ResourceUtils.getColor(R.color.colorPrimary60))
                )
                .into(ivBg)

            // Static labels for the three action buttons; the play label and icon are toggled
            // later by setupPlayBtn.
            layoutPlay.ivIcon.setImageResource(R.drawable.icon_change_lyric_listen)
            layoutPlay.tvText.text = ResourceUtils.getString(R.string.play_voice)
            layoutReset.ivIcon.setImageResource(R.drawable.icon_change_lyric_reset)
            layoutReset.tvText.text =
                ResourceUtils.getString(R.string.change_lyric_edit_lyric_reset)
            layoutSave.ivIcon.setImageResource(R.drawable.icon_change_lyric_save)
            layoutSave.tvText.text = ResourceUtils.getString(R.string.save)
        }
    }

    override fun initData() {
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {

            override fun onPlay(curPos: Int, totalTime: Long) {
                super.onPlay(curPos, totalTime)
                // A play event with an empty queue is paused at once; otherwise the button
                // switches to its pause state.
                if (mainPlayer.queue().getQueue2().isEmpty()) {
                    mainPlayer.control().pause2()
                } else {
                    setupPlayBtn(true)
                }
            }

            override fun onPause(curPos: Int, totalTime: Long) {
                super.onPause(curPos, totalTime)
                setupPlayBtn(false)
            }

            override fun onCompletion(curPos: Int, totalTime: Long) {
                super.onCompletion(curPos, totalTime)
                setupPlayBtn(false)
                // Clearing the queue here means a later onPlay with nothing queued is paused by
                // the branch above.
                mainPlayer.queue().clear2()
            }

            override fun onError(curPos: Int, error: Int) {
                super.onError(curPos, error)
                // The toast text depends on connectivity: play_error when the network is
                // available, network_error otherwise.
                GlobalScope.launch(Dispatchers.Main) {
                    val message = ResourceUtils.getString(
                        if (NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) R.string.play_error else R.string.network_error
                    )
                    CustomToast.customToast(this@ChangeLyricEditFragment.context, message, 0)
                }
            }
        })

        binding?.apply {
            // Same path as the system back press, guarded against repeated taps.
            ivClose.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                handleBackPressed()
            }

            // A tap while playing only pauses. Otherwise the input is validated and committed so
            // the clone holds the current text; the stored preview URL is replayed when
            // preListenMd5 still equals the section md5, and in any other case the clone is sent
            // for synthesis with singerId.
            layoutPlay.container.setOnClickListener {
                if (mainPlayer.info().isPlaying2()) {
                    mainPlayer.control().pause2()
                    return@setOnClickListener
                }
                if (!validateLyricInput()) return@setOnClickListener
                commitLyricEdit()
                if (editMusicInfo?.preListenMd5 == changeLyricPlayDelegate.getSectionMd5(
                        editMusicInfo
                    )
                ) {
                    val url = editMusicInfo?.preListenUrl
                    if (url != null) {
                        changeLyricPlayDelegate.playMusic(0, url)
                        return@setOnClickListener
                    }
                }
                editMusicInfo?.let {
                    changeLyricPlayDelegate.synthesizeSingleLyric(it, 0, singerId)
                }
            }

            layoutReset.container.setOnClickListener {
                showResetDialog()
            }

            // Blank or too-short input blocks saving; after committing, preview and sections go
            // from the clone to musicInfo, which is published before leaving.
            layoutSave.container.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                if (!validateLyricInput()) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_73)
                commitLyricEdit()
                changeLyricViewModel.copyPreListenAndSections(editMusicInfo, musicInfo)
                changeLyricSharedViewModel.setCurrentMusicInfo(musicInfo!!)
                SoftInputUtil.hideSoftInput(binding?.etChangeLyric)
                findNavController().navigateUp()
            }

            ivNextLine.setOnClickListener {
                moveToNextSection()
            }

            // Puts the original cnLyric back into the box with the cursor at the end; newCnLyric
            // is not touched until the next commit.
            ivResetSentence.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                etChangeLyric.setText(currentSection?.cnLyric)
                etChangeLyric.setSelection(etChangeLyric.text?.length ?: 0)
            }

            ivClear.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                // Empties the box; afterTextChanged then hides ivClear and resets the counter.
                etChangeLyric.setText("")
            }

            etChangeLyric.apply {
                TextViewCursorStyler.applyCursorDrawable(this)
                addTextChangedListener(object : TextWatcher {

                    override fun beforeTextChanged(
                        text: CharSequence,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    // Keeps only characters matching matchesChinese, at most maxLyricLength of
                    // them. Example: with a limit of 7, input of "ab" followed by 8 Chinese
                    // characters becomes the first 7 Chinese characters.
                    override fun onTextChanged(
                        text: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        val editable = StringBuilder()
                        val textLength = text.length
                        // Tested against the whole text before filtering, so any mixed input
                        // triggers the toast.
                        if (textLength > 0 && !InputVerifyUtil.matchesChinese(text)) showToast("请输入中文")
                        for (i in text.indices) {
                            if (editable.length < maxLyricLength && InputVerifyUtil.matchesChinese(
                                    text[i].toString()
                                )
                            ) {
                                editable.append(text[i])
                            }
                        }
                        // Writing back only when the filtered text differs ends the loop: setText
                        // fires this watcher again, and the second pass finds nothing to remove.
                        if (editable.toString() != text.toString()) {
                            this@apply.setText(editable.toString())
                            //设置新的光标所在位置
                            setSelection(this@apply.text?.length ?: 0)
                        }
                    }

                    // Counter example: a 5-character original with 4 characters typed shows
                    // "(输入4/8)", since the limit is the original length plus 3.
                    override fun afterTextChanged(p0: Editable) {
                        tvOriginalLyric.text =
                            "原词:${(currentSection?.cnLyric ?: "")}(输入${etChangeLyric.text?.length ?: 0}/${maxLyricLength})"
                        ivClear.isVisible = !etChangeLyric.text.isNullOrEmpty()
                    }
                })
                // The Done action or an Enter key-down moves to the next line; returning isEnter
                // consumes only those events.
                setOnEditorActionListener { _, actionId, event ->
                    val isEnter = actionId == EditorInfo.IME_ACTION_DONE ||
                            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                    isEnter.also {
                        if (it) moveToNextSection()
                    }
                }
            }
        }

        // Jumps straight to the tapped row, after the current line passes validation and is
        // committed.
        sectionAdapter.setOnItemClickListener { _, _, position ->
            moveToNextSection(position)
        }

        // Landscape changes are ignored. In portrait, a positive height is stored in prefs when it
        // differs and kept in keyboardHeight, while the spacer always takes the reported height,
        // so a height of 0 collapses it.
        keyboardHeightProvider.setKeyboardHeightObserver { height, orientation ->
            // 横屏时不调整占位高度
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (height > 0) {
                    if (height != keyboardHeight) {
                        CommonSettingPrefs.getInstance().setDefaultKeyboardHeight(height)
                    }
                    keyboardHeight = height
                }
                binding?.apply {
                    val lp = viewSpace.layoutParams
                    lp.height = height
                    viewSpace.layoutParams = lp
                }
            }
        }
    }

    /**
     * toMutableList copies the list but not its SectionInfo elements, so commits to currentSection
     * show in the rows. With no sections, no line is opened and currentSection stays null.
     */
    override fun onLazyLoad() {
        sectionAdapter.setNewInstance(editMusicInfo?.sectionInfos?.toMutableList())
        binding?.etChangeLyric?.requestFocus()
        SoftInputUtil.showSoftInput(binding?.etChangeLyric)
        val sectionInfos = editMusicInfo?.sectionInfos
        if (!sectionInfos.isNullOrEmpty()) {
            setCurrentSection(sectionInfos[0])
        }
    }

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        mainPlayer.setCurrentPlayer(visible)

        if (visible) {
            StatusBarUtils.setLightNavigationBar(activity)
        }
    }

    /**
     * Releases the player, the delegate's polling and the keyboard provider in one place once the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainPlayer.destroy()
        changeLyricPlayDelegate.stopPolling()
        keyboardHeightProvider.close()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_lyric_edit
    }

    /**
     * 设置歌词
     */
    private fun setCurrentSection(section: SectionInfo) {
        // Shows newCnLyric when set, otherwise the original cnLyric.
        currentSection = section
        var lyric = if (
            section.newCnLyric.isNullOrEmpty()
        ) section.cnLyric else section.newCnLyric
        binding?.apply {
            val editText = etChangeLyric
            // Must be set before setText below, because the watcher truncates to this limit; a
            // stale limit from a shorter line would cut the new text. Example: a 6-character line
            // allows 9, an empty one allows 3.
            maxLyricLength = (section.cnLyric?.length ?: 0) + 3

            editText.requestFocus()
            editText.setText(lyric)
            editText.setSelection(lyric?.length ?: 0)
            SoftInputUtil.showSoftInput(editText)
        }
    }


    /**
     * 提交修改的歌词
     * */
    private fun commitLyricEdit() {
        // The section is left untouched only when the text equals the original and isLyricChanged
        // is false; otherwise the text is stored with its pinyin, produced comma-joined and split
        // back into a list.
        val s: String = binding?.etChangeLyric?.text?.toString() ?: ""
        if (!(s == currentSection?.cnLyric && !currentSection!!.isLyricChanged)) {
            currentSection?.newCnLyric = s
            currentSection?.newPyLyric =
                Pinyin.toPinyin(
                    s,
                    ","
                ).split(",")
        }
        // getItemPosition gives an index outside the data when the section is not in the list, and
        // then no row is refreshed.
        sectionAdapter.getItemPosition(currentSection).let {
            if (it in 0 until sectionAdapter.data.size) sectionAdapter.notifyItemChanged(it)
        }
    }

    /**
     * 切换下一句
     */
    private fun moveToNextSection(position: Int? = null) {
        // Without a position it advances cyclically: with 5 sections, index 4 moves to (4 + 1) % 5
        // = 0. Nothing moves when the current section is not in the list.
        if (!validateLyricInput()) return
        commitLyricEdit()
        val originIndex = sectionAdapter.getItemPosition(currentSection)
        if (originIndex in 0 until sectionAdapter.data.size) {
            val index = if (position == null) {
                (originIndex + 1) % sectionAdapter.data.size
            } else {
                position
            }
            val sectionInfo = sectionAdapter.getItem(index)
            sectionAdapter.setSelectedPosition(index)
            // The scroll that follows keeps the selected row up to three rows below the top: index
            // 7 scrolls to 4, index 2 to 0.
            setCurrentSection(sectionInfo)

            (binding?.rvSection?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(if (index > 3) index - 3 else 0, 0)
        }
    }

    /**
     * 编辑框输入内容校验
     */
    private fun validateLyricInput(): Boolean {
        // Rejects empty text and text more than 3 characters shorter than the original: with a
        // 10-character original, 7 passes and 6 fails. The upper limit is enforced by the text
        // watcher instead.
        val inputLength = binding?.etChangeLyric?.text?.length ?: 0
        val originalLength = (currentSection?.cnLyric?.length ?: 0)
        if (inputLength == 0) {
            showToast(R.string.change_lyric_edit_lyric_can_not_be_blank)
            return false
        } else if (inputLength < originalLength - 3) {
            showToast(R.string.change_lyric_edit_lyric_too_less)
            return false
        }
        return true
    }

    /**
     * Confirming leaves without copying the clone back, so its edits are dropped; cancelling only
     * dismisses through ExitDialogCancelListener.
     */
    private fun showExitDialog() {
        CustomDialog.Builder(requireContext())
            .setContent(R.string.change_lyric_exit_edit_section_tips)
            .setButtonLeftText(R.string.change_lyric_exit_edit_section_cancel)
            .setButtonRightText(R.string.change_lyric_exit_edit_section_sure)
            .setOnButtonLeftClickListener(ExitDialogCancelListener())
            .setOnButtonRightClickListener { dialog, v ->
                if (FastClickUtil.isFastClick(v)) return@setOnButtonRightClickListener
                findNavController().navigateUp()
                dialog.dismiss()
            }
            .build()
            .show()
    }

    /**
     * Confirming runs clearNewLyrics on the clone, reselects row 0, redraws every row and reopens
     * the first line, skipping validation of the current input.
     */
    private fun showResetDialog() {
        CustomDialog.Builder(requireContext())
            .setContent(R.string.change_lyric_reset_edit_section_tips)
            .setButtonLeftText(R.string.change_lyric_reset_edit_section_cancel)
            .setButtonRightText(R.string.change_lyric_reset_edit_section_sure)
            .setOnButtonLeftClickListener(ResetDialogCancelListener())
            .setOnButtonRightClickListener { dialog, v ->
                if (FastClickUtil.isFastClick(v)) return@setOnButtonRightClickListener
                changeLyricViewModel.clearNewLyrics(editMusicInfo)
                sectionAdapter.setSelectedPosition(0)
                sectionAdapter.notifyDataSetChanged()
                val sectionInfos = editMusicInfo?.sectionInfos
                if (!sectionInfos.isNullOrEmpty()) {
                    setCurrentSection(sectionInfos[0])
                }
                dialog.dismiss()
            }
            .build()
            .show()
    }

    /**
     * Posts to the main dispatcher so player callbacks can call it; when the binding is already
     * gone, nothing is updated.
     */
    private fun setupPlayBtn(isPlaying: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            binding?.layoutPlay?.apply {
                tvText.text = ResourceUtils.getString(
                    if (isPlaying) R.string.pause_voice else R.string.play_voice
                )
                ivIcon.setImageResource(
                    if (isPlaying) R.drawable.icon_change_lyric_pause else R.drawable.icon_change_lyric_listen
                )
            }
        }
    }

    companion object Arguments {

        private const val KEY_MATERIAL_ID = "KEY_MATERIAL_ID"

        /** 歌曲图片 */
        private const val KEY_SONG_IMAGE_URL = "KEY_SONG_IMAGE_URL"

        /** 歌曲信息 */
        private const val KEY_MUSIC_INFO = "KEY_MUSIC_INFO"

        /** 歌手信息 */
        private const val KEY_SINGER_ID = "KEY_SINGER_ID"

        /**
         * 构建启动参数
         *
         * @property songImageUrl  歌曲图片url
         * @property musicInfo  歌曲播放信息
         */
        fun buildArguments(
            materialId: Long?,
            songImageUrl: String?,
            musicInfo: MusicInfo,
            singerId: String
        ) = Bundle().apply {
            // Left out when null, so the reading side gets 0 from getLong.
            materialId?.let {
                putLong(KEY_MATERIAL_ID, it)
            }
            putString(KEY_SONG_IMAGE_URL, songImageUrl)
            putParcelable(KEY_MUSIC_INFO, musicInfo)
            putString(KEY_SINGER_ID, singerId)
        }
    }

}

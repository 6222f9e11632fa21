/*
 * Ties a note grid (musicalToneView) to accompaniment and lyric view models shared with the
 * activity and to a per-fragment EditViewModel that runs synthesis. Arguments or a recovered draft
 * choose the singer and accompaniment, and initData loads the accompaniment onto the grid.
 * Synthesis has two steps: startSynthetize returns a hash, then requestSynthetizeByHash polls with
 * it; the result observer either finishes through successHandler or starts another round. A
 * non-null synthetizeEntity marks a run in progress. needSynthesize records that the notes, lyrics
 * or accompaniment changed since the last song, so play and publish synthesize first.
 */
package com.zaltatro.composesinger.ui.edit

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.promeg.pinyinhelper.Pinyin
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentEditBinding
import com.zaltatro.composesinger.ui.edit.musicaltone.NoteName
import com.zaltatro.composesinger.ui.edit.musicaltone.PolyphonicRulesLoader
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneInstrument
import com.zaltatro.composesinger.ui.edit.musicaltone.callback.StateCallback
import com.zaltatro.composesinger.ui.edit.musicaltone.callback.ToneCallback
import com.zaltatro.composesinger.ui.edit.musicaltone.sensor.ShakeDetector
import com.zaltatro.composesinger.ui.edit.widget.CloseEditDialog
import com.zaltatro.composesinger.ui.edit.widget.EditMusicalView
import com.zaltatro.composesinger.ui.edit.widget.GuideMusicalToneView
import com.zaltatro.composesinger.ui.edit.widget.ShakeTipsDialog
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.viewmodel.BgmViewModel
import com.zaltatro.composesinger.viewmodel.LyricViewModel
import com.zaltatro.composesinger.viewmodel.EditViewModel
import com.zaltatro.composesinger.vo.AccompanimentDetails
import com.zaltatro.composesinger.vo.DraftEntity
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.SynthetizeEntity
import com.zaltatro.composesinger.vo.model.GuideModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 旋律编辑页：在音格上编辑旋律（钢琴/人声模式、撤销重做、摇一摇），选择伴奏，合成歌曲后试听或发布
 */
class EditFragment : BaseFragment<FragmentEditBinding>(), StateCallback, ToneCallback,
    ShakeDetector.ShakeListener, EditMusicalView.OnEditMusicalClickListener,
    ShakeTipsDialog.OnShakeTipsClickListener {

    /**
     * Kept in the companion, so skipDraftSave is shared by every instance and outlives a single
     * view; onDestroyView sets it back to false.
     */
    companion object {
        /**
         * Set by the publish screen once it has saved the draft itself, so leaving the editor
         * does not save it a second time.
         */
        private var skipDraftSave = false

        @JvmStatic
        fun setSkipDraftSave(skip: Boolean) {
            skipDraftSave = skip
        }
    }

    /**
     * editViewModel is scoped to this fragment, while bgmViewModel and lyricViewModel are scoped
     * to the activity, so choices made on the bgm and lyric screens reach this one through them.
     */
    lateinit var editViewModel: EditViewModel
    private lateinit var bgmViewModel: BgmViewModel
    private lateinit var lyricViewModel: LyricViewModel
    /**
     * Created with the fragment and destroyed in onDestroyView, so it must not be used once the
     * view is gone.
     */
    val player = MainPlayer("edit")
    private var shakeDetector: ShakeDetector? = null

    private var accompaniment: AccompanimentDetails? = null
    private var draft: DraftEntity? = null
    /**
     * Default singer, kept when neither the arguments nor a draft name one.
     */
    private var singer = "513singer"
    private var singerId = ""
    private var singerConfigId = ""
    private var singerName = ""
    private var singerImage = ""
    /**
     * 0 means no accompaniment id; initData loads by id only when it is not 0.
     */
    private var bgmId = 0
    private var productionId: String? = null
    private var taskId = 0

    // 合成状态
    var needSynthesize = true
    /**
     * The hash from startSynthetize; results are polled with it, and toPublish sends it both as
     * the hash and as the file name.
     */
    var synthetizeHash = ""
    var circleProgress = 0
    /**
     * Reset to 0 at each synthesize start, alongside circleProgress, which is set to 10 as the
     * ring's starting point.
     */
    var requestCount = 0
    val maxRequestCount = 20
    /**
     * Non-null only while a synthesis runs; the result observer ignores results while it is null,
     * so stopSynthesize drops late results by clearing it.
     */
    private var synthetizeEntity: SynthetizeEntity? = null
    /**
     * Set when publish is tapped before a synthesis; once a result with status 2 arrives, it is
     * cleared and toPublish runs.
     */
    private var publishAfterSynthesize = false
    /**
     * Holds the latest progress, polling or playback coroutine; cancel() stops whichever is
     * running.
     */
    private var progressJob: Job? = null

    var songName: String? = null
    var videoSavePath: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_edit

    override fun initArguments(arguments: Bundle?) {
        arguments ?: return
        singer = arguments.getString("EDIT_SINGER") ?: singer
        singerId = arguments.getString("EDIT_SINGER_ID") ?: ""
        singerConfigId = arguments.getString("EDIT_SINGER_CONFIG_ID") ?: ""
        singerName = arguments.getString("EDIT_SINGER_NAME") ?: ""
        singerImage = arguments.getString("EDIT_SINGER_IMAGE") ?: ""
        bgmId = arguments.getInt("EDIT_BGM", 0)
        productionId = arguments.getString("PUBLISH_PRODUCTION_ID")
        taskId = arguments.getInt("PUBLISH_TASK_ID", 0)
        // A recovered draft brings its own singer and accompaniment.
        draft = JsonUtils.fromJson(arguments.getString("EDIT_TEMP_DRAFT"), DraftEntity::class.java)
        draft?.let {
            singer = it.singer
            singerId = it.singerId
            singerConfigId = it.singerConfigId
            singerName = it.singerName
            singerImage = it.singerImage
            // The draft keeps bgmId as text; if it does not parse as an Int, such as null or
            // "abc", the id from the arguments stays.
            bgmId = it.bgmId?.toIntOrNull() ?: bgmId
        }
        // containsKey guards the read because getInt returns 0 for a missing key, which would set
        // a real note as the range.
        if (arguments.containsKey("EDIT_F0_MID")) {
            binding?.musicalToneView?.setToneRange(NoteName(arguments.getInt("EDIT_F0_MID")))
        }
    }

    override fun initViews() {
        // 初始化拼音分词器
        Pinyin.init(Pinyin.newConfig().with(PolyphonicRulesLoader.getInstance(activity)))
        editViewModel = ViewModelProvider(this)[EditViewModel::class.java]
        bgmViewModel = ViewModelProvider(requireActivity())[BgmViewModel::class.java]
        lyricViewModel = ViewModelProvider(requireActivity())[LyricViewModel::class.java]
        // The detector is created here but listens only between onResume and onPause.
        shakeDetector = ShakeDetector(activity).also { it.setShakeListener(this) }
        // initViewDelay runs in the lifecycle scope, so it is cancelled along with the fragment.
        lifecycleScope.launch { initViewDelay() }
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        binding?.run {
            musicalToneView.setOnMusicalToneListener(this@EditFragment)
            musicalToneView.setOnUndoRedoListener(this@EditFragment)
            editMusicalView.setOnEditMusicalClickListener(this@EditFragment)
            guideView.setStatusBarHeight(getStatusBarHeight())
            // Both history buttons start disabled: passing true dims them to 0.3 alpha until the
            // grid reports history.
            onFirstStateChanged(true)
            onSecondStateChanged(true)
            ivEditPageReturn.setOnClickListener { showCloseDialog() }
            ivBack.setOnClickListener { showCloseDialog() }
            ivEditPagePre.setOnClickListener { musicalToneView.undo() }
            ivEditPageNext.setOnClickListener { musicalToneView.redo() }
            ivPlay.setOnClickListener {
                // While playing, the grid and the song stop together.
                if (musicalToneView.isPlaying) {
                    // The progress job is cancelled before the grid stops, so no progress update
                    // lands after playStatusUi(false).
                    progressJob?.cancel()
                    musicalToneView.togglePlayback()
                    playStatusUi(false)
                } else {
                    lifecycleScope.launch { play() }
                }
            }
            tvBgm.setOnClickListener {
                // FastClickUtil drops a repeated tap, so the destination is not opened twice.
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                findNavController().navigateSafely(R.id.bgmFragment, Bundle().apply {
                    // The current hash goes along; it is null when no accompaniment is loaded yet.
                    putString("BGM_HASH", accompaniment?.hash)
                })
            }
            ivEditPageLrc.setOnClickListener { toLyricEdit() }
            tvEditSyn.setOnClickListener { synthesize() }
            tvCancel.setOnClickListener {
                // Clearing the run makes the observer ignore any result still on its way.
                stopSynthesize()
                setControlsVisibleFor(true)
            }
            tvEditPublish.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                // Publishing needs a current song: after any change it synthesizes first, and
                // publishAfterSynthesize makes the result observer open publish once status 2
                // arrives.
                if (needSynthesize) {
                    publishAfterSynthesize = true
                    synthesize()
                } else {
                    toPublish()
                }
            }
            switchMode.setOnItemSelectedListener(object :
                com.zaltatro.composesinger.widgets.switchview.OnItemSelectedListener {
                override fun onItemSelected(position: Int, previous: Int) {
                    // Position 1 is the voice mode; every other position, including 0, selects
                    // piano.
                    setPlayMode(if (position == 1) ToneInstrument.PERSON else ToneInstrument.PIANO)
                }

                override fun onItemClick() {}
            })
            // Starts in the idle layout: ring and cancel hidden, synthesize shown, play and
            // publish enabled.
            setControlsVisibleFor(true)
        }
    }

    override fun initData() {
        // A recovered draft takes priority: its accompaniment and notes are drawn directly, and
        // bgmId is not loaded.
        val recovered = draft
        if (recovered != null) {
            // loadAccompaniment also sets needSynthesize, so a recovered draft must be synthesized
            // again before play or publish.
            loadAccompaniment(
                AccompanimentDetails(
                    recovered.speed, recovered.starttime, recovered.sections, recovered.tonics,
                    recovered.root, recovered.timesignature, recovered.note, recovered.hash,
                    recovered.title ?: "", recovered.wavhash
                )
            )
            binding?.musicalToneView?.setOnceForAllMusicalTones(recovered.musicalTones)
            binding?.musicalToneView?.applyGuideState()
        } else if (bgmId != 0) {
            // The loaded details arrive later through the accompanimentDetails observer in
            // initListeners.
            bgmViewModel.loadAccompaniment(bgmId)
        }
    }

    override fun initListeners() {
        bgmViewModel.accompanimentDetails.observe(viewLifecycleOwner) { resource ->
            if (resource.status == Status.SUCCESS && resource.data != null &&
                resource.data.hash != accompaniment?.hash
            ) {
                // Reloading only for a new hash keeps a re-delivered LiveData value, such as after
                // the view is recreated, from resetting the grid and the notes on it.
                loadAccompaniment(resource.data)
                binding?.musicalToneView?.applyGuideState()
            } else if (resource.status == Status.ERROR) {
                // An error only shows a toast; the accompaniment already loaded stays.
                showToast(resource.message ?: "")
            }
        }
        lyricViewModel.lyricContent.observe(viewLifecycleOwner) { lyric ->
            if (!lyric.isNullOrEmpty() && accompaniment != null) {
                // Lyrics apply only once there is an accompaniment; each line of the text becomes
                // one entry on the grid, and the song must be synthesized again.
                binding?.musicalToneView?.setLrc(lyric.split("\n"))
                needSynthesize = true
            }
        }
        editViewModel.synthetizeTask.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // The task reply carries the hash that results are then polled with; a missing
                    // hash is polled as "".
                    synthetizeHash = resource.data?.synthetize_hash ?: ""
                    editViewModel.requestSynthetizeByHash(synthetizeHash)
                }
                Status.ERROR -> {
                    // A failed start restores the idle controls and clears the run, including a
                    // pending publish.
                    setControlsVisibleFor(true)
                    stopSynthesize()
                    showToast(resource.message ?: "合成失败")
                }
                else -> {}
            }
        }
        // Results that arrive while no run is active, such as after cancel or onDestroyView, are
        // ignored.
        editViewModel.synthetizeResult.observe(viewLifecycleOwner) { resource ->
            if (synthetizeEntity == null) return@observe
            when (resource.status) {
                Status.SUCCESS -> {
                    val result = resource.data ?: return@observe
                    // Each result moves the ring to the reported progress before its status is
                    // checked.
                    progressUpdateTask(0, result.progress)
                    // Status 2 ends the run: synthetizeEntity is cleared first so later results
                    // are ignored, then successHandler runs and, if publish was tapped, publish
                    // follows.
                    if (result.status == 2) {
                        synthetizeEntity = null
                        progressJob = lifecycleScope.launch {
                            successHandler(resource)
                            if (publishAfterSynthesize) {
                                publishAfterSynthesize = false
                                toPublish()
                            }
                        }
                    } else {
                        // Any other status hands over to progressLoop in a new coroutine stored as
                        // progressJob.
                        progressJob = lifecycleScope.launch { progressLoop() }
                    }
                }
                // A failed poll goes to timeoutLoop instead of ending the run here.
                Status.ERROR -> progressJob = lifecycleScope.launch { timeoutLoop() }
                else -> {}
            }
        }
    }

    override fun onLazyLoad() {}

    private fun loadAccompaniment(details: AccompanimentDetails) {
        accompaniment = details
        // Any new accompaniment makes the last synthesized song out of date.
        needSynthesize = true
        binding?.run {
            musicalToneView.loadAccompaniment(details)
            tvBpm.text = "${details.speed} BPM"
            // The time signature arrives with "|" between its numbers, so "4|4" shows as "4/4".
            tvTimeSignature.text = details.timesignature.replace("|", "/")
            tvBgm.text = details.title
        }
    }

    private fun setPlayMode(mode: ToneInstrument) {
        val toneView = binding?.musicalToneView ?: return
        // A running playback stops before the mode changes, so it never carries on in the other
        // instrument.
        if (toneView.isPlaying) {
            toneView.togglePlayback()
            playStatusUi(false)
        }
        toneView.setCurrentPlayMode(mode)
    }

    /**
     * 合成歌曲：把音符转成音高列表提交合成任务，之后轮询合成结果
     */
    private fun synthesize() {
        val details = accompaniment ?: return
        val toneView = binding?.musicalToneView ?: return
        // buildPitchModels(0) turns the notes into the pitch list sent for synthesis; toPublish
        // builds the same list again.
        val pitchList = toneView.buildPitchModels(0).toMutableList()
        // With no notes there is nothing to send: a toast asks for a note, and the controls stay
        // as they are.
        if (pitchList.isEmpty()) {
            showToast(R.string.edit_can_click_toast)
            return
        }
        setControlsVisibleFor(false)
        requestCount = 0
        // The ring starts at 10 for both its start and current value, and circleProgress matches
        // it.
        binding?.pbCircle?.startProgress = 10
        binding?.pbCircle?.currentProgress = 10
        circleProgress = 10
        // The entity is stored before the request goes out, so the result observer accepts results
        // for this run.
        synthetizeEntity = SynthetizeEntity(details.hash, pitchList, singer).also {
            editViewModel.startSynthetize(it)
        }
    }

    fun stopSynthesize() {
        synthetizeEntity = null
        publishAfterSynthesize = false
        // The controls are left as they are; callers such as the cancel button and the task error
        // path restore them.
        progressJob?.cancel()
    }

    /**
     * 进度条在轮询阶段最多走到的位置，剩下的由合成进度推进
     */
    fun getCurrentMaxProgress(): Int = 60

    /**
     * 合成时只显示进度与取消按钮，其余操作按钮隐藏
     */
    fun setControlsVisibleFor(visible: Boolean) {
        binding?.run {
            // true is the idle layout: listen panel, cancel and ring hidden, synthesize shown,
            // publish and play enabled; false is the reverse.
            clPreListener.visibility = if (visible) View.GONE else View.VISIBLE
            tvCancel.visibility = if (visible) View.GONE else View.VISIBLE
            pbCircle.visibility = if (visible) View.GONE else View.VISIBLE
            tvEditSyn.visibility = if (visible) View.VISIBLE else View.GONE
            tvEditPublish.isEnabled = visible
            ivPlay.isEnabled = visible
        }
    }

    fun updateProgressUi(time: Int, duration: Int) {
        binding?.progressBar?.run {
            // max is set before progress because ProgressBar clamps progress to the current max.
            max = duration
            progress = time
        }
    }

    /**
     * 人声模式：从音格的位置开始播放合成的歌曲，播放中刷新进度，播完回到开头
     */
    private fun playSong(position: Int) {
        // A changed edit cannot be played: the grid resets to its start, the play button shows
        // stopped, and synthesis starts instead.
        if (needSynthesize) {
            binding?.musicalToneView?.resetPlayback(true)
            playStatusUi(false)
            synthesize()
            return
        }
        player.setCurrentPlayer(true)
        // A stop empties the queue (playStatusUi): the song played last goes in again.
        if (player.queue().getSize2() == 0) {
            player.info().getCurrentSong2()?.let { player.queue().setQueue2(listOf(it)) }
        }
        // Plays the queue's song (the synthesised one first), from the grid's place once it is loaded.
        player.control().play2()
        // Any earlier loop is cancelled first, so two loops never update progress at the same
        // time.
        progressJob?.cancel()
        progressJob = lifecycleScope.launch {
            // After a 200 ms wait, the loop checks every 50 ms until buffering ends, then seeks to
            // the grid's position.
            delay(200)
            while (player.info().isBuffering2()) delay(50)
            player.control().seekTo2(position)
            // Progress is updated every 200 ms; once the player stops playing for any reason,
            // playCompletion runs.
            while (player.info().isPlaying2()) {
                updateProgress(player.info().getCurrentPosition2(), player.info().getDuration2())
                delay(200)
            }
            playCompletion()
        }
    }

    fun showBgmGuide() {
        // The flag is stored after the first showing, so this guide appears once for as long as
        // the prefs keep it.
        if (!AppPrefsBase.getSharedBoolean("GUIDE_SHOW_BGM")) {
            showGuide(getString(R.string.bgm_use), binding?.tvBgm)
            AppPrefsBase.putSharedBoolean("GUIDE_SHOW_BGM", true)
        }
    }

    fun showPublishGuide() {
        // Unlike the bgm guide, this one has no flag and shows on every call.
        showGuide(binding?.tvEditPublish?.text?.toString() ?: "", binding?.tvEditPublish)
    }

    private fun showGuide(text: String, target: View?) {
        target ?: return
        val location = IntArray(2)
        // The target's screen position gives the arrow's rectangle: a 80 by 40 view at (100, 200)
        // gives (100, 200, 180, 240).
        target.getLocationOnScreen(location)
        val rect = RectF(
            location[0].toFloat(), location[1].toFloat(),
            (location[0] + target.width).toFloat(), (location[1] + target.height).toFloat()
        )
        binding?.guideView?.setGuide(
            GuideModel(text, 4, 8, rect, GuideMusicalToneView.GuideArrowDirection.TOP), true
        )
    }

    private fun toLyricEdit() {
        val toneView = binding?.musicalToneView ?: return
        // Without an accompaniment the tap does nothing.
        if (accompaniment == null) return
        val lrc = toneView.lrc
        // The lyric screen gets the current lyric and one maximum length per section; its result
        // comes back through lyricViewModel.
        findNavController().navigateSafely(R.id.lyricEditFragment, Bundle().apply {
            putString("LYRIC_CONTENT", lrc)
            putIntArray("LYRIC_SUBSECTION_CONTENT_MAX_LENGTH", toneView.sectionsLength.toIntArray())
        })
    }

    private fun toPublish() {
        val toneView = binding?.musicalToneView ?: return
        // The draft is saved first, so the edit can be recovered whatever happens on the publish
        // screen.
        saveTempDraft()
        // synthetizeHash serves as both the hash and the file name; songName falls back to the
        // accompaniment title, and draftId is always "-1".
        val entity = PublishCommonEntity(
            synthetizeHash = synthetizeHash,
            singer = singer,
            lyric = toneView.lrcWithPitch,
            filename = synthetizeHash,
            songName = songName ?: accompaniment?.title,
            publishType = 1,
            synthetizeEntity = SynthetizeEntity(accompaniment?.hash ?: "", toneView.buildPitchModels(0).toMutableList(), singer),
            draftId = "-1",
            bgmId = bgmId.toString(),
            taskId = taskId,
            productionId = productionId
        )
        findNavController().navigateSafely(R.id.action_publish_production, Bundle().apply {
            putParcelable("PUBLISH_TYPE", entity)
        })
    }

    /**
     * 把当前编辑（音符、伴奏、歌手）存为临时草稿，下次进入创作页可恢复
     */
    private fun saveTempDraft() {
        // Without an accompaniment or a snapshot nothing is saved, and the draft stored last
        // stays.
        val details = accompaniment ?: return
        val snapshot = binding?.musicalToneView?.snapshotModel ?: return
        val entity = DraftEntity().apply {
            musicalTones = snapshot.musicalTones
            tonicModels = snapshot.tonicModels
            inTonicMap = snapshot.inTonicMap
            speed = details.speed
            starttime = details.starttime
            root = details.root
            note = details.note
            sections = details.sections
            tonics = details.tonics
            hash = details.hash
            wavhash = details.wavhash
            timesignature = details.timesignature
            title = details.title
            bgmId = this@EditFragment.bgmId.toString()
            singer = this@EditFragment.singer
            singerId = this@EditFragment.singerId
            singerConfigId = this@EditFragment.singerConfigId
            singerName = this@EditFragment.singerName
            singerImage = this@EditFragment.singerImage
            updateTime = System.currentTimeMillis()
        }
        // There is one draft slot: each save replaces the previous one.
        AppPrefsBase.putSharedString("EDIT_TEMP_DRAFT", JsonUtils.toJson(entity))
    }

    private fun showCloseDialog() {
        CloseEditDialog(requireContext()).apply {
            setListener(object : CloseEditDialog.OnCloseEditDialogClickListener {
                override fun onCancelEdit() {
                    dismiss()
                }

                override fun onExitEdit() {
                    dismiss()
                    // Exiting saves the draft before navigating up; cancelling only closes the
                    // dialog.
                    if (!skipDraftSave) saveTempDraft()
                    findNavController().navigateUp()
                }
            })
        }.show()
    }

    override fun onPause() {
        super.onPause()
        // The shake sensor listens only while resumed, and any playback on the grid stops too, so
        // nothing plays behind another screen.
        shakeDetector?.unregisterSensor()
        if (binding?.musicalToneView?.isPlaying == true) {
            binding?.musicalToneView?.togglePlayback()
            playStatusUi(false)
        }
    }

    override fun onResume() {
        super.onResume()
        shakeDetector?.registerSensor()
    }

    override fun onDestroyView() {
        // Clears the run so late results are ignored, releases the grid and the player, and resets
        // skipDraftSave for the next editor.
        stopSynthesize()
        binding?.musicalToneView?.release()
        player.destroy()
        skipDraftSave = false
        super.onDestroyView()
    }

    // StateCallback：撤销/重做按钮是否可用（到达历史记录的边界时不可用）
    override fun onFirstStateChanged(visible: Boolean) {
        // The first state drives redo and the second drives undo; true means the history edge is
        // reached, which disables the button and dims it to 0.3.
        binding?.ivEditPageNext?.run {
            isEnabled = !visible
            alpha = if (visible) 0.3f else 1f
        }
    }

    override fun onSecondStateChanged(visible: Boolean) {
        binding?.ivEditPagePre?.run {
            isEnabled = !visible
            alpha = if (visible) 0.3f else 1f
        }
    }

    // ToneCallback
    override fun onRectChanged(rectF: RectF?, flag: Boolean) {
        // A rectangle that comes with flag true becomes the tappable area; anything else hides the
        // edit popup.
        if (flag && rectF != null) {
            binding?.editMusicalView?.setCanClickRectF(rectF)
        } else {
            binding?.editMusicalView?.setShow(false)
        }
    }

    override fun onHeightChanged(height: Int) {
        // 第一个音符落下后，引导结束
        binding?.guideView?.setNeedShowGuide(false)
    }

    override fun onVisibleChanged(show: Boolean) {
        binding?.editMusicalView?.setShow(false)
    }

    override fun onWidthModeChanged(flag: Boolean) {
        playStatusUi(flag)
    }

    override fun onPositionChanged(x: Int, y: Int) {
        // Any change of position on the grid counts as an edit, so the next play or publish
        // synthesizes again; the counter shows x/y.
        needSynthesize = true
        binding?.tvLrcCount?.text = "$x/$y"
    }

    override fun onOffsetChanged(offset: Int) {
        val toneView = binding?.musicalToneView ?: return
        binding?.guideView?.setGuide(
            GuideModel(getString(R.string.edit_can_click_toast), 4, 8, toneView.firstGuideRect,
                GuideMusicalToneView.GuideArrowDirection.TOP), false
        )
    }

    override fun onIndexChanged(index: Int) {
        // The grid's index is the position playSong seeks to once the song has loaded.
        playSong(index)
    }

    // OnEditMusicalClickListener：修改拼音
    override fun editPinyin() {
        binding?.editMusicalView?.setShow(false)
        binding?.musicalToneView?.startEditing()
    }

    // ShakeListener：摇一摇填词
    override fun onShake() {
        // Shakes count only while resumed and with an accompaniment loaded; the dialog answers
        // through onCancelEdit and onExitEdit below.
        if (!isResumed || accompaniment == null) return
        ShakeTipsDialog(requireContext()).also { it.setListener(this) }.show()
    }

    /**
     * These are ShakeTipsDialog's callbacks, not the close dialog's, which has its own listener
     * object; confirming opens the lyric editor and cancelling does nothing.
     */
    override fun onCancelEdit() {}

    override fun onExitEdit() {
        toLyricEdit()
    }
}

/*
 * Plays back a vocal recording with synced lyrics and uploads it as a saved work. initRootView
 * reads the arguments, initViews gets the view models, sets up the lyric view and queues the
 * recording, and initData wires the seek bar, the buttons and a player listener that drives a 50
 * ms progress loop. An upload goes startUpload → authorization observer → uploadFile2 → result
 * parse → setUploadRecord → result observer, and each stage moves the circular bar to 10, 50 and
 * then 100. When the bar's animation ends at 100, the fragment pops back. uploadCancelled is
 * shared by all these callbacks, and each callback checks it before starting the next stage.
 */
package com.zaltatro.composesinger.ui.record

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentUploadRecordBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.model.UploadBssResult
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.TimeUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.BssViewModel
import com.zaltatro.composesinger.viewmodel.UploadViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.RecordSongData
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.UploadRecordEntity
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.framework.lyric.LyricData
import com.zaltatro.framework.lyric.LyricManager
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode
import com.zaltatro.framework.lyric3.mode.StartOffsetMode
import com.zaltatro.sdk.external.base.push.service.util.NetworkUtil
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadRecordFragment : BaseFragment<FragmentUploadRecordBinding>() {
    private lateinit var uploadViewModel: UploadViewModel
    private lateinit var bssViewModel: BssViewModel

    private lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var virtualSingerSharedViewModel: VirtualSingerSharedViewModel
    /**
     * The player listener registered in initData is built with this player's tag.
     */
    private val player = MainPlayer("upload_record_song")
    /**
     * These string fields are filled only by initArguments and fall back to an empty string when
     * the bundle or the song data is missing.
     */
    private var krcPath = ""
    private var recordPath = ""
    private var songName = ""
    private var songId = ""
    private var singerName = ""
    private var albumUrl = ""
    /**
     * Seek target computed from the seek bar percentage while the user drags. It is applied to the
     * player only when the touch is released.
     */
    private var playPosition = 0
    /**
     * Last whole percentage reported by the progress bar animation. onAnimationEnd treats exactly
     * 100 as the signal to leave the page.
     */
    private var uploadProgress = 0
    /**
     * True only when the latest virtual singer data has status 2. A null data value gives false.
     */
    private var virtualSingerReady = false
    /**
     * Upload progress stages. The bar goes to 10 after authorization, 50 after the file upload
     * responds and 100 after the record is saved. It goes to failedProgress, which holds 0, on any
     * failure.
     */
    private val startProgress = 10
    private val midProgress = 50
    private var failedProgress = 0
    private val completeProgress = 100

    /**
     * Set true by the cancel button or by any failure, and reset to false in startUpload.
     * Asynchronous callbacks read it so that a cancelled or failed upload never sends the record
     * request.
     */
    private var uploadCancelled = false
    private var voiceType = 0


    private var lyricData: LyricData? = null
    /**
     * Set true when playback completes and the queue is emptied. While it is true, onLoad and
     * onPlay stop the player and empty the queue again. fillPlayQueue clears it, so a play click
     * reloads the recording normally.
     */
    private var isReLoad = false
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Gates updateProgressAction. Once it is false, the loop stops rescheduling itself.
     */
    private var isPlaying = true

    override fun updateVisibility(isPlaying: Boolean) {
        super.updateVisibility(isPlaying)
        player.setCurrentPlayer(isPlaying)
    }

    /**
     * Any missing value falls back to an empty string, or to 0 for the voice type. It is called
     * from initRootView, before initViews uses the song and singer names.
     */
    override fun initArguments(bundle: Bundle?) {
        val songData = bundle?.getParcelable<RecordSongData>("RECORD_SONG_DATA")
        lyricData = bundle?.getParcelable("RECORD_LYRIC_DATA")
        voiceType = bundle?.getInt("RECORD_VOICE_TYPE", 0) ?: 0

        krcPath = songData?.krcPath ?: ""
        recordPath = songData?.recordPath ?: ""
        singerName = songData?.singerName ?: ""
        albumUrl = songData?.albumUrl ?: ""
        songName = songData?.songName ?: ""
        songId = songData?.songId ?: ""
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_upload_record

    private fun isLightStatusBar(): Boolean {
        return false
    }

    override fun initViews() {
        // The shared view model is scoped to the activity, so the page reached by navigateUp or
        // popBackStack sees showProgress and showLoading. The other view models live only as long
        // as this fragment.
        val activity = requireActivity() as ViewModelStoreOwner
        virtualSingerSharedViewModel = ViewModelProvider(activity).get(VirtualSingerSharedViewModel::class.java)
        virtualSingerViewModel = ViewModelProvider(this).get(VirtualSingerViewModel::class.java)
        bssViewModel = ViewModelProvider(this).get(BssViewModel::class.java)
        uploadViewModel = ViewModelProvider(this).get(UploadViewModel::class.java)
        // Toolbar title in the form singer-song.
        binding?.toolbar?.getCenterText()?.text = """${singerName}-$songName"""
        setupLyric()
        fillPlayQueue()
    }

    /**
     * Builds a one-song queue from recordPath. isReLoad is cleared before queueing so that the
     * resulting onLoad is not discarded as a stale reload.
     */
    private fun fillPlayQueue() {
        val someLists = Song()
        someLists.filePath = recordPath
        isReLoad = false
        player.queue()
            .playList(mutableListOf(someLists), 0, true)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        initArguments(arguments)
    }

    override fun initData() {
        binding?.sbRecord?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Maps the 0–100 seek bar value onto the duration. For example, progress 40
                    // with a duration of 180000 gives 0.4 × 180000 = 72000.
                    playPosition = (progress * 1.00f / 100 * player.info().getDuration2()).roundToInt()
                    Log.e("currentProgress---", playPosition.toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // After seeking, the lyrics and the start-time label read the position back from the
            // player instead of using playPosition.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player.control().seekTo2(playPosition)
                LyricManager.getInstance().refreshPlayTime(player.info().getCurrentPosition2().toLong())
                binding?.tvRecordStartTime?.text =
                    TimeUtil.getConvertResult(player.info().getCurrentPosition2().toLong())
            }
        })

        // Toggles playback. The analytics event carries a pause or play label depending on the
        // branch taken.
        binding?.ivRecordPlay?.setOnClickListener { v: View? ->
            if (player.info().isPlaying2()) {
                BiDataReportUtil.biDataReportTrace(
                    BiData.id_12,
                    mapOf("fo" to "暂停")
                )
                player.control().pause2()
            } else {
                BiDataReportUtil.biDataReportTrace(
                    BiData.id_12,
                    mapOf("fo" to "播放")
                )
                // After completion the queue is emptied, so play2 would have nothing to play. In
                // that case the recording is queued again.
                if (player.queue().getSize2() == 0) {
                    fillPlayQueue()
                } else {
                    player.control().play2()
                }
            }
        }

        binding?.tvRecordUpload?.setOnClickListener { v: View? ->
            BiDataReportUtil.biDataReportTrace(
                BiData.id_11
            )
            startUpload()
        }

        // Only hides the upload layout and sets the flag. The pending callbacks see
        // uploadCancelled and skip their next step.
        binding?.tvCancelUpload?.setOnClickListener { v: View? ->
            toggleUploadLayout(false)
            binding?.pbCircle?.resetProgress()
            uploadCancelled = true
        }

        // Re-record goes back one screen and asks the shared view model to show progress there.
        binding?.tvRecordRecord?.setOnClickListener {
            BiDataReportUtil.biDataReportTrace(BiData.id_28,
                mapOf("fo" to "K歌结果试听页"))
            showConfirmDialog(buttonRightId = R.string.record_record,
                listener = object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, v: View) {
                        dialog.dismiss()
                        findNavController()?.navigateUp()
                        virtualSingerSharedViewModel.showProgress()
                    }

                })
        }
        // Leaving the page keeps ktvProductionFragment on the stack (inclusive false). A
        // successful save removes it instead.
        binding?.toolbar?.setOnLeftItemClick {
            showConfirmDialog(R.string.record_upload_exit_tips, R.string.record_exit, object:OnDialogButtonClickListener{
                override fun onClick(dialog: DialogInterface, v: View) {
                    dialog.dismiss()
                    findNavController()?.popBackStack(R.id.ktvProductionFragment, false)

                }

            })
        }

        player.info().registerListener(object : PlayerListener(player.tag) {
            override fun onLoad(
                msgWhat: Int,
                duration: Long
            ) {
                super.onLoad(msgWhat, duration)
                // A load that arrives while a reload is pending is stopped and the queue is
                // emptied again, so nothing plays until the user presses play.
                if (isReLoad) {
                    player.control().stop2()
                    player.queue().playList(emptyList(), 0, false)
                    isReLoad = false
                }
                isPlaying = true
                // Removing the callback before posting keeps only one progress loop running.
                mainHandler.removeCallbacks(updateProgressAction)
                mainHandler.post(updateProgressAction)
            }

            override fun onCompletion(what: Int, extra: Long) {
                super.onCompletion(what, extra)
                // View and queue updates are moved onto the main dispatcher before they run.
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        // Empty the queue so that the next play click loads the recording again
                        player.control().stop2()
                        isReLoad = true
                        player.queue().playList(emptyList(), 0, false)
                        mainHandler.removeCallbacks(updateProgressAction)
                        binding?.ivRecordPlay?.setImageResource(R.drawable.ic_record_play)
                    }
                }
            }

            // Stopping the loop here freezes the seek bar and lyrics at the paused position.
            override fun onPause(position: Int, length: Long) {
                super.onPause(position, length)
                mainHandler.removeCallbacks(updateProgressAction)
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        binding?.ivRecordPlay?.setImageResource(R.drawable.ic_record_play)
                    }
                }
            }

            override fun onPlay(what: Int, extra: Long) {
                super.onPlay(what, extra)
                // Starts the progress loop when playback begins.
                mainHandler.post(updateProgressAction)
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        binding?.ivRecordPlay?.setImageResource(R.drawable.ic_record_stop)
                        // If playback starts while a reload is pending, it is cancelled and the
                        // play icon is restored.
                        if (isReLoad) {
                            player.control().stop2()
                            player.queue().playList(emptyList(), 0, false)
                            binding?.ivRecordPlay?.setImageResource(R.drawable.ic_record_play)
                        }
                    }
                }

                if (isInterceptPlay()){

                }
            }

            // Stops the progress loop on a player error. The play icon is not changed here.
            override fun onError(what: Int, extra: Int) {
                super.onError(what, extra)
                mainHandler.removeCallbacks(updateProgressAction)
            }

        })
    }

    /**
     * Polls the player every 50 ms while isPlaying is true. For example, a position of 30000 with
     * a duration of 120000 gives 25. A zero duration makes the float division Infinity or NaN,
     * which toInt turns into Int.MAX_VALUE or 0.
     */
    private val updateProgressAction: Runnable = object : Runnable {
        override fun run() {
            if (isPlaying) {
                val currentPosition2 = player.info().getCurrentPosition2()
                val duration2 = player.info().getDuration2()
                val progress = (currentPosition2.toFloat() / duration2 * 100).toInt()
                binding?.sbRecord?.progress = progress
                binding?.tvRecordStartTime?.text = TimeUtil.getConvertResult(currentPosition2.toLong())
                binding?.tvRecordEndTime?.text = TimeUtil.getConvertResult(duration2.toLong())
                LyricManager.getInstance().refreshPlayTime(currentPosition2.toLong())
                mainHandler.postDelayed(this, 50)
            }
        }
    }


    /**
     * Configures the view before registering it with the LyricManager singleton. The upload later
     * reads the lyric data back from that singleton.
     */
    private fun setupLyric() {
        configureLyricView()
        LyricManager.getInstance().addLyricView(binding?.ktvLyricView)
        LyricManager.getInstance().setLyricData(lyricData)
    }

    /**
     * Defaults give the upload-exit tips text with an exit button. Nothing is shown when the
     * fragment has no activity.
     */
    private fun showConfirmDialog(
        contentId: Int = R.string.record_upload_record_tips,
        buttonRightId: Int = R.string.record_exit,
        listener: OnDialogButtonClickListener
    ) {
        activity?.let {
            CustomDialog.Builder(it)
                .setContent(contentId)
                .setButtonLeftText(R.string.record_cancel)
                .setButtonRightText(buttonRightId)
                .setOnButtonRightClickListener(listener)
                .build().show()
        }
    }

    /**
     * Played, highlight and front colors share one value, while unplayed text is white.
     */
    private fun configureLyricView() {
        binding?.ktvLyricView?.setLanguage(LyricDisplayMode.Origin) //设置歌词显示模式
        binding?.ktvLyricView?.setTextSize(DisplayUtils.sp2px(18f).toFloat()) //设置歌词显示大小
        binding?.ktvLyricView?.setPlayedColor(Color.parseColor("#E0B79F"))
        binding?.ktvLyricView?.setHighLightPlayColor(Color.parseColor("#E0B79F")) //设置歌词高亮颜色
        binding?.ktvLyricView?.setPlayFrontColor(Color.parseColor("#E0B79F")) //设置歌词前景色
        binding?.ktvLyricView?.setDefaultMsg(resources.getString(R.string.record_lrc_default_text)) //设置默认显示的歌词
        binding?.ktvLyricView?.setStartOffsetMode(StartOffsetMode.SECOND) //设置歌词的首行开始显示的模式 ：首行文字刚开始唱 ＼ 首行文字正在唱之后；
        binding?.ktvLyricView?.isPlayCellBig = true //设置歌词的正在播放行放大
        binding?.ktvLyricView?.setCanFling(true) //设置歌词是否支持手工滑动
        binding?.ktvLyricView?.setFadeMode(true) //设置歌词是否开启渐变模式
        binding?.ktvLyricView?.setNotPlayColor(Color.parseColor("#ffffff")) //设置歌词未唱之前的文字颜色
    }

    override val isSwipeEnabledByDefault: Boolean
        get() = false

    /**
     * Enabling the back callback routes the system back button to handleBackPressed, which shows
     * the same confirmation as the toolbar.
     */
    override val isBackCallbackEnabled: Boolean
        get() = true

    override fun handleBackPressed() {
        showConfirmDialog(R.string.record_upload_exit_tips, R.string.record_exit, object:OnDialogButtonClickListener{
            override fun onClick(dialog: DialogInterface, v: View) {
                dialog.dismiss()
                findNavController()?.popBackStack(R.id.ktvProductionFragment, false)

            }

        })
    }


    /**
     * With no network, only a toast is shown and no state changes. Otherwise it pauses playback,
     * shows the upload layout and requests authorization. The result arrives in the authorization
     * observer in initListeners.
     */
    private fun startUpload() {
        if (!NetworkUtil.isNetworkConected(activity)) {
            showToast(R.string.network_error)
            return
        }
        uploadCancelled = false
        player.control().pause2()
        toggleUploadLayout()
        bssViewModel.requestAuthorization(0)
    }

    override fun initListeners() {
        bssViewModel.authorization.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    binding?.pbCircle?.setCurrentProgress(startProgress)
                    // Any null along the chain gives an empty string, which the else branch below
                    // handles as a failed save.
                    val authorization = it.data?.data?.authorization?: ""
                    if (authorization.isNotEmpty() && !uploadCancelled) {
                        bssViewModel.uploadFile2(
                            recordPath,
                            authorization,
                            "mp3",
                            object : BssViewModel.UploadCallback {
                                // Network failure: flag the upload as ended and restore the play
                                // layout on the main thread.
                                override fun onFailure(call: Call, e: IOException) {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        withContext(Dispatchers.Main) {
                                            uploadCancelled = true
                                            toggleUploadLayout(false)
                                            showToast(getString(R.string.save_fail))
                                            binding?.pbCircle?.setCurrentProgress(failedProgress)
                                        }
                                    }
                                }

                                // The 50% update is posted to the main thread, while reading and
                                // parsing the body continue on the callback's own thread.
                                override fun onSuccess(call: Call, response: Response) {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        withContext(Dispatchers.Main) {
                                            binding?.pbCircle?.setCurrentProgress(midProgress)
                                        }
                                    }
                                    // A missing body becomes an empty string and is reported as a
                                    // failure.
                                    val response2 = response.body()?.string() ?: ""
                                    if (response2.isNotEmpty()) {
                                        val uploadBssResult: UploadBssResult? = JsonUtils.fromJson(
                                            response2,
                                            UploadBssResult::class.java
                                        )
                                        // Only a result with status 1 and lyrics present in
                                        // LyricManager goes on to the record request. Any other
                                        // result ends the upload as a failure.
                                        if (uploadBssResult != null && uploadBssResult.status == 1 && LyricManager.getInstance().lyricData != null) {
                                            val lyric = LyricManager.getInstance().lyricData
                                            val lyricText = buildLyricText(lyric)
                                            // A missing file name becomes an empty string in the
                                            // entity.
                                            val fileName = uploadBssResult.data?.xbssfilename ?: ""
                                            val entity = UploadRecordEntity(
                                                filename = fileName,
                                                song_name = songName,
                                                lyrics = lyricText,
                                                cover_url = albumUrl,
                                                author = singerName,
                                                song_id = songId,
                                                voice_type = voiceType,
                                                )

                                            GlobalScope.launch(Dispatchers.Main) {
                                                withContext(Dispatchers.Main) {
                                                    // The flag is checked again on the main thread just
                                                    // before the record request, so a cancel made during
                                                    // parsing still stops it.
                                                    if (!uploadCancelled) {
                                                        uploadViewModel.setUploadRecord(entity)
                                                    }
                                                }
                                            }
                                        } else {
                                            onUploadFailed()
                                        }
                                    } else {
                                        onUploadFailed()
                                    }
                                }
                            })
                    } else {
                        // Reached both when authorization is empty and when the user cancelled
                        // before it arrived. Both cases show the save-failed toast.
                        uploadCancelled = true
                        toggleUploadLayout(false)
                        showToast(getString(R.string.save_fail))
                        binding?.pbCircle?.setCurrentProgress(failedProgress)
                    }
                }
                // An authorization error shows the server message but leaves uploadCancelled
                // unchanged.
                Status.ERROR -> {
                    toggleUploadLayout(false)
                    binding?.pbCircle?.setCurrentProgress(failedProgress)
                    showToast(it.message ?: "")
                }
                else -> {}
            }
        })

        // Success only moves the bar to 100. Leaving the page happens later, in onAnimationEnd.
        uploadViewModel.result.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    uploadCancelled = false
                    binding?.pbCircle?.setCurrentProgress(completeProgress)
                }
                Status.ERROR -> {
                    uploadCancelled = true
                    toggleUploadLayout(false)
                    showToast(getString(R.string.save_fail))
                    binding?.pbCircle?.setCurrentProgress(failedProgress)
                }
                else -> {}
            }
        })

        virtualSingerViewModel.virtualSinger.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    virtualSingerReady = it.data?.let { data -> data.status == 2 } ?: false
                }
                else -> {}
            }
        })
        // The bar animates between the set values, so the label counts through the intermediate
        // percentages.
        binding?.pbCircle?.setOnCustomCircleProgressCallback(object :
            CustomCircleProgressBar.OnCustomCircleProgressCallback {
            override fun onAnimationCancel(percentage: Int) {

            }

            override fun onAnimationUpdate(percentage: Float) {
                uploadProgress = percentage.toInt()
                binding?.tvUploadProgress?.text = """保存中${uploadProgress}%"""
            }

            override fun onAnimationEnd(percentage: Int) {
                // Only a completed animation at 100 stops playback, tells the shared view model to
                // load and pops past ktvProductionFragment. Any exception from navigation is
                // printed.
                if (uploadProgress == 100) {
                    player.control().stop2()
                    virtualSingerSharedViewModel.showLoading()
                    try {
                        showToast(getString(R.string.save_success))
                        findNavController()?.popBackStack(R.id.ktvProductionFragment, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })


    }

    /**
     * Called from the upload callback's thread. The work is posted to the main thread, and the
     * guard means only the first failure after a start reports, with no toast once the user has
     * cancelled.
     */
    private fun onUploadFailed() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!uploadCancelled) {
                uploadCancelled = true
                toggleUploadLayout(false)
                showToast(getString(R.string.save_fail))
                binding?.pbCircle?.setCurrentProgress(failedProgress)
            }
        }
    }

    /**
     * Joins each line's words without separators and ends every line with a newline. For example,
     * [["a","b"],["c"]] gives "ab\nc\n", and no lines give an empty string.
     */
    private fun buildLyricText(lyric: LyricData): String {
        val builder = StringBuilder()
        val dataList = lyric.words
        for (i in 0 until dataList.size) {
            val b = StringBuilder()
            for (j in 0 until dataList[i].size) {
                b.append(dataList[i][j])
            }
            builder.append("$b\n")
        }
        val lyricText = builder.toString()
        return lyricText
    }

    /**
     * Stops playback fully and ends the progress loop. onLazyLoad sets isPlaying true again.
     */
    override fun onPause() {
        super.onPause()
        isPlaying = false
        player.control().stop2()
        mainHandler.removeCallbacks(updateProgressAction)
    }

    /**
     * Re-enables progress updates and clears any previous virtual singer result.
     */
    override fun onLazyLoad() {
        isPlaying = true
        virtualSingerViewModel.clearVirtualSinger()
    }

    /**
     * true shows the upload panel and makes the play panel INVISIBLE, so it keeps its space. false
     * shows the play panel and removes the upload panel with GONE.
     */
    private fun toggleUploadLayout(flag: Boolean = true) {
        binding?.clPlay?.visibility = if (!flag) View.VISIBLE else View.INVISIBLE
        binding?.clUpload?.visibility = if (flag) View.VISIBLE else View.GONE
    }

}

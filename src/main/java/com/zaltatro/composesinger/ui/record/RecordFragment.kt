/*
 * Runs one karaoke recording session for the production entity passed in the arguments. First the
 * song's lyrics are searched for, downloaded and saved. Then an accompaniment tracker is
 * requested, with the hash chosen by whether headphones are connected. When the accompaniment
 * download succeeds, a five-second countdown ends in the record permission request, and granting
 * it queues the accompaniment in mainPlayer and starts recordController. Player callbacks start
 * and stop a 50 ms progress loop and mark completion, which lets the finish button go straight to
 * the upload screen. Headset broadcasts, dialogs and lifecycle callbacks share the songId,
 * accompanyPath, countdownSeconds, voiceType and resumeOnShow fields to pause, resume or restart
 * the session.
 */
package com.zaltatro.composesinger.ui.record

import android.Manifest
import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.permissionx.guolindev.callback.RequestCallback
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentRecordBinding
import com.zaltatro.composesinger.viewmodel.KugouSingerViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.receiver.HeadsetPlugReceiver
import com.zaltatro.composesinger.record.AudioRecorder
import com.zaltatro.composesinger.record.RecorderBase
import com.zaltatro.composesinger.ui.findNavControllerOrNull
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.GlideBlurTransform2
import com.zaltatro.composesinger.utils.PermissionsManager
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.encrypt.Base64Util
import com.zaltatro.composesinger.utils.lyric.SongHelper
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.vo.KtvProductionEntity
import com.zaltatro.composesinger.vo.RecordSongData
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.PermissionDialog
import com.zaltatro.framework.lyric.LyricManager
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode
import com.zaltatro.framework.lyric3.mode.StartOffsetMode
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * K歌录音Fragment
 * 提供录音、播放、歌词显示、伴奏下载等功能
 */
class RecordFragment : BaseFragment<FragmentRecordBinding>() {

    // ==================== 常量定义 ====================
    companion object {
        /** 无歌曲标识 */
        private const val NO_SONG_ID: String = "0"
        /** 下载伴奏倒计时秒数 */
        private const val COUNTDOWN_SECONDS: Int = 5
        /** 歌词进度更新间隔(ms) */
        private const val PROGRESS_UPDATE_INTERVAL: Long = 50L
        /** 录音动画时长(ms) */
        private const val RECORD_ANIM_DURATION: Long = 800L
    }

    // ==================== ViewModel ====================
    internal lateinit var kugouSingerViewModel: KugouSingerViewModel
    /**
     * Taken from the activity's ViewModelProvider, so the progressing flag it exposes can be set
     * outside this fragment and still restart the session through the observer in initData.
     */
    private lateinit var virtualSingerSharedViewModel: VirtualSingerSharedViewModel

    // ==================== 数据字段 ====================
    /** 歌词偏移量 */
    private var adjustOffset = 0L
    /** 歌曲播放是否完毕标志 */
    private var playbackCompleted = false
    /** 录音控制器 */
    internal var recordController: AudioRecorder? = null
    /** 作品实体 */
    internal var productionEntity: KtvProductionEntity? = null
    /** 录音页弹窗 */
    private var loadingDialog2: LoadingDialog? = null
    /** 自定义对话框 */
    private var customDialog: CustomDialog? = null
    /** 耳机插拔广播接收器是否已注册 */
    private var receiverRegistered = false
    /** 暂停后是否需要恢复播放和录音 */
    private var resumeOnShow = false
    /** 无歌曲ID标识 */
    private val noSongId = NO_SONG_ID
    /** 歌曲ID */
    private var songId: String = NO_SONG_ID
    /** 歌曲Hash */
    internal var songHash: String = ""
    /** 歌曲名称 */
    private var songName: String = ""
    /** 歌手名称 */
    private var singerName: String = ""
    /** 歌曲封面URL */
    private var coverUrl: String = ""
    /** 伴奏文件路径 */
    private var accompanyPath: String = ""
    /** 主播放器 */
    internal val mainPlayer = MainPlayer("record_song")
    /** 音频输入类型：0 已连接耳机，1 未连接耳机 */
    internal var voiceType: Int = -1

    // ==================== 伴奏下载回调 ====================
    internal val recordCallback = object : RecordCallbacks.RecordCallback {
        // Receives a download stage code. The coroutine moves to the main dispatcher before
        // downloadingStep runs, so the view work happens on the main thread whichever thread
        // reports progress.
        override fun onProgress(type: Int) {
            GlobalScope.launch(Dispatchers.Main) {
                // 主线程更新伴奏下载进度
                downloadingStep(this@RecordFragment, type)
            }
        }

        override fun onSuccess(path: String) {
            // Stored first because queueAccompaniment reads accompanyPath once permission is
            // granted. onDownloadAccompanyClicked also treats a non-empty path as a finished
            // download.
            accompanyPath = path
            GlobalScope.launch(Dispatchers.Default) {
                // downloadSuccessTask runs on the Default dispatcher, off the main thread, and is
                // not awaited before the countdown is posted.
                downloadSuccessTask(this@RecordFragment)
            }
            // The countdown runs from the current value of countdownSeconds, which is only ever
            // set to COUNTDOWN_SECONDS at construction or to 0 by the skip button.
            countdownHandler?.post(countdownRunnable)
        }

        override fun onError(e: Exception) {
        }
    }

    // ==================== 定时器 ====================
    /** 歌词进度更新Handler */
    private var progressHandler = Handler(Looper.getMainLooper())
    /** 倒计时Handler */
    private var countdownHandler = Handler(Looper.getMainLooper())

    /** 歌词进度更新Runnable */
    private val progressRunnable = object : Runnable {
        // Reschedules itself every PROGRESS_UPDATE_INTERVAL while the accompaniment plays. onPlay
        // posts it; onLoad, onPause, onError, onCompletion and onDestroyView remove it.
        override fun run() {
            val current = mainPlayer.info().getCurrentPosition2()
            val duration = mainPlayer.info().getDuration2()
            // For example, current 30000 and duration 120000 give 0.25 * 100 = 25.
            val percent = (current.toFloat() / duration * 100).toInt()
            // percent, current and duration are captured now, so the coroutine works with this
            // tick's values even if it runs after the next tick.
            GlobalScope.launch(Dispatchers.Default) {
                // 切回主线程更新录音进度
                RecordProgressLaunch(this@RecordFragment, percent, current, duration)()
            }
            progressHandler?.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
        }
    }

    /** 下载伴奏倒计时 */
    private var countdownSeconds = COUNTDOWN_SECONDS
    /**
     * Each run shows the remaining seconds and, while the count is above zero, reposts itself one
     * second later and decrements. Starting from 5 it shows 5, 4, 3, 2, 1 and finally 0, about
     * five seconds after the first post, and then requests the record permission.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            binding?.tvDownloadAccompany?.setText("${countdownSeconds}s开始K歌 ")
            if (countdownSeconds > 0) {
                countdownHandler?.postDelayed(this, 1000L)
                countdownSeconds--
            } else {
                // Drops any further queued copy of this runnable, so a second post cannot trigger
                // a second permission request.
                countdownHandler?.removeCallbacks(this)
                // From here on countdownSeconds stays 0, which makes the close button and back
                // press ask for confirmation instead of leaving at once.
                requestRecordPermissions()
            }
        }
    }

    // ==================== 音频设备监听 ====================
    /** 耳机插拔广播接收器 */
    private var headsetReceiver = HeadsetReceiver(HeadsetPlugReceiver.Callback { pluggedIn ->
        onHeadsetPlugged(pluggedIn)
    })

    // ==================== 动画 ====================
    private var recordAnimator: ValueAnimator? = ValueAnimator.ofFloat(1.0f, 0.0f)

    // ==================== BaseFragment抽象方法实现 ====================

    override fun initArguments(arguments: Bundle?) {
        // Without arguments or the key, productionEntity stays null and every value read from it
        // falls back to "" or 0.
        arguments?.let {
            productionEntity = it.getParcelable("TAG_RECORD_PRODUCTION")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_record

    /**
     * The view models are fetched before bindVoiceTypeFromState, which calls into the
     * fragment-scoped view model. recordController must also exist before bindRecordListeners
     * runs, because its null-safe calls would otherwise set no listeners.
     */
    override fun initViews() {
        // 获取ViewModel
        virtualSingerSharedViewModel = ViewModelProvider(requireActivity())[VirtualSingerSharedViewModel::class.java]
        // Scoped to this fragment, so the tracker, lyric search and lyric download LiveData
        // observed in initData belong to this screen alone.
        kugouSingerViewModel = ViewModelProvider(this)[KugouSingerViewModel::class.java]

        // 初始化录音控制器
        recordController = AudioRecorder.create(activity)

        // 绑定音频输入类型
        bindVoiceTypeFromState()

        // 注册耳机插拔监听
        if (!receiverRegistered) {
            // If registration throws, receiverRegistered stays false, so updateVisibility tries
            // again the next time the page becomes visible.
            try {
                registerHeadsetReceiver()
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    /**
     * 注册耳机插拔广播接收器
     */
    private fun registerHeadsetReceiver() {
        // Wired plug, becoming-noisy and Bluetooth headset connection changes all reach
        // headsetReceiver, whose callback hands a plugged flag to onHeadsetPlugged.
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG)
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        activity?.registerReceiver(headsetReceiver, intentFilter)
        // The flag stops initViews and updateVisibility from registering twice. It also lets the
        // unregister paths run only when a registration is in place.
        receiverRegistered = true
    }

    /**
     * 注销耳机插拔广播接收器
     */
    private fun unregisterHeadsetReceiver() {
        // Callers check receiverRegistered first, since unregistering a receiver that is not
        // registered throws IllegalArgumentException on Android.
        activity?.unregisterReceiver(headsetReceiver)
        receiverRegistered = false
    }

    /**
     * 加载作品信息并播放
     */
    private fun loadProductionInfo() {
        // These fields are read later: songHash names the record file, and the others go into
        // RecordSongData for the upload screen.
        songHash = productionEntity?.songHash ?: ""
        coverUrl = productionEntity?.cover ?: ""
        singerName = productionEntity?.singer ?: ""
        songName = productionEntity?.name ?: ""
        // The search text is "singer - name" with spaces. If productionEntity is null, the id
        // argument becomes the text "null" because toString is called on a null value.
        loadSongAndCover(
            "${productionEntity?.singer ?: ""} - ${productionEntity?.name ?: ""}",
            productionEntity?.songHash ?: "",
            productionEntity?.id.toString(),
            productionEntity?.duration ?: 0
        )
    }

    /**
     * 加载歌曲和封面
     */
    private fun loadSongAndCover(name: String, hash: String, id: String, duration: Int) {
        // The loading state is hidden by the observers in initData when a search, tracker or lyric
        // request fails or returns nothing.
        showLoading()
        // The answer arrives through getSearchKrcData in initData. That observer sets songId and
        // starts the lyric download.
        kugouSingerViewModel.searchKrc("no", name, hash, id, duration)

        // 加载封面背景
        activity?.let { act ->
            Glide.with(act)
                .load(productionEntity?.cover ?: "")
                .apply(RequestOptions.bitmapTransform(GlideBlurTransform2(act, 25, 50)))
                .into(binding?.ivRecordBg!!)
        }
    }

    /**
     * The lyric view is registered with the LyricManager singleton here and detached, with the
     * manager released, in onDestroyView.
     */
    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        // 应用内容区域边距
        applyContentPadding(binding?.llContain)

        // 初始化歌词管理器
        LyricManager.getInstance().addLyricView(binding?.ktvLyricView)

        // 设置倒计时最长时间
        binding?.ktvThreePoint?.setMaxCountDownTime(5000L)

        // 配置歌词视图
        configureLyricView()
    }

    /**
     * 配置歌词视图样式
     */
    private fun configureLyricView() {
        // Played, highlighted and front colours share one orange value, while unplayed lines use
        // white (set below).
        binding?.ktvLyricView?.setLanguage(LyricDisplayMode.Origin)
        binding?.ktvLyricView?.setTextSize(DisplayUtils.dip2px(18f).toFloat())
        binding?.ktvLyricView?.setPlayedColor(Color.parseColor("#FF9749"))
        binding?.ktvLyricView?.setHighLightPlayColor(Color.parseColor("#FF9749"))
        binding?.ktvLyricView?.setPlayFrontColor(Color.parseColor("#FF9749"))

        // 设置默认提示文字
        val defaultMsg = if (!NetworkUtils.isNetworkConected(activity)) {
            // The placeholder shown while no lyric is loaded depends on whether the network is
            // reachable at the moment the view is configured.
            resources.getString(R.string.record_lrc_default_network_error_text)
        } else {
            resources.getString(R.string.record_lrc_default_text)
        }
        binding?.ktvLyricView?.setDefaultMsg(defaultMsg)
        binding?.ktvLyricView?.setStartOffsetMode(StartOffsetMode.SECOND)
        binding?.ktvLyricView?.setPlayCellBig(true)
        binding?.ktvLyricView?.setCanFling(true)
        binding?.ktvLyricView?.setFadeMode(true)
        binding?.ktvLyricView?.setNotPlayColor(Color.parseColor("#ffffff"))
    }

    /**
     * Besides the click handlers, this attaches the recorder and player callbacks that drive
     * animation, progress and completion.
     */
    override fun initListeners() {
        // 关闭按钮
        binding?.ivClose?.setOnClickListener { view ->
            onCloseClicked(view)
        }

        // 录音按钮
        binding?.tvRecordRecord?.setOnClickListener { view ->
            onRecordClicked(view)
        }

        // 完成按钮
        binding?.tvRecordFinish?.setOnClickListener { view ->
            onFinishClicked(view)
        }

        // 下载伴奏按钮
        binding?.tvDownloadAccompany?.setOnClickListener { view ->
            onDownloadAccompanyClicked(view)
        }

        // 歌词点击
        binding?.ktvLyricView?.setOnClickListener { view ->
            onLyricClicked(view)
        }

        // 绑定录音监听器
        bindRecordListeners()

        // 绑定播放器监听器
        bindPlayerListener()
    }

    /**
     * 关闭按钮点击处理
     */
    private fun onCloseClicked(view: View) {
        // While the countdown is still above zero (accompaniment not ready or still counting),
        // closing leaves at once. After the count reaches 0 by timeout or skip, the exit dialog
        // asks first.
        if (countdownSeconds > 0) {
            findNavControllerOrNull()?.navigateUp()
            return
        }

        // Confirming dismisses the dialog and navigates up. Cancelling only closes the dialog.
        showExitDialog(
            R.string.record_exit_tips,
            R.string.record_exit,
            onClick = object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    dialog.dismiss()
                    findNavControllerOrNull()?.navigateUp()
                }
            },
            showCancel = true
        )
    }

    /**
     * 录音按钮点击处理
     */
    private fun onRecordClicked(view: View) {
        // 数据上报
        BiDataReportUtil.biDataReportTrace(
            BiData.id_9,
            mapOf(Pair("fo", "录音页"))
        )

        // Re-record confirmation: the recorder and player are stopped, then
        // requestRecordPermissions queues the accompaniment again and prepares and starts a new
        // recording at the same songHash path.
        showExitDialog(
            R.string.record_record_tips,
            R.string.record_record,
            onClick = object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    dialog.dismiss()
                    recordController?.stop()
                    mainPlayer.control().stop2()
                    requestRecordPermissions()
                }
            }
        )
    }

    /**
     * 完成按钮点击处理
     */
    private fun onFinishClicked(view: View) {
        // 数据上报
        BiDataReportUtil.biDataReportTrace(BiData.id_10)

        // An active recording is paused together with the player before anything else, and the tip
        // view is shown as it is for any paused state.
        if (recordController?.isRecording() == true) {
            cancelRecordAnimator()
            recordController?.pause()
            binding?.tvRecordClickTips?.setVisibility(View.VISIBLE)
            mainPlayer.control().pause2()
        }

        // Until onCompletion sets playbackCompleted, finishing only shows a dialog whose dismissal
        // resumes playback and recording. After completion it goes straight to upload.
        if (!playbackCompleted) {
            showFinishDialog()
            return
        }

        navigateToUpload()
    }

    /**
     * 下载伴奏按钮点击处理
     */
    private fun onDownloadAccompanyClicked(view: View) {
        // Skipping only works once onSuccess has stored a path. Setting the count to 0 and
        // removing the pending runnable keeps the countdown from requesting permission a second
        // time.
        if (accompanyPath.isNotEmpty()) {
            countdownSeconds = 0
            countdownHandler?.removeCallbacks(countdownRunnable)
            requestRecordPermissions()

            // 数据上报
            BiDataReportUtil.biDataReportTrace(BiData.id_8)
        }
    }

    /**
     * 歌词点击处理
     */
    private fun onLyricClicked(view: View) {
        // songId still equals noSongId until a lyric search succeeds, so a tap then retries
        // loading the production instead of toggling playback.
        if (songId == noSongId) {
            loadProductionInfo()
            return
        }

        // Tapping the lyrics toggles the session: a running recording is paused with the player,
        // otherwise resumePlayback plays and resumes.
        if (recordController?.isRecording() == true) {
            cancelRecordAnimator()
            recordController?.pause()
            // A paused session is marked with resumeOnShow. restartRecording treats it like an
            // active recording, and onResume clears it and restarts play and recording.
            resumeOnShow = true
            binding?.tvRecordClickTips?.setVisibility(View.VISIBLE)
            mainPlayer.control().pause2()
        } else {
            resumePlayback()
        }
    }

    /**
     * 重新开始录音
     */
    private fun restartRecording() {
        // Acts only for a running or paused session. Otherwise the headset change has done nothing
        // beyond the voiceType change in onHeadsetPlugged.
        if (recordController?.isRecording() == true || resumeOnShow) {
            // An open exit or re-record dialog is closed first, because its action belongs to the
            // session being thrown away.
            customDialog?.let { if (it.isShowing) it.dismiss() }
            recordController?.stop()
            mainPlayer.control().stop2()
            binding?.pbAccompany?.progress = 0

            // 1 有线耳机，2 蓝牙耳机
            val audioType = detectAudioRoute()
            if (audioType == 1 || audioType == 2) {
                showToast(getString(R.string.record_restart_connect_tips))
                voiceType = 0
                // The new tracker result is handled by the getKtvTrackerData observer in initData.
                kugouSingerViewModel.requestKtvTracker(productionEntity?.composeHash ?: songHash)
            } else {
                showToast(getString(R.string.record_restart_disconnect_tips))
                kugouSingerViewModel.requestKtvTracker(productionEntity?.segmentHash ?: songHash)
                voiceType = 1
            }
        }
    }

    /**
     * 跳转到上传页面
     */
    internal fun navigateToUpload() {
        // Unregistering before leaving stops headset events from restarting the session while the
        // upload screen is shown.
        if (receiverRegistered) {
            unregisterHeadsetReceiver()
        }

        // Recorder and player are stopped before the record path is handed to the next screen.
        recordController?.stop()
        mainPlayer.control().stop2()

        val bundle = Bundle()
        // The paths use the same keys as the lyric save in initData (songId) and the recorder path
        // in requestRecordPermissions (songHash), so they name the same files.
        val lyricPath = SongHelper.getLyricFilePath(activity, songId)
        val recordPath = SongHelper.getRecordFilePath(activity, songHash)
        val recordSongData = RecordSongData(
            lyricPath,
            recordPath,
            songName,
            singerName,
            coverUrl,
            productionEntity?.id.toString()
        )

        bundle.putParcelable("RECORD_SONG_DATA", recordSongData)
        // 0 means headphones, 1 means none, and -1 means the route was never detected for this
        // session.
        bundle.putInt("RECORD_VOICE_TYPE", voiceType)
        // Read from the LyricManager singleton now, because onDestroyView releases it later.
        bundle.putParcelable("RECORD_LYRIC_DATA", LyricManager.getInstance().getLyricData())

        findNavController().navigateSafely(R.id.action_upload_record, bundle)
    }

    /**
     * 请求录音权限
     */
    private fun requestRecordPermissions() {
        // Nothing happens when the fragment has no activity.
        activity?.let { act ->
            requestPermission(act, RequestCallback { granted, pendingList, grantedList ->
                if (granted) {
                    queueAccompaniment()
                    setRecordingMode()
                    recordController?.setRecordPath(
                        SongHelper.getRecordFilePath(activity, songHash)
                    )
                    recordController?.prepare()
                    recordController?.start()
                } else {
                    // Refusing the permission ends the screen, since recording cannot go on.
                    findNavControllerOrNull()?.navigateUp()
                }
            })
        }
    }

    /**
     * 显示完成对话框
     */
    private fun showFinishDialog() {
        // Kept in a local rather than customDialog, so dismissDialogs and restartRecording never
        // close it.
        activity?.let { act ->
            val dialog = CustomDialog.Builder(act)
                .setContent(R.string.record_finish_upload_tips)
                .setButtonRightText(R.string.record_keep_record)
                .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, v: View) {
                        dialog.dismiss()
                    }
                })
                .build()

            // Any dismissal, including the only button, resumes playback and recording through
            // resumePlayback.
            dialog.setOnDismissListener { dismissListener ->
                resumePlayback()
            }
            dialog.show()
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        // Hides the pause tip, plays, resumes the recorder and restarts the animation. It is
        // called whether or not anything was paused.
        binding?.tvRecordClickTips?.setVisibility(View.GONE)
        mainPlayer.control().play2()
        recordController?.resume()
        startRecordAnimator()
    }

    /**
     * 隐藏所有弹窗
     */
    private fun dismissDialogs() {
        // Closes both the loading and the custom dialog when shown. onHeadsetPlugged uses it
        // before requesting a new tracker.
        if (loadingDialog2 != null && loadingDialog2!!.isShowing) {
            loadingDialog2?.dismiss()
        }
        if (customDialog != null && customDialog!!.isShowing) {
            customDialog?.dismiss()
        }
    }

    // ==================== 生命周期方法 ====================

    override fun onDestroyView() {
        // Teardown order: the receiver is unregistered (errors ignored), both handler runnables
        // are removed, the lyric view is detached and LyricManager released, then the recorder is
        // stopped and the player paused.
        super.onDestroyView()

        if (receiverRegistered) {
            try {
                activity?.unregisterReceiver(headsetReceiver)
                receiverRegistered = false
            } catch (e: Exception) {
                // 忽略
            }
        }

        // Removing the runnables keeps the countdown from requesting permission and the progress
        // loop from updating views after the view is gone.
        countdownHandler?.removeCallbacks(countdownRunnable)
        progressHandler?.removeCallbacks(progressRunnable)
        LyricManager.getInstance().removeLyricView(binding?.ktvLyricView)
        LyricManager.getInstance().release()
        recordController?.stop()
        mainPlayer.control().pause2()
    }

    /**
     * 显示退出对话框
     */
    private fun showExitDialog(
        messageRes: Int = R.string.record_exit_tips,
        confirmTextRes: Int = R.string.record_exit,
        onClick: OnDialogButtonClickListener,
        showCancel: Boolean = true
    ) {
        // With showCancel there are two buttons and the default cancel behaviour. Without it only
        // the confirm button exists, and back or an outside touch cannot close the dialog. Either
        // way the result is kept in customDialog for restartRecording and dismissDialogs.
        activity?.let { act ->
            if (showCancel) {
                customDialog = CustomDialog.Builder(act)
                    .setContent(messageRes)
                    .setButtonLeftText(R.string.record_cancel)
                    .setButtonRightText(confirmTextRes)
                    .setOnButtonRightClickListener(onClick)
                    .build()
                customDialog?.show()
            } else {
                customDialog = CustomDialog.Builder(act)
                    .setContent(messageRes)
                    .setButtonRightText(confirmTextRes)
                    .setOnButtonRightClickListener(onClick)
                    .build()
                customDialog?.setCanceledOnTouchOutside(false)
                customDialog?.setCancelable(false)
                customDialog?.show()
            }
        }
    }

    /**
     * 绑定录音监听器
     */
    private fun bindRecordListeners() {
        // The animation is cancelled only when pauseCount is exactly 10. Every report is logged
        // with its pause count and duration.
        recordController?.setInfoListener(RecorderBase.OnInfoListener2 { recorder, pauseCount, duration ->
            if (pauseCount == 10) {
                cancelRecordAnimator()
            }
            Log.e("OnInfoListener", "$pauseCount--$duration")
        })

        recordController?.setStartRecordListener { }
        // The prepared callback is the only recorder event besides info reports that acts: it
        // starts the recording animation through onRecordDone.
        recordController?.setPreparedListener { onRecordDone(it) }
        recordController?.setCompletionListener { }
        recordController?.setErrorListener { _, _, _ -> }
    }

    /**
     * 录音准备完成
     */
    private fun onRecordDone(recorder: RecorderBase) {
        startRecordAnimator()
    }

    /**
     * 处理返回键
     */
    override fun handleBackPressed() {
        // Follows the same rule as onCloseClicked, using the dialog's default message and confirm
        // texts.
        if (countdownSeconds > 0) {
            findNavController().navigateUp()
        } else {
            showExitDialog(
                onClick = object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, v: View) {
                        dialog.dismiss()
                        findNavControllerOrNull()?.navigateUp()
                    }
                }
            )
        }
    }

    /**
     * 请求权限，type 为 0 时请求录音权限，否则请求存储权限
     */
    private fun requestPermission(
        activity: FragmentActivity,
        onPermissionResult: RequestCallback,
        type: Int = 0
    ) {
        // Type 0 asks for RECORD_AUDIO and any other value for WRITE_EXTERNAL_STORAGE. The only
        // call in this class uses the default 0.
        val permission = if (type == 0) {
            Manifest.permission.RECORD_AUDIO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        val permissionList = mutableListOf<String>(permission)

        // The explanation dialog is handed to PermissionsManager together with the result
        // callback. Its refuse button navigates up.
        val dialog = PermissionDialog.Builder(activity, permissionList)
            .setTitle(R.string.permission_need_record_title)
            .setContent(if (type == 0) R.string.permission_need_record_tips else R.string.permission_need_record_storage_tips)
            .setDescription(R.string.permission_setting_cancel_tips)
            .setButtonRightText(R.string.permission_to_authorize)
            .setButtonLeftText(R.string.permission_not_authorize)
            .withOnButtonLeftClickListener(object : OnDialogButtonClickListener {
                override fun onClick(dialog: DialogInterface, v: View) {
                    findNavController().navigateUp()
                }
            })
            .build()

        PermissionsManager.requestPermission(activity, permissionList, dialog, onPermissionResult)
    }

    // ==================== 数据加载 ====================

    override fun initData() {
        // 监听作品Tracker加载
        kugouSingerViewModel.getKtvTrackerData().observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                // A non-null tracker result changes the download label to its waiting text and is
                // passed to openTracker. An error only hides the loading state.
                Status.SUCCESS -> {
                    if (result.data != null) {
                        GlobalScope.launch(Dispatchers.Default) {
                            // The observer already runs on the main thread, so this Main block is
                            // queued behind it and the label changes after openTracker has
                            // returned.
                            withContext(Dispatchers.Main) {
                                binding?.tvDownloadAccompany?.setText(R.string.record_wait_download_accompany)
                            }
                        }
                        openTracker(this, result)
                    }
                }
                Status.ERROR -> hideLoading()
                else -> {}
            }
        })

        // 监听搜索歌词加载
        kugouSingerViewModel.getSearchKrcData().observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                // Only the first candidate is used. A null or empty candidate list ends loading
                // without a lyric.
                Status.SUCCESS -> {
                    val krcInfo = result.data
                    val candidates = krcInfo?.candidates
                    if (candidates == null || candidates.isEmpty()) {
                        hideLoading()
                    } else {
                        val accesskey = candidates[0].accesskey ?: ""
                        adjustOffset = candidates[0].adjust.toLong()
                        // This assignment is what moves songId off NO_SONG_ID, which switches
                        // lyric taps and bindVoiceTypeFromState from loading to session control.
                        songId = candidates[0].id ?: ""
                        kugouSingerViewModel.downloadLrc(songId, accesskey)
                    }
                }
                Status.ERROR -> hideLoading()
                else -> {}
            }
        })

        // 监听是否需要重新开始录音
        virtualSingerSharedViewModel.getProgressing().observe(viewLifecycleOwner, Observer { workDoing ->
            if (workDoing == true) {
                // A true flag from the shared view model stops playback and reruns the permission
                // step, which queues the accompaniment and starts a fresh recording.
                mainPlayer.control().stop2()
                requestRecordPermissions()
            }
        })

        // 监听歌词下载完成
        kugouSingerViewModel.getDownloadLrcData().observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                // The content is Base64-decoded on the main thread, and saveLyric writes it on the
                // IO dispatcher to the songId-based path that navigateToUpload later passes on.
                Status.SUCCESS -> {
                    if (result.data != null) {
                        val lyricPath = SongHelper.getLyricFilePath(activity, songId)
                        val lyricData = Base64Util.decode(result.data!!.content)
                        GlobalScope.launch(Dispatchers.IO) {
                            saveLyric(this@RecordFragment, lyricData, lyricPath)
                        }
                    } else {
                        // A success without data also ends loading.
                        hideLoading()
                    }
                }
                Status.ERROR -> hideLoading()
                else -> {}
            }
        })
    }

    // ==================== 懒加载 ====================

    override fun onLazyLoad() {
        // The title joins singer and name with a bare hyphen. The marquee scroll needs the view
        // selected and focusable, as set here.
        binding?.tvTitle?.text = "${productionEntity?.singer ?: ""}-${productionEntity?.name ?: ""}"
        binding?.tvTitle?.isSelected = true
        binding?.tvTitle?.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding?.tvTitle?.isFocusable = true
    }

    /**
     * 根据状态绑定音频输入类型
     */
    private fun bindVoiceTypeFromState() {
        // During initViews songId is still NO_SONG_ID, so the first call only starts the
        // production load. Once a lyric search has set songId, calls request a tracker chosen by
        // audio route.
        if (songId == noSongId) {
            loadProductionInfo()
            return
        }

        // 1 有线耳机，2 蓝牙耳机
        val audioType = detectAudioRoute()
        // Example: with a Bluetooth headset connected, detectAudioRoute returns 2, so voiceType
        // becomes 0 and composeHash is requested.
        if (audioType == 1 || audioType == 2) {
            voiceType = 0
            kugouSingerViewModel.requestKtvTracker(productionEntity?.composeHash ?: songHash)
        } else {
            kugouSingerViewModel.requestKtvTracker(productionEntity?.segmentHash ?: songHash)
            voiceType = 1
        }
    }

    /**
     * 耳机插拔状态变化处理
     */
    private fun onHeadsetPlugged(pluggedIn: Boolean) {
        // Events are ignored while the page is hidden. If headphones arrive before any
        // accompaniment is stored, the tracker is requested again for the new route and open
        // dialogs are closed.
        if (!isPageVisible) return
        if (pluggedIn) {
            if (accompanyPath.isEmpty()) {
                bindVoiceTypeFromState()
                dismissDialogs()
                binding?.tvDownloadAccompany?.setText(R.string.record_wait_download_accompany)
            }
            // When plugged in while voiceType is 1, restartRecording sets voiceType itself from
            // the detected route. For example, a wired headset gives route 1, composeHash and
            // voiceType 0.
            if (voiceType == 1) {
                restartRecording()
                return
            }
            voiceType = 0
        } else {
            // On unplug voiceType becomes 1 before restartRecording, which overwrites it only if a
            // session is running or paused.
            voiceType = 1
        }
        restartRecording()
    }

    // ==================== Fragment可见性回调 ====================

    override fun updateVisibility(visible: Boolean) {
        // mainPlayer is told whether this page is current, and becoming visible re-registers the
        // headset receiver if initViews' attempt failed or it was removed.
        super.updateVisibility(visible)
        mainPlayer.setCurrentPlayer(visible)
        if (visible) {
            StatusBarUtils.setLightStatusBar(activity, isLightStatusBar())
            if (!receiverRegistered) {
                registerHeadsetReceiver()
            }
        }
    }

    /**
     * 绑定播放器监听器
     */
    private fun bindPlayerListener() {
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
            // A new load stops the progress loop. The record progress bar is reset on the main
            // thread, and then loadTask runs on the Default dispatcher.
            override fun onLoad(flag: Int, duration: Long) {
                super.onLoad(flag, duration)
                progressHandler?.removeCallbacks(progressRunnable)
                GlobalScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        binding?.pbRecord?.progress = 0
                    }
                    loadTask(this@RecordFragment)
                }
            }

            // At the end of the accompaniment, player and recorder stop and the queue is replaced
            // with an empty list. playbackCompleted then lets the finish button skip the dialog.
            // The animation is cancelled on the main thread before playbackCompletionTask runs.
            override fun onCompletion(flag: Int, duration: Long) {
                mainPlayer.control().stop2()
                recordController?.stop()
                mainPlayer.queue().playList(ArrayList<Song>(), 0, false)
                progressHandler?.removeCallbacks(progressRunnable)
                playbackCompleted = true
                GlobalScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        cancelRecordAnimator()
                    }
                    playbackCompletionTask(this@RecordFragment)
                }
            }

            // Every play start restarts the progress loop and clears playbackCompleted, so a
            // replay must also complete before finish skips the dialog.
            override fun onPlay(flag: Int, duration: Long) {
                super.onPlay(flag, duration)
                progressHandler?.post(progressRunnable)
                playbackCompleted = false
                if (isInterceptPlay()) {
                }
            }

            override fun onError(type: Int, errorCode: Int) {
                super.onError(type, errorCode)
                progressHandler?.removeCallbacks(progressRunnable)
            }

            override fun onPause(flag: Int, duration: Long) {
                super.onPause(flag, duration)
                progressHandler?.removeCallbacks(progressRunnable)
            }
        })
    }

    /**
     * 将伴奏加入播放队列
     */
    private fun queueAccompaniment() {
        // The accompaniment is played as a one-item queue starting at index 0.
        val song = Song()
        song.setFilePath(accompanyPath)
        mainPlayer.queue().playList(mutableListOf(song), 0, true)
    }

    /**
     * 设置录音模式UI
     */
    private fun setRecordingMode(isRecording: Boolean = true) {
        // One flag swaps the two control groups: recording hides the download progress and button
        // and shows the record button, time and progress. false reverses this.
        binding?.pbAccompany?.visibility = if (isRecording) View.GONE else View.VISIBLE
        binding?.tvDownloadAccompany?.visibility = if (isRecording) View.GONE else View.VISIBLE
        binding?.tvRecordRecord?.visibility = if (isRecording) View.VISIBLE else View.GONE
        binding?.clRecordTime?.visibility = if (isRecording) View.VISIBLE else View.GONE
        binding?.pbRecord?.visibility = if (isRecording) View.VISIBLE else View.GONE
    }

    // ==================== Fragment生命周期 ====================

    override fun onResume() {
        // resumeOnShow is set by onPause when the player was playing, or by a lyric-tap pause. It
        // is cleared before play and recorder resume so a later resume does not repeat them.
        super.onResume()
        if (resumeOnShow) {
            resumeOnShow = false
            mainPlayer.control().play2()
            recordController?.resume()
        }
    }

    /**
     * Only a playing session is paused and marked for resume, so a stopped or never-started
     * session stays as it is.
     */
    override fun onPause() {
        super.onPause()
        if (mainPlayer.info().isPlaying2()) {
            resumeOnShow = true
            mainPlayer.control().pause2()
            recordController?.pause()
        }
    }

    // ==================== 动画 ====================

    /**
     * 开始录音动画
     */
    private fun startRecordAnimator() {
        // The animator runs alpha values from 1 to 0 and back, 800 ms each way, repeating until
        // cancelRecordAnimator. A running animator is cancelled before it is reconfigured.
        if (recordAnimator!!.isRunning) {
            recordAnimator!!.cancel()
        }
        recordAnimator?.repeatMode = ValueAnimator.REVERSE
        recordAnimator?.repeatCount = ValueAnimator.INFINITE
        recordAnimator?.duration = RECORD_ANIM_DURATION
        // Each animation frame starts a Default coroutine that switches to the main dispatcher to
        // apply RecordTipsAlpha with that frame's animator.
        recordAnimator?.addUpdateListener { animation ->
            GlobalScope.launch(Dispatchers.Default) {
                // 切回主线程更新录音动画
                withContext(Dispatchers.Main) {
                    RecordTipsAlpha(this@RecordFragment, animation)()
                }
            }
        }
        recordAnimator?.start()
    }

    /**
     * 取消录音动画
     */
    private fun cancelRecordAnimator() {
        recordAnimator?.cancel()
    }

    /**
     * 检测当前音频路由类型：1 有线耳机，2 蓝牙耳机，-2 未连接
     */
    internal fun detectAudioRoute(): Int {
        // A wired headset is checked first, so it wins when both kinds are connected. Callers
        // compare only against 1 and 2, so -2 leads to the no-headphone branch.
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // 有线耳机连接
        if (audioManager.isWiredHeadsetOn) {
            return 1
        }

        // 蓝牙耳机连接
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter.isEnabled) {
            val a2dpState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
            val headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            val healthState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH)

            // A connected A2DP, HEADSET or HEALTH profile counts as Bluetooth headphones. If none
            // is connected, the value -1 skips the return of 2.
            val connectedState = when {
                a2dpState == BluetoothProfile.STATE_CONNECTED -> a2dpState
                headsetState == BluetoothProfile.STATE_CONNECTED -> headsetState
                healthState == BluetoothProfile.STATE_CONNECTED -> healthState
                else -> -1
            }

            if (connectedState != -1) {
                return 2
            }
        }

        return -2
    }

    /**
     * Passed to StatusBarUtils whenever the page becomes visible.
     */
    private fun isLightStatusBar(): Boolean = false

    override val isBackCallbackEnabled: Boolean = true

    override val isSwipeEnabledByDefault: Boolean = false
}

/*
 * Runs lyric-change synthesis for one song or for a batch, then polls until the result is ready. A
 * synthesize call sets playMode (1 for one song, 2 for a batch) and asks ChangeLyricViewModel to
 * create a task. The task LiveData then shows a loading or progress dialog, stores the returned
 * hash and requests the result. Each failed or unfinished result schedules another request on the
 * main handler 2 seconds later, until pollCount reaches maxPollCount or isStopped reports that the
 * user closed the dialog. A finished single song is stored on its MusicInfo and played at once; a
 * finished batch is reported when the progress animation reaches 100.
 */
package com.zaltatro.composesinger.ui.changelyric.delegate

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.encrypt.MD5Util
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.ChangeLyricViewModel
import com.zaltatro.composesinger.viewmodel.ChangeLyricSharedViewModel
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeResult
import com.zaltatro.composesinger.vo.CreateSynthetizeChangeLyricTaskResult
import com.zaltatro.composesinger.vo.MusicInfo
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.SectionInfo
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.ChangeLyricLoadingDialog
import com.zaltatro.composesinger.widgets.ChangeLyricProgressDialog
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangeLyricPlayDelegate(
    val fragment: BaseFragment<*>,
    val mainPlayer: MainPlayer,
    private val playlistId: Long
) {

    private lateinit var changeLyricViewModel: ChangeLyricViewModel
    private lateinit var sharedViewModel: ChangeLyricSharedViewModel

    private var loadingDialog: ChangeLyricLoadingDialog? = null
    private var progressDialog: ChangeLyricProgressDialog? = null

    /**
     * Hash of the current server task, kept so that pollStatus can request the same task's result
     * again.
     */
    private var synthetizeHash: String? = null
    /**
     * Set only when a result with status 2 arrives; the progress dialog's callback reads it to
     * report batch success.
     */
    private var synthetizeResult: ChangeLyricSynthetizeResult? = null

    interface Listener {
        fun onSynthetizeSuccess(position: Int, result: ChangeLyricSynthetizeResult)
        fun onSynthetizeError(position: Int, message: String?)
    }

    private var listener:Listener? = null

    /**
     * Removes every pending callback on mainHandler, which stops the next scheduled result
     * request; a request already sent still delivers its result.
     */
    fun stopPolling(){
        mainHandler.removeCallbacksAndMessages(null)
    }

    private var position = 0
    private var musicInfo: MusicInfo? = null

    /**
     * Counts result requests for the current task. It is reset to 1 by each new task and raised by
     * each scheduled poll. Polling gives up when a failed or unfinished result arrives with the
     * count at 100, that is after 99 retries spaced 2 seconds apart, about 198 seconds.
     */
    private var pollCount = 1
    private val maxPollCount = 100
    /**
     * 1 for a single song, 2 for a batch; it picks the dialog type, the stop rule in isStopped,
     * and whether success plays audio.
     */
    private var playMode = 1

    private val mainHandler = Handler(Looper.getMainLooper())

    private val pollRunnable = Runnable {
        pollStatus()
    }

    /**
     * 合成多首歌曲
     */
    fun synthesizeMultipleLyrics(musicInfoList: List<MusicInfo>, singerId: String) {
        // position and musicInfo keep their values from any earlier single-song call; batch
        // success is reported by the progress dialog, not by handleResult.
        this.playMode = 2
        changeLyricViewModel.synthesizeSongTypeTwo(
            playlistId,
            musicInfoList,
            singerId
        )
    }

    /**
     * 合成语音
     */
    fun synthesizeSingleLyric(musicInfo: MusicInfo, position: Int, singerId: String) {
        // Kept so that handleResult can fill in the preview fields and start playback at this
        // position when the task finishes.
        this.position = position
        this.musicInfo = musicInfo
        this.playMode = 1
        changeLyricViewModel.synthesizeSong(
            playlistId,
            listOf(musicInfo),
            singerId
        )
    }

    private fun initViewModels() {
        changeLyricViewModel = fragment.run {
            // The fragment-scoped model carries the synthesis LiveData observed below; the shared
            // model is scoped to the activity and is only fetched here.
            ViewModelProvider(fragment).get(ChangeLyricViewModel::class.java)
        }
        sharedViewModel = ViewModelProvider(fragment.requireActivity())
            .get(ChangeLyricSharedViewModel::class.java)
    }

    private fun observeViewModels() {
        changeLyricViewModel.apply {

            // viewLifecycleOwner exists only while the fragment has a view, so the delegate must
            // be built after the view is created, and its observers stop with the view.
            synthesizeTask.observe(fragment.viewLifecycleOwner) {
                onSynthetizeTaskResult(this, it)
            }

            synthesizeResult.observe(fragment.viewLifecycleOwner) {
                onSynthetizeResult(it)
            }
        }
    }

    //轮训后台合成任务的状态，轮训100次后还未成功通知用户失败
    private fun pollStatus() {
        // The count is raised before the request, so the limit checks in the result handlers see
        // the number of requests sent.
        pollCount++
        synthetizeHash?.apply {
            changeLyricViewModel.requestSynthesizeResult(this)
        }
    }

    private fun onSynthetizeTaskResult(
        viewModel: ChangeLyricViewModel,
        resource: Resource<*>
    ) {
        when (resource.status) {
            Status.LOADING -> {
                // A new task clears any earlier cancel and restarts the poll count.
                cancelled.set(false)
                pollCount = 1
                if (playMode == 1) {
                    showLoadingDialog()
                } else {
                    showProgressDialog()
                }
            }

            Status.SUCCESS -> {
                // Ignores a task that finished after the user closed or cancelled its dialog.
                if (isStopped()) return
                val data = resource.data as CreateSynthetizeChangeLyricTaskResult?
                synthetizeHash = data?.synthetizeHash
                synthetizeHash?.apply {
                    viewModel.requestSynthesizeResult(synthetizeHash!!)
                }
            }

            Status.ERROR -> {
                if (isStopped()) return
                dismissLoadingDialog()
                dismissProgressDialog()
                fragment.showToast(resource.message ?: "")
                // The first argument here is playMode (1 or 2), as it is in every
                // onSynthetizeError and onSynthetizeSuccess call in this class.
                listener?.onSynthetizeError(playMode, resource.message)
            }
        }
    }

    private fun onSynthetizeResult(
        resource: Resource<ChangeLyricSynthetizeResult>
    ) {
        when (resource.status) {
            Status.SUCCESS -> {
                if (isStopped()) return
                handleResult(resource.data)
            }

            Status.ERROR -> {
                if (isStopped()) return
                // An error while fetching the result is treated as "not ready yet" and retried
                // like an unfinished task.
                if (pollCount < maxPollCount) {
                    schedulePoll()
                } else {
                    dismissLoadingDialog()
                    dismissProgressDialog()
                    // A generic unknown-error message is replaced by the synthesis-failed text;
                    // any other server message is shown as it is.
                    fragment.showToast(
                        if (resource.message == ResourceUtils.getString(R.string.unknown_error)) ResourceUtils.getString(
                            R.string.change_lyric_synthetize_failed
                        ) else resource.message ?: ""
                    )
                    listener?.onSynthetizeError(playMode, ResourceUtils.getString(
                        R.string.change_lyric_synthetize_failed
                    ))
                }
            }

            Status.LOADING -> {}
        }
    }

    private fun handleResult(j: ChangeLyricSynthetizeResult?) {
        // A success carrying no data is handled the same way as an unfinished task.
        if (j == null) {
            if (isStopped()) return
            if (pollCount < maxPollCount) {
                schedulePoll()
            } else {
                dismissLoadingDialog()
                dismissProgressDialog()
                fragment.showToast(R.string.change_lyric_synthetize_failed)
                listener?.onSynthetizeError(playMode, ResourceUtils.getString(
                    R.string.change_lyric_synthetize_failed
                ))
            }
            return
        }
        when (j.status) {
            //合成成功
            2 -> {
                if (isStopped()) return
                synthetizeResult = j
                dismissLoadingDialog()
                // For a batch this drives the bar to 100, and the dialog's animation callback then
                // reports success with synthetizeResult.
                progressDialog?.currentProgress = 100
                if (playMode == 1) {
                    musicInfo?.preListenMd5 = getSectionMd5(musicInfo)
                    musicInfo?.preListenUrl = j.synthetizeUrl

                    j.synthetizeUrl?.apply {
                        playMusic(position, this)
                    }
                    listener?.onSynthetizeSuccess(playMode, j)
                }
            }

            //合成未完成或失败
            else -> {
                if (isStopped()) return
                if (pollCount < maxPollCount) {
                    schedulePoll()
                } else {
                    dismissLoadingDialog()
                    dismissProgressDialog()
                    fragment.showToast(R.string.change_lyric_synthetize_failed)
                    listener?.onSynthetizeError(playMode, ResourceUtils.getString(
                        R.string.change_lyric_synthetize_failed
                    ))
                }
            }
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ChangeLyricLoadingDialog(fragment.requireContext()).apply {
                // Closing the loading dialog in any way drops the pending poll; isStopped then
                // treats the single-song task as stopped, so late results are ignored.
                setOnDismissListener {
                    onLoadingDismiss(it)
                }
            }
        }
        loadingDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }

    private fun onLoadingDismiss(it: DialogInterface?) {
        mainHandler.removeCallbacks(pollRunnable)
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ChangeLyricProgressDialog(fragment.requireContext()).apply {

                // Cancel sets the flag that isStopped checks for batches, drops the pending poll,
                // and clears the bar before closing.
                setOnCancelClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(dialog: DialogInterface, view: View) {
                        cancelled.set(true)
                        mainHandler.removeCallbacks(pollRunnable)
                        progressDialog?.resetProgress()
                        dialog.dismiss()
                    }
                })
            }
            progressDialog?.apply {

                // Registered only when the dialog is first created. schedulePoll never raises
                // progress past 99, so reaching 100 comes from handleResult.
                setOnCustomCircleProgressCallback(object : CustomCircleProgressBar.OnCustomCircleProgressCallback {
                    override fun onAnimationUpdate(progress: Float) {
                        if (isStopped()) return
                        val result = synthetizeResult
                        //进度到100时通知合成成功
                        if (progress == 100F && result != null) {
                            listener?.onSynthetizeSuccess(playMode, result)
                        }
                    }

                    override fun onAnimationEnd(duration: Int) {

                    }

                    override fun onAnimationCancel(duration: Int) {

                    }
                })
            }
        }
        // The bar is reset before every show, so a reused dialog does not start from the previous
        // task's value.
        progressDialog?.resetProgress()
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Set by the progress dialog's cancel button and cleared when a new task starts loading.
     */
    private var cancelled = AtomicBoolean(false)

    /**
     * Runs after the property initializers above it, so mainHandler, pollRunnable and cancelled
     * already exist when the observers are attached.
     */
    init {
        initViewModels()
        observeViewModels()
    }

    private fun isStopped(): Boolean {
        // Batch mode stops on the cancel flag. Single mode stops once its loading dialog exists
        // but is not showing, which includes the dismiss done on success or failure.
        return (playMode == 2 && cancelled.get()) || (playMode == 1 && loadingDialog != null && !loadingDialog!!.isShowing)
    }

    private fun schedulePoll() {
        if (isStopped()) {
            return
        }
        // Example of batch progress: from 0 it rises by 10 per poll up to 80, then by half the
        // remaining gap with integer division, 80→90→95→97→98→99, and it stays at 99 until the
        // result arrives.
        if (playMode == 2) {
            val current = progressDialog?.currentProgress ?: 0
            if (current < 80) {
                progressDialog?.currentProgress = current + 10
            } else if (current < 99) {
                progressDialog?.currentProgress = current + (100 - current) / 2
            }
        }
        // Each poll reposts the same runnable, so removeCallbacks(pollRunnable) cancels the one
        // pending poll.
        mainHandler.postDelayed(pollRunnable, 2000)
    }

    fun setListener(t: Listener){
        this.listener = t
    }

    /**
     * Hashes the string form of the section list; a null info and null sections both hash the
     * empty string and so give the same value.
     */
    fun getSectionMd5(info: MusicInfo?): String {
        var sectionText = ""
        info?.apply {
            if (sectionInfos != null) {
                sectionText = sectionInfos.toString()
            }
        }
        return MD5Util.getMd5(sectionText)
    }

    /**
     * Gathers the sections of every item, in list order, into one list before hashing, so a
     * different order gives a different hash; items without sections add nothing.
     */
    fun getListMd5(list: List<MusicInfo>?): String {
        val sectionInfos = arrayListOf<SectionInfo>()
        list?.forEach { musicInfo ->
            musicInfo.sectionInfos?.apply {
                sectionInfos.addAll(this)
            }
        }
        return MD5Util.getMd5(sectionInfos.toString())
    }

    fun playMusic(position: Int, url: String) {
        // Stops playback, then after 200 ms on a GlobalScope coroutine queues position + 1 entries
        // of the same URL and starts at index position. Example: position 2 builds three copies
        // and plays the third.
        mainPlayer.control().stop2()
        GlobalScope.launch {
            delay(200)
            val songs = arrayListOf<Song>()
            for (i in 0..position) {
                songs.add(Song(url))
            }
            mainPlayer.queue().playList(songs, position, true)
        }
    }

}

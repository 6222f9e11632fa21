/*
 * Runs the play page for a finished one-key song task read from the arguments. The lyrics go to
 * the shared LyricManager and the song url is queued on a page-owned MainPlayer. Player callbacks
 * launch coroutine helpers and post the progress runnable on the main handler. Buttons play or
 * pause, seek, share to a platform, open publishing, or compose a lyric video while showing its
 * progress. onDestroyView undoes this setup, and without a task entity the share, publish and
 * download actions do nothing.
 */
package com.zaltatro.composesinger.ui.writesong

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.navigation.fragment.findNavController
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteSongPlayBinding
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ShareUtil
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoListener
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoManager
import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr
import com.zaltatro.composesinger.utils.lyric.LrcEntry
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.framework.lyric.LyricManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Plays the song a one-key task made, with its lyrics; saves it as a lyric video, shares the
 * task's link and opens publishing (publish type 3).
 */
class OneKeyWriteSongPlayFragment : BaseFragment<FragmentOneKeyWriteSongPlayBinding>() {
    /**
     * Null when the arguments lack the entity or hold another type, in which case most actions
     * return early.
     */
    var taskEntity: OneKeyWriteSongTaskStatusEntity? = null
    private var productionId = ""
    lateinit var player: MainPlayer
    /**
     * Bound to the main looper, so progressRunnable runs on the UI thread. The same handler is
     * cleared in onDestroyView.
     */
    val handler = Handler(Looper.getMainLooper())
    val progressRunnable = SongProgressRunnable(this)
    /**
     * True only between the start and the end of a drag on the seek bar.
     */
    var isUserSeeking = false
    var popupWindow: PopupWindow? = null

    override fun getLayoutId(): Int = R.layout.fragment_one_key_write_song_play

    override fun initArguments(arguments: Bundle?) {
        // The as? cast means a wrong type leaves the entity null instead of throwing.
        taskEntity = arguments?.getSerializable("ONE_KEY_WRITE_SONG_ENTITY") as? OneKeyWriteSongTaskStatusEntity
        productionId = arguments?.getString("PUBLISH_PRODUCTION_ID", "").orEmpty()
    }

    override fun initViews() {
        player = MainPlayer("one_key_write_song_play")
        // The page's player is the current one, or PlayerListener pauses it as soon as it plays.
        player.setCurrentPlayer(true)
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        binding?.toolbar?.setCenterText(taskEntity?.nickname ?: "")
        taskEntity?.lyric?.let { lyric ->
            LyricManager.getInstance().addLyricView(binding?.ktvLyricView)
            LyricManager.getInstance().setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc(lyric)))
        }
        // Without a song url nothing is queued and the page only shows the lyrics.
        taskEntity?.synthesizeUrl?.url?.let {
            player.queue().playList(mutableListOf(Song(it)), 0, true)
        }
        // runSuspend is a suspend call, so it runs inside a coroutine launched on the main
        // dispatcher.
        GlobalScope.launch(Dispatchers.Main) { OneKeyPublishPopupTask(this@OneKeyWriteSongPlayFragment).runSuspend() }
    }

    override fun initData() {
        player.info().registerListener(object : PlayerListener(player.tag) {
            override fun onPlay(token: Int, time: Long) {
                // Launched with no dispatcher in GlobalScope, so it runs on Dispatchers.Default.
                // Each onPlay also posts the progress runnable again.
                GlobalScope.launch { OnPlayCoroutine(this@OneKeyWriteSongPlayFragment)() }
                handler.post(progressRunnable)
            }

            override fun onPause(token: Int, time: Long) {
                GlobalScope.launch { OnPauseCoroutine(this@OneKeyWriteSongPlayFragment)() }
            }

            override fun onCompletion(resId: Int, totalTime: Long) {
                GlobalScope.launch { OnCompletionCoroutine(this@OneKeyWriteSongPlayFragment)() }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        binding?.run {
            toolbar.setOnLeftItemClick { findNavController().navigateUp() }
            ivOneKeySongPlay.setOnClickListener {
                // The choice between pause and play is based on the player's playing flag at the
                // moment of the click.
                if (isPlaying()) player.control().pause2() else player.control().play2()
            }
            sbOneKeySongPlay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    isUserSeeking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isUserSeeking = false
                    // The bar is read as a percentage of duration2, multiplied before dividing.
                    // For example, progress 40 with a duration of 180000 seeks to 72000.
                    player.control().seekTo2((player.info().duration2 * seekBar.progress / 100).toInt())
                }
            })
            // The fast-click guard keeps a double tap from opening publishing twice or starting
            // two video jobs.
            ivOneKeyPublish.setOnClickListener { if (!FastClickUtil.isFastClick(it)) toPublish() }
            ivOneKeyMore.setOnClickListener { if (!FastClickUtil.isFastClick(it)) downloadVideo() }
            ivOneKeyWechat.setOnClickListener { share("Wechat") }
            ivOneKeyMoment.setOnClickListener { share("WechatMoments") }
            ivOneKeyQq.setOnClickListener { share("QQ") }
        }
    }

    override fun onLazyLoad() {
    }

    fun isPlaying(): Boolean = player.info().isPlaying2

    /**
     * Replays a touch on a view under the tips popup, so the tap that closes the popup still
     * reaches the button. Views outside the touch point are left alone.
     */
    fun handleTouchOnView(view: View?, event: MotionEvent) {
        view ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // rawX and rawY are screen coordinates, compared with the view's on-screen box, edges
        // included. A 200x80 view at (100, 500) accepts raw (150, 520).
        if (event.rawX < location[0] || event.rawX > location[0] + view.width ||
            event.rawY < location[1] || event.rawY > location[1] + view.height
        ) return
        val now = SystemClock.uptimeMillis()
        // The copy keeps the action but uses fresh timestamps and local coordinates, so (150, 520)
        // becomes (50, 20). It is recycled because obtain takes events from a pool.
        val copy = MotionEvent.obtain(now, now, event.action, event.rawX - location[0], event.rawY - location[1], 0)
        view.dispatchTouchEvent(copy)
        copy.recycle()
    }

    private fun share(platform: String) {
        // Missing text fields are shared as empty strings, and the song url may be null.
        val entity = taskEntity ?: return
        // Type 3 is the one-key creation link and text.
        ShareUtil.shareLink(
            entity.nickname ?: "",
            ShareUtil.getShareUrl(3, entity.content_id ?: ""),
            ShareUtil.getShareContent(3),
            ShareUtil.getShareOneClickGetMoreImage(entity.singer ?: ""),
            platform,
            entity.synthesizeUrl?.url
        )
    }

    private fun toPublish() {
        val entity = taskEntity ?: return
        val publishEntity = PublishCommonEntity().also {
            it.lyric = entity.lyric
            it.songName = entity.nickname
            it.singer = entity.singer
            it.synthetizeHash = entity.synthetizeHash
            it.taskId = entity.taskId
            it.productionId = productionId
            it.filename = entity.filename
            it.publishType = 3
        }
        val bundle = Bundle()
        // The whole publish entity travels under the PUBLISH_TYPE key.
        bundle.putParcelable("PUBLISH_TYPE", publishEntity)
        findNavController().navigateSafely(R.id.action_publish_production, bundle)
    }

    private fun downloadVideo() {
        val entity = taskEntity ?: return
        // The progress panel is shown before composing starts, and onSuccess and onCancel hide it
        // again.
        binding?.clDownloadProgress?.visibility = View.VISIBLE
        CompoundVideoManager.get().compoundVideo(
            requireActivity(), entity.nickname ?: "", entity.synthesizeUrl?.url ?: "",
            entity.singer ?: "513singer", entity.lyric ?: "",
            object : CompoundVideoListener {
                override fun onSuccess() {
                    // View changes are launched on Dispatchers.Main, so they run on the UI thread
                    // whatever thread calls back.
                    GlobalScope.launch(Dispatchers.Main) {
                        binding?.clDownloadProgress?.visibility = View.GONE
                        DownloadSuccessCoroutine(this@OneKeyWriteSongPlayFragment)()
                    }
                }

                override fun onFail(msg: String?) {
                    GlobalScope.launch(Dispatchers.Main) { DownloadFailedCoroutine(this@OneKeyWriteSongPlayFragment)() }
                }

                override fun onCancel() {
                    GlobalScope.launch(Dispatchers.Main) { binding?.clDownloadProgress?.visibility = View.GONE }
                }

                override fun updateProgress(type: Int, progress: Int) {
                    // Each progress update launches a helper with its type and value on
                    // GlobalScope's default dispatcher.
                    GlobalScope.launch { UpdateProgressCoroutine(type, progress, this@OneKeyWriteSongPlayFragment)() }
                }
            })
    }

    override fun onDestroyView() {
        // The runnable is removed first so it cannot run after the view is gone. The popup and the
        // player are handled next, and super runs last.
        handler.removeCallbacks(progressRunnable)
        popupWindow?.dismiss()
        player.control().stop2()
        super.onDestroyView()
    }
}

/*
 * Binds a progress image view to a MainPlayer. A click pauses the player, resumes it, or starts
 * the stored song, and player callbacks drive a main-thread loop that redraws the view's status
 * and percentage. Each callback routes into updateVoicePlay. While playing, that method reposts
 * itself through the handler every 100 ms, and it stops the loop otherwise. isCompletely carries
 * the finished state from onCompletion to the next onPlay, so single-play mode resets instead of
 * polling. setSong must be called before a click on an empty queue can start anything.
 */
package com.zaltatro.composesinger.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.composesinger.widgets.PlayerProgressImageView
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayerProgressViewHelper(private val context: Context, private var mainPlayer: MainPlayer, private val playerProgressImageView: PlayerProgressImageView?, private val isPlayOnce: Boolean = true) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by onCompletion and cleared by each non-pause click; when isPlayOnce is true, an onPlay
     * arriving while it is set resets the player instead of polling.
     */
    private val isCompletely = AtomicBoolean(false)
    private val updateProgressRunnable = Runnable {
        updateVoicePlay(1)
    }
    private var song: Song? = null
    private var onPlayerProgressViewClickListener: View.OnClickListener? = null

    init {
        setListener()
        playerProgressImageView?.setOnClickListener { v ->
            val param = HashMap<String, Any>()
            if (mainPlayer.info().isPlaying2()) {
                mainPlayer.control().pause2()
                param["svar1"] = "暂停"
            } else {
                // With an empty queue the stored song is played as a one-item list from index 0;
                // if no song was set nothing plays, yet the click is still reported.
                val list = mainPlayer.queue().getQueue2()
                if (list.isNotEmpty()) {
                    isCompletely.set(false)
                    mainPlayer.control().play2()
                    param["svar1"] = "试听"
                } else {
                    isCompletely.set(false)
                    song?.let {
                        mainPlayer.queue().playList(Collections.singletonList(it), 0, true)
                    }
                    param["svar1"] = "试听"
                }
            }
            BiDataReportUtil.biDataReportTrace(BiData.id_34, param)
            // The external listener runs only after the player action and the report.
            onPlayerProgressViewClickListener?.onClick(v)
        }
    }

    // status: 0 = stopped/completed, 1 = playing (keeps polling the progress), other = paused
    private fun updateVoicePlay(status: Int) {
        // Listener callbacks may arrive off the main thread, so the handler and the view are only
        // touched inside this Main coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            when (status) {
                0 -> {
                    handler.removeCallbacksAndMessages(null)
                    // Stopping and moving back to queue index 0 lets the next click's play2 start
                    // the first item again.
                    if (isPlayOnce) {
                        mainPlayer.control().stop2()
                        mainPlayer.queue().playByIndex2(0, false)
                    }
                }
                1 -> {
                    // Each run of updateProgressRunnable posts itself again, so polling continues
                    // until status 0 or a pause removes it.
                    handler.postDelayed(updateProgressRunnable, 100L)
                }
                else -> {
                    handler.removeCallbacks(updateProgressRunnable)
                }
            }
            // For example, a position of 30000 ms in a duration of 120000 ms gives 25; with a
            // duration of 0, the float division yields NaN or infinity, which toInt turns into 0
            // or Int.MAX_VALUE.
            val progress = ((mainPlayer.info().getCurrentPosition2() / mainPlayer.info().getDuration2().toFloat()) * 100).toInt()
            playerProgressImageView?.apply {
                setStatus(status)
                setProgress(progress)
            }
        }
    }

    private fun setListener() {
        // The player is captured at registration, so the identity checks below make a listener
        // left on a replaced player ignore its events.
        val player = mainPlayer
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
            override fun onPlay(status: Int, position: Long) {
                super.onPlay(status, position)
                if (player !== this@PlayerProgressViewHelper.mainPlayer) return
                if (isCompletely.get() && isPlayOnce) {
                    updateVoicePlay(0)
                } else {
                    updateVoicePlay(1)
                }
            }

            override fun onPause(status: Int, position: Long) {
                super.onPause(status, position)
                if (player !== this@PlayerProgressViewHelper.mainPlayer) return
                updateVoicePlay(2)
            }

            override fun onCompletion(status: Int, position: Long) {
                super.onCompletion(status, position)
                if (player !== this@PlayerProgressViewHelper.mainPlayer) return
                isCompletely.set(true)
                updateVoicePlay(0)
            }

            override fun onError(what: Int, extra: Int) {
                super.onError(what, extra)
                if (player !== this@PlayerProgressViewHelper.mainPlayer) return
                GlobalScope.launch(Dispatchers.Main) {
                    updateVoicePlay(0)
                    CustomToast.customToast(context, R.string.play_error, 0)
                }
            }
        })
    }

    fun setOnPlayerProgressViewClickListener(listener: View.OnClickListener) { onPlayerProgressViewClickListener = listener }

    fun setSong(song: Song) { this.song = song }

    /**
     * A new listener is registered on the new player; the old one stays registered but is filtered
     * out by the identity check.
     */
    fun setMainPlayer(mainPlayer: MainPlayer) {
        this.mainPlayer = mainPlayer
        setListener()
    }

    /**
     * Clearing the handler after destroy ensures that no queued poll reads the destroyed player.
     */
    fun destroy() {
        mainPlayer.destroy()
        handler.removeCallbacksAndMessages(null)
    }
}

/*
 * Keeps a staggered-grid production list in step with a shared player: it scrolls the list to the
 * queue's current index, advances to the next card, and starts or pauses playback as play state
 * changes. An `autoPlayEnabled` flag links the calls. A user selection made while audio is playing
 * clears it. A stop event while the player is still playing or buffering sets it. A later playing
 * event that arrives off the foreground checks it to resume and report playback. Pauses are
 * deferred through a main-thread handler, which `cancelPendingCallbacks` clears.
 */
package com.zaltatro.composesinger.ui.universe.production3

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerManager
import com.zaltatro.composesinger.vo.ProductionEntity

class ProductionPlaybackController(
    private val recyclerView: RecyclerView?,
    private val adapter: ProductionDetailAdapter,
    private val mainPlayer: MainPlayer,
    private val currentVisible: ObservableBoolean
) {
    /**
     * Bound to the main looper, so the deferred pause in `onPlayStateChanged` runs on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var autoPlayEnabled = false

    // Smooth-scrolls to the card after the first visible one.
    private val scrollRunnable = Runnable {
        if (!currentVisible.get()) {
            return@Runnable
        }

        val rv = recyclerView ?: return@Runnable
        val layoutManager = rv.layoutManager as StaggeredGridLayoutManager
        // Passing null lets the layout manager allocate one entry per span; only the first span's
        // position is used below.
        val pos = layoutManager.findFirstVisibleItemPositions(null)

        // Queue index 0 jumps straight past the headers and restarts index 0 instead of
        // smooth-scrolling.
        if (mainPlayer.queue().getCurrentIndex2() == 0) {
            layoutManager.scrollToPositionWithOffset(adapter.headerLayoutCount, 0)
            mainPlayer.queue().playByIndex2(0, true)
            return@Runnable
        }

        pos?.let {
            // Stops advancing near the end: with 11 items and 1 header the limit is 9, so a first
            // visible position of 9 does not scroll.
            if (it[0] < adapter.itemCount - adapter.headerLayoutCount - 1) {
                val linearSmoothScroller = TopSnapScroller(rv.context)
                // Position 0 is the header when one exists, so the target skips to 2 rather than
                // 1.
                val next = if (adapter.hasHeaderLayout() && it[0] == 0) { it[0] + 2 } else { it[0] + 1 }
                linearSmoothScroller.targetPosition = next
                layoutManager.startSmoothScroll(linearSmoothScroller)
            }
        }
    }

    fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabled = enabled
    }

    private fun scrollToCurrentPosition() {
        // Index 0 scrolls to the very top, header included; otherwise headers are added, so index
        // 3 with 1 header scrolls to 4.
        val position = if (mainPlayer.queue().getCurrentIndex2() == 0) {
            0
        } else {
            mainPlayer.queue().getCurrentIndex2() + adapter.headerLayoutCount
        }

        val layoutManager = recyclerView?.layoutManager ?: return
        (layoutManager as StaggeredGridLayoutManager)
            .scrollToPositionWithOffset(position, 0)
    }

    fun selectPosition(position: Int) {
        val mainPlayer = mainPlayer
        // Choosing a card while audio plays turns auto-play off until a later stop event sets it
        // again.
        if (mainPlayer.info().isPlaying2()) {
            autoPlayEnabled = false
        }
        adapter.controlMusic(position)
    }

    fun onPlayStateChanged(isPlaying: Boolean, isForeground: Boolean) {
        if (isPlaying) {
            this.mainPlayer.setCurrentPlayer()
            // In the foreground only the player is marked current; no scrolling or auto-play
            // happens.
            if (isForeground) {
                return
            }

            scrollToCurrentPosition()

            if (autoPlayEnabled) {
                val currentPlayingMusicVid = adapter.currentPosition
                // This range check keeps `getItem` below from receiving an out-of-range position.
                if (currentPlayingMusicVid < 0 || currentPlayingMusicVid >= adapter.getDefItemCount()) {
                    return
                }

                mainPlayer.control().play2()

                val productionEntity: ProductionEntity = adapter.getItem(currentPlayingMusicVid)
                val user = productionEntity.user

                BiDataReportUtil.biDataReportTrace(
                    BiData.clickTheWorkCardAuditionButton,
                    hashMapOf(
                        "fo" to ProductionTabTitles.getTabTitle(mainPlayer.tag),
                        "ivar1" to (if (user == null) "" else user.userId),
                        "svar1" to "播放",
                        "svar2" to "自动播放"
                    )
                )
            }
        } else {
            // The player still reports playing or buffering during a stop event, so auto-play is
            // armed for the next start.
            if (mainPlayer.info().isPlaying2() || mainPlayer.info().isBuffering2()) {
                autoPlayEnabled = true
            }
            // After 200 ms, the player is released and paused only if the app is not in the
            // background.
            handler.postDelayed({
                if (!ApplicationListener.getInstance().isInBackground) {
                    this.mainPlayer.setCurrentPlayer(false)
                    this.mainPlayer.control().pause2()
                    PlayerManager.removeAudioFocusListener()
                }
            }, 200)
        }
    }

    fun cancelPendingCallbacks() {
        // Clears every pending task, including a deferred pause, so none fires after teardown.
        handler.removeCallbacksAndMessages(null)
    }
}

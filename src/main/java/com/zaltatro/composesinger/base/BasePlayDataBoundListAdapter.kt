/*
 * Keeps a play state for each row of a list in which every row drives one shared MainPlayer, and
 * redraws only the rows whose state changes. Row taps go through controlMusic, which stops any
 * other row and then starts, pauses or resumes the player. The player calls back into
 * playerListener, which updates playStates and requests a PAYLOAD_PLAY_STATE refresh;
 * bindItemPayloads then hands that refresh to bindPlayState. While a track plays, a runnable on
 * the main looper polls progress every 100 ms. playStates is keyed by data index while
 * playingPosition counts header rows, and release stops polling, drops the listener and destroys
 * the player.
 */
package com.zaltatro.composesinger.base

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.PlayerManager
import com.zaltatro.composesinger.vo.PlayState
import com.zaltatro.composesinger.widgets.CustomToast
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BasePlayDataBoundListAdapter<T, V : ViewDataBinding>(
    val player: MainPlayer,
    layoutResId: Int,
    val restorePlayState: Boolean = false,
    diffCallback: DiffUtil.ItemCallback<T>? = null,
    data: List<T>? = null,
) : BaseBindingAdapter<T, V>(layoutResId, diffCallback, data) {
    /**
     * Adapter position of the row tied to the player, header rows included; -1 means no row, which
     * makes the progress runnable do nothing.
     */
    private var playingPosition = -1
    /**
     * Keyed by getItemKey of a data index, never an adapter position; every entry starts as
     * PlayState(0, 0).
     */
    protected val playStates = mutableMapOf<String, PlayState>()
    private val handler = Handler(Looper.getMainLooper())

    abstract fun bindPlayState(
        holder: BaseDataBindingHolder<V>,
        playState: PlayState,
        item: T,
    )

    abstract fun getItemKey(position: Int): String

    open fun onItemPlay(position: Int) {}
    open fun onItemPause(position: Int) {}
    open fun onItemCompletion(position: Int) {}

    open fun shouldRefreshProgress(): Boolean = true
    open fun isResumeOnPlay(): Boolean = false
    open fun canPlayAt(position: Int): Boolean = false

    private val pendingResume = AtomicBoolean(false)

    private val playerListener = object : PlayerListener(player.tag) {
        override fun onLoad(zoneId: Int, errorType: Long) {
            super.onLoad(zoneId, errorType)
            handler.removeCallbacks(progressUpdater)
            // The queue index is a data index, so the header count is added; with one header and
            // queue index 2, playingPosition becomes 3.
            playingPosition = player.queue().getCurrentIndex2() + headerLayoutCount
            val cachePlayingPosition = playingPosition
            // The old status is captured before it is reset to -1 with zero progress, so the
            // branch below can tell whether the row was still in its initial state.
            val oldStatus = playStates[getItemKey(player.queue().getCurrentIndex2())]?.run {
                status.also {
                    status = -1
                    progress = 0
                }
            }
            // The partial refresh uses the position cached here, while the full refresh reads
            // playingPosition when the coroutine runs on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                if (restorePlayState && oldStatus == 0) { // 加载前处于初始状态时整项刷新
                    notifyItemChanged(playingPosition)
                } else {
                    notifyItemChanged(cachePlayingPosition, PAYLOAD_PLAY_STATE)
                }
            }
        }

        override fun onPlay(
            playZoneId: Int,
            loadZoneId: Long,
        ) {
            super.onPlay(playZoneId, loadZoneId)
            if (isInterceptPlay()) return
            startProgressUpdates()
            onItemPlay(playingPosition)
            // Completion sets pendingResume, so with isResumeOnPlay the first start after it is
            // paused at once and the flag is cleared.
            if (isResumeOnPlay() && pendingResume.get()) {
                pendingResume.set(false)
                player.control().pause2()
            }
        }

        override fun onPause(playZoneId: Int, loadZoneId: Long) {
            handlePause()
            onItemPause(playingPosition)
        }

        override fun onCompletion(loadZoneId: Int, errorType: Long) {
            pendingResume.set(true)
            onItemCompletion(playingPosition)
            handler.removeCallbacks(progressUpdater)
            // In queue mode 1 the row keeps its current state and gets no refresh; in other modes
            // it returns to the initial status with zero progress.
            if (player.queue().getMode() == 1) return

            playStates[getItemKey(playingPosition - headerLayoutCount)]?.run {
                status = 0
                progress = 0
            }
            GlobalScope.launch(Dispatchers.Main) {
                notifyItemChanged(playingPosition, PAYLOAD_PLAY_STATE)
            }
        }

        override fun onError(playZoneId: Int, loacZoneId: Int) {
            super.onError(playZoneId, loacZoneId)
            handler.removeCallbacks(progressUpdater)
            // Cached so the refresh and the error toast both target the row that failed, even if
            // playingPosition changes before the coroutine runs.
            val cachePlayingPosition = playingPosition
            playStates[getItemKey(cachePlayingPosition - headerLayoutCount)]?.run {
                status = 0
                progress = 0
            }
            GlobalScope.launch(Dispatchers.Main) {
                notifyItemChanged(cachePlayingPosition, PAYLOAD_PLAY_STATE)
                showError(cachePlayingPosition)
            }
        }
    }

    // 检测播放进度
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (playingPosition == -1) return
            val playState = playStates[getItemKey(playingPosition - headerLayoutCount)]
            // Percentage played, computed in float: 30000 ms of 120000 ms gives 30000 / 120000f *
            // 100 = 25.
            val progress =
                (player.info().getCurrentPosition2() / player.info().getDuration2().toFloat() * 100).toInt()
            playState?.run {
                status = 1
                this.progress = progress
            }
            notifyItemChanged(playingPosition, PAYLOAD_PLAY_STATE)
            // Runs on the main looper, so the notify above is direct; when shouldRefreshProgress
            // returns false, the row updates once and polling stops.
            if (!shouldRefreshProgress()) return
            handler.postDelayed(this, 100)
        }
    }

    init {
        player.info().registerListener(playerListener)
    }

    override fun convert(holder: BaseDataBindingHolder<V>, item: T) {
        bindItem(holder, item)
    }

    override fun convert(holder: BaseDataBindingHolder<V>, item: T, payloads: List<Any>) {
        bindItemPayloads(holder, item, payloads)
    }

    override fun setNewInstance(list: MutableList<T>?) {
        // Queued progress polls are dropped before the list is swapped, so they cannot refresh
        // rows of the old data.
        handler.removeCallbacksAndMessages(null)
        super.setNewInstance(list)
        resetPlayStates(list)
    }

    override fun addData(newData: Collection<T>) {
        super.addData(newData)
        appendPlayStates(newData.toMutableList())
    }

    override fun addData(element: T) {
        super.addData(element)
        appendPlayStates(mutableListOf(element))
    }

    override fun addData(position: Int, newData: Collection<T>) {
        super.addData(position, newData)
        // Inserting mid-list shifts later indices, so every state is rebuilt from the whole list;
        // this also resets a row that was playing or paused.
        resetPlayStates(data)
    }

    override fun addData(position: Int, element: T) {
        super.addData(position, element)
        resetPlayStates(data)
    }

    override fun removeAt(position: Int) {
        playStates.remove(getItemKey(position))
        // Keeps playingPosition on the same row: with one header and playingPosition 4 (data index
        // 3), removing index 1 moves it to 3, and removing index 3 clears it.
        if (playingPosition - headerLayoutCount == position) {
            playingPosition = -1
        } else if (playingPosition - headerLayoutCount > position) {
            playingPosition -= 1
        }
        super.removeAt(position)
    }

    override fun remove(element: T) {
        removeAt(getItemPosition(element))
    }

    private fun resetPlayStates(list: List<T>?) {
        playStates.clear()
        list?.run {
            for (i in indices) {
                playStates[getItemKey(i)] = PlayState(0, 0)
            }
        }
    }

    private fun appendPlayStates(list: List<T>?) {
        // New keys continue after the current number of states, so there must be one state for
        // each existing item; with 5 states, the second new item gets getItemKey(6).
        val currentSize = playStates.size
        list?.run {
            for (i in indices) {
                playStates[getItemKey(i + currentSize)] = PlayState(0, 0)
            }
        }
    }

    protected open fun bindItemPayloads(
        holder: BaseDataBindingHolder<V>,
        item: T,
        payloads: List<Any>,
    ) {
        // Only the first payload is read, and it must be a String; any other string leaves the row
        // unchanged.
        when (payloads[0] as String) {
            PAYLOAD_PLAY_STATE -> playStates[getItemKey(getItemPosition(item))]?.let {
                bindPlayState(holder, it, item)
            }
        }
    }

    protected open fun bindItem(holder: BaseDataBindingHolder<V>, item: T) {
        playStates[getItemKey(getItemPosition(item))]?.let {
            bindPlayState(holder, it, item)
        }
    }

    open fun controlMusic(position: Int, autoResume: Boolean = true) {
        // position is a data index, checked against getDefItemCount, which excludes headers.
        if (position < 0 || position >= getDefItemCount()) return

        val oldPlayingPosition = playingPosition
        val oldPlayState = playStates[getItemKey(oldPlayingPosition - headerLayoutCount)]

        playingPosition = position + headerLayoutCount
        val newPlayState = playStates[getItemKey(position)]
        // Switching to a different row first resets the old row, stops the player and its polling,
        // and redraws the old row.
        if (oldPlayingPosition != -1 && oldPlayingPosition != playingPosition && oldPlayState != null) {
            oldPlayState.status = 0
            oldPlayState.progress = 0
            player.control().stop2()
            handler.removeCallbacks(progressUpdater)
            notifyItemChanged(oldPlayingPosition, PAYLOAD_PLAY_STATE)
        }

        // When canPlayAt returns true the method ends here, after any old row has been stopped.
        if (canPlayAt(position)) {
            return
        }
        if (newPlayState == null) return

        // 0 初始，1 播放中，2 暂停
        when (newPlayState.status) {
            // Status 0 starts this queue index, status 1 pauses and drops the audio focus listener
            // only when autoResume is true, and status 2 resumes.
            0 -> player.queue().playByIndex2(position, true)
            1 -> {
                if (autoResume) {
                    player.control().pause2()
                    handlePause()
                    PlayerManager.removeAudioFocusListener()
                }
            }

            2 -> player.control().play2()
        }
    }

    private fun startProgressUpdates() {
        handler.post(progressUpdater)
    }

    private fun handlePause() {
        handler.removeCallbacks(progressUpdater)
        // Uses the player's current queue index rather than playingPosition, so the row marked
        // paused is the one the player reports.
        val cachePlayingPosition =
            player.queue().getCurrentIndex2() + headerLayoutCount // 需要刷新对应子项的图标，所以需加上头布局个数
        val pausePlayState = playStates[getItemKey(player.queue().getCurrentIndex2())]
        pausePlayState?.run {
            status = 2
            GlobalScope.launch(Dispatchers.Main) {
                notifyItemChanged(cachePlayingPosition, PAYLOAD_PLAY_STATE)
            }
        }
    }

    fun release() {
        // Polling stops before the player is destroyed, and the listener is unregistered first, so
        // no further callbacks reach this adapter.
        handler.removeCallbacksAndMessages(null)
        player.info().unregisterListener(playerListener)
        player.destroy()
    }

    /**
     * The data index of the playing row; with one header and nothing playing it is -2.
     */
    val currentPosition: Int get() = playingPosition - headerLayoutCount

    open fun showError(position: Int) {
        val errorString =
            ResourceUtils.getString(if (NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) R.string.play_error else R.string.network_error)
        CustomToast.customToast(
            context,
            errorString,
            Toast.LENGTH_SHORT
        )
    }

    companion object {
        const val PAYLOAD_PLAY_STATE = "PAYLOAD_PLAY_STATE"
    }
}

/*
 * Keeps a registry of MainPlayer objects by tag, tracks which one is current, and links playback
 * to Android audio focus. Adding a player registers a listener that requests focus each time that
 * player starts playing, and it pauses the player if focus is refused. Later focus changes play or
 * pause only the current player. A player must be added before getPlayer or getCurrentPlayer can
 * return it. Removing a player unregisters its listener and clears the current tag if it matched.
 */
package com.zaltatro.composesinger.utils.player

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.datacollect.log.DataCollectLogger
import java.util.concurrent.ConcurrentHashMap

object PlayerManager {

    private const val TAG = "PlayerManager"

    /**
     * Keyed by tag, so adding a second player with the same tag replaces the first.
     */
    private val playerMap = ConcurrentHashMap<String, MainPlayer>()
    /**
     * Null means there is no current player, so focus changes do nothing.
     */
    private var currentTag: String? = null
    /**
     * Holds each registered listener so that removePlayer can unregister the same instance.
     */
    private val playerListenerMap = mutableMapOf<String, PlayerListener>()

    private val audioManager: AudioManager =
        ComposeSingerApp.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
    private var audioFocusRequest: AudioFocusRequest? = null

    init {
        onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            DataCollectLogger.log(TAG, "焦点发生变化：$focusChange ")
            // Transient and full loss both pause, gain resumes, and other values such as ducking
            // are ignored.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    getCurrentPlayer()?.control()?.play2()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    getCurrentPlayer()?.control()?.pause2()
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    getCurrentPlayer()?.control()?.pause2()
                }
                else -> {}
            }
        }
        // AudioFocusRequest exists only from API 26; older devices pass the listener straight to
        // requestAudioFocus and abandonAudioFocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建焦点请求
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(onAudioFocusChangeListener).build()
        }
    }

    fun addPlayer(mainPlayer: MainPlayer) {
        playerMap[mainPlayer.tag] = mainPlayer
        addPlayerListener(mainPlayer)
        DataCollectLogger.log(TAG, "addPlayer: ${mainPlayer.tag}")
    }

    fun removePlayer(mainPlayer: MainPlayer) {
        playerMap.remove(mainPlayer.tag)
        // remove returns null when no listener was stored under this tag.
        mainPlayer.info().unregisterListener(playerListenerMap.remove(mainPlayer.tag))
        // Ensures that a removed player is never left as the current one.
        this.setNotCurrentPlayer(mainPlayer)
        DataCollectLogger.log(TAG, "removePlayer: ${mainPlayer.tag}")
    }

    fun setCurrentPlayer(mainPlayer: MainPlayer) {
        currentTag = mainPlayer.tag
        DataCollectLogger.log(TAG, "setCurrentPlayer: ${mainPlayer.tag}")
    }

    fun setNotCurrentPlayer(mainPlayer: MainPlayer) {
        if (currentTag == mainPlayer.tag) {
            currentTag = null
        }
        DataCollectLogger.log(TAG, "setNotCurrentPlayer: ${mainPlayer.tag}")
    }

    fun getCurrentPlayer(): MainPlayer? {
        return getPlayer(currentTag)
    }

    fun getPlayer(tag: String?): MainPlayer? {
        if (tag == null) return null
        return playerMap[tag]
    }

    fun pauseOtherPlayer(tag: String) {
        // Iterating ConcurrentHashMap keys does not throw if players are added or removed at the
        // same time.
        val keys = playerMap.keys
        for (key in keys) {
            if (key != tag) {
                playerMap[key]?.control()?.pause2()
            }
        }
    }

    fun removeAudioFocusListener() {
        DataCollectLogger.log(TAG, "移除焦点监听器")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The non-null assertion holds because init builds the request under the same API
            // check.
            audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }

    private fun addPlayerListener(player: MainPlayer) {
        val playerListener = object : PlayerListener(player.tag) {
            override fun onPlay(reason: Int, playIdInList: Long) {
                super.onPlay(reason, playIdInList)
                // When the listener intercepts the play event, no focus is requested.
                if (isInterceptPlay()) return
                if (!requestFocus()) {
                    player.control().pause2()
                }
            }
        }
        player.info().registerListener(playerListener)
        playerListenerMap[player.tag] = playerListener
    }

    internal fun requestFocus(): Boolean {
        val result: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            result = audioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Any result other than granted, such as failed, counts as refused and makes onPlay pause
        // the player.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}

/*
 * When playback pauses, puts the play drawable back on the play button; the change runs on the
 * main dispatcher because it touches a view.
 */
package com.zaltatro.composesinger.ui.writesong

import com.zaltatro.composesinger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 暂停播放
 */
internal class OnPauseCoroutine(val fragment: OneKeyWriteSongPlayFragment){
    suspend operator fun invoke() {
        withContext(Dispatchers.Main){
            fragment.binding?.ivOneKeySongPlay?.setImageResource(R.drawable.ic_one_key_play_song)
        }
    }
}

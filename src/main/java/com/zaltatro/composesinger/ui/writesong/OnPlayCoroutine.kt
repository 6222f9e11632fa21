/*
 * When playback starts, shows the stop drawable on the play button, switching to the main
 * dispatcher first because views must change on the UI thread.
 */
package com.zaltatro.composesinger.ui.writesong

import com.zaltatro.composesinger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 开始播放
 */
internal class OnPlayCoroutine(val fragment: OneKeyWriteSongPlayFragment){

    suspend operator fun invoke() {
        withContext(Dispatchers.Main){
            fragment.binding?.ivOneKeySongPlay?.setImageResource(R.drawable.ic_one_key_stop_song)
        }
    }
}

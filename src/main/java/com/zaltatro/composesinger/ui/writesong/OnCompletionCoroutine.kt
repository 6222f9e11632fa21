/*
 * When playback completes, removes the fragment's progress runnable from its handler on the main
 * dispatcher, so no further queued progress callbacks run.
 */
package com.zaltatro.composesinger.ui.writesong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 播放完成
 */
internal class OnCompletionCoroutine(val fragment: OneKeyWriteSongPlayFragment){
    suspend operator fun invoke() {
        withContext(Dispatchers.Main){
            fragment.handler.removeCallbacks(fragment.progressRunnable)
        }
    }
}

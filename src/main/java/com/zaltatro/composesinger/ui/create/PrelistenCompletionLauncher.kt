/*
 * Resets the prelisten control to its idle play icon and label on the main thread once playback
 * finishes.
 */
package com.zaltatro.composesinger.ui.create

import com.zaltatro.composesinger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 试听播放完成，修复ui状态
 *
 * @property fragment Fragment
 */
class PrelistenCompletionLauncher(private val fragment: SelectSingerFragment) {
    suspend fun launchCoroutine() {
        withContext(Dispatchers.Main) {
            // The ?. chains skip the reset silently when the fragment's binding or either view is
            // null.
            fragment.binding?.ivCreateListener?.setImageResource(R.drawable.ic_select_singer_play_prelisten)
            fragment.binding?.tvCreateListener?.text = ("试听")
        }
    }
}

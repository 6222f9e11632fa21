/*
 * Handles a successful synthesis result on the main thread: it fills the ring, waits two seconds,
 * restores the controls and resets the tone view's playback, then inserts a song with the
 * synthesized URL at the front of the player queue.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.SynthetizeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun EditFragment.successHandler(it: Resource<SynthetizeResult>) {
    withContext(Dispatchers.Main) {
        needSynthesize = false
        binding?.pbCircle?.currentProgress = 100
        delay(2000)
        setControlsVisibleFor(true)
        binding?.musicalToneView?.resetPlayback(true)
        player.queue().insert2(
            0, listOf(Song().apply {
                fileUrl = it.data?.synthetize_url
            })
        )
    }
}

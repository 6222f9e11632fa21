/*
 * Pushes one recording-progress tick onto the main thread. It sets the progress bar, shows elapsed
 * and total time as "position | duration", and moves the lyrics and the three-point view to the
 * same position. While the loading dialog is up, each tick also pauses playback and recording
 * again.
 */
package com.zaltatro.composesinger.ui.record

import com.zaltatro.composesinger.utils.TimeUtil
import com.zaltatro.framework.lyric.LyricManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordProgressLaunch(
    private val fragment: RecordFragment,
    private val progress: Int,
    private val position: Int,
    private val duration: Int
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            fragment.binding?.pbRecord?.progress = progress
            // Position and duration go through the same TimeUtil formatter after being widened to
            // Long.
            fragment.binding?.tvRecordTime?.text =
                "${TimeUtil.getConvertResult(position.toLong())} | ${TimeUtil.getConvertResult(duration.toLong())}"
            LyricManager.getInstance().setPosition(position)
            fragment.binding?.ktvThreePoint?.refresh(position.toLong())
            // Keep playback and recording paused while the dialog is shown
            if (fragment.isLoadingShowing()) {
                fragment.mainPlayer.control().pause2()
                fragment.recordController?.pause()
            }
        }
    }
}

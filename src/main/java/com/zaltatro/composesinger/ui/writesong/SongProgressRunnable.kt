/*
 * Keeps the play screen in step with the player. While playing, each run copies the position into
 * the seek bar, both time labels and the lyric manager, then reposts itself 50 ms later; once
 * isPlaying() is false the chain stops until something posts it again.
 */
package com.zaltatro.composesinger.ui.writesong

import com.zaltatro.composesinger.utils.TimeUtil
import com.zaltatro.framework.lyric.LyricManager

class SongProgressRunnable(private val fragment: OneKeyWriteSongPlayFragment) : Runnable {
        override fun run() {
            if (fragment.isPlaying()) {
                val currentPosition = fragment.player.info().currentPosition2
                val totalDuration = fragment.player.info().duration2
                // Uses a 0–100 scale, e.g. 30000 of 120000 gives 25.
                val progress = (currentPosition.toFloat() / totalDuration * 100).toInt()
                if (!fragment.isUserSeeking) {
                    fragment.binding?.sbOneKeySongPlay?.progress = progress
                }
                fragment.binding?.tvOneKeyPlayStartTime?.text = TimeUtil.getConvertResult(currentPosition.toLong())
                fragment.binding?.tvOneKeyPlayEndTime?.text = TimeUtil.getConvertResult(totalDuration.toLong())
                LyricManager.getInstance().seekTo(currentPosition)
                fragment.handler.postDelayed(this, 50)
            }
        }
}

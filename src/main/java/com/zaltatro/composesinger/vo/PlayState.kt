/*
 * Mutable playback state, where status takes one of the four companion constants.
 */
package com.zaltatro.composesinger.vo

data class PlayState(
    var status: Int,
    var progress: Int
) {

    companion object {
        const val LOADING_STATUS = -1
        const val NORMAL_STATUS = 0
        const val START_STATUS = 1
        const val PAUSE_STATUS = 2
    }

    /**
     * True only for START_STATUS, so loading, normal and paused states all count as not playing.
     */
    val isPlaying: Boolean
        get() = status == START_STATUS
}

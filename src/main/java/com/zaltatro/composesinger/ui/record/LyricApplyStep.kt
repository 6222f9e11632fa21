/*
 * Applies a saved lyric file on the main thread: it loads the file, trims the lyric to the
 * production segment, installs it, then requests a tracker and sets voiceType by audio route. A
 * failed write shows a toast, a load error is skipped silently, and loading is hidden in all three
 * cases.
 */
package com.zaltatro.composesinger.ui.record

import com.zaltatro.composesinger.utils.LyricDataUtil
import com.zaltatro.framework.lyric.LyricManager

internal fun applyLyric(fragment: RecordFragment, success: Boolean, path: String) {
    if (success) {
        val loadLyricResult = LyricManager.getInstance().loadLyric(path)
        if (!loadLyricResult.hasError) {
            // Segment bounds fall back to 0 when productionEntity or its fields are null.
            val singLyric = LyricDataUtil.cutPartLyric(
                loadLyricResult.lyricData,
                fragment.productionEntity?.segmentBegin?.toLong() ?: 0L,
                fragment.productionEntity?.segmentEnd?.toLong() ?: 0L,
                0L
            )
            LyricManager.getInstance().setLyric(singLyric)
            val audioRouteType = fragment.detectAudioRoute()
            if (audioRouteType == 1 || audioRouteType == 2) {
                // A voice type of 1 is left unchanged, as in loadStep.
                if (fragment.voiceType != 1) fragment.voiceType = 0
                // Routes 1 and 2 request by composeHash, other routes by segmentHash; both fall
                // back to songHash.
                fragment.kugouSingerViewModel.requestKtvTracker(
                    fragment.productionEntity?.composeHash ?: fragment.songHash
                )
            } else {
                fragment.kugouSingerViewModel.requestKtvTracker(
                    fragment.productionEntity?.segmentHash ?: fragment.songHash
                )
                fragment.voiceType = 1
            }
        }
    } else {
        fragment.showToast("歌词下载失败")
    }
    // Reached on write failure, load error or success.
    fragment.hideLoading()
}

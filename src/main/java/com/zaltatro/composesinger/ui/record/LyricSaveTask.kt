/*
 * Writes lyric bytes to path, then passes the write result to applyLyric on the main thread.
 */
package com.zaltatro.composesinger.ui.record

import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveLyric(fragment: RecordFragment, bytes: ByteArray, path: String) {
    // Empty input returns without calling applyLyric, so hideLoading is never reached.
    if (bytes.isNotEmpty()) {
        val success = FileUtil.writeFile(path, bytes)
        withContext(Dispatchers.Main) {
            applyLyric(fragment, success, path)
        }
    }
}

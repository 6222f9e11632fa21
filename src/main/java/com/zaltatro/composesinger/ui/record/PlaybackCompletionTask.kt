/*
 * Calls playbackCompletionStep on the main dispatcher, returning once it has run.
 */
package com.zaltatro.composesinger.ui.record

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun playbackCompletionTask(fragment: RecordFragment) {
    withContext(Dispatchers.Main) {
        playbackCompletionStep(fragment)
    }
}

/*
 * Runs playCompletionUi on the main dispatcher when playback finishes.
 */
package com.zaltatro.composesinger.ui.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditFragment.playCompletion() = withContext(Dispatchers.Main) {
    playCompletionUi()
}

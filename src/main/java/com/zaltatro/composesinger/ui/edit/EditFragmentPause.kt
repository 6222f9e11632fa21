/*
 * Runs pausePublishGuide on the main dispatcher, so callers on any thread can update views.
 */
package com.zaltatro.composesinger.ui.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditFragment.pause() = withContext(Dispatchers.Main) {
    pausePublishGuide()
}

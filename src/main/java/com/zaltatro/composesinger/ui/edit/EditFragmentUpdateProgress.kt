/*
 * Forwards time and duration to updateProgressUi on the main dispatcher, so progress updates can
 * come from background coroutines.
 */
package com.zaltatro.composesinger.ui.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditFragment.updateProgress(time: Int, duration: Int) = withContext(Dispatchers.Main) {
    updateProgressUi(time, duration)
}

/*
 * Runs loadStep on the main dispatcher, suspending the caller until it finishes.
 */
package com.zaltatro.composesinger.ui.record

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTask(fragment: RecordFragment) {
    withContext(Dispatchers.Main) {
        loadStep(fragment)
    }
}

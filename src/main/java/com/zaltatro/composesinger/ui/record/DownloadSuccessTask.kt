/*
 * Switches to the main dispatcher to run downloadSuccessStep, which updates views.
 */
package com.zaltatro.composesinger.ui.record

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadSuccessTask(fragment: RecordFragment) {
    withContext(Dispatchers.Main) {
        downloadSuccessStep(fragment)
    }
}

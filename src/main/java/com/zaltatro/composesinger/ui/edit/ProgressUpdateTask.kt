/*
 * For index 0 only, maps a 0–100 proportion onto the ring span above getCurrentMaxProgress().
 */
package com.zaltatro.composesinger.ui.edit

import android.util.Log

fun EditFragment.progressUpdateTask(index: Int, proportion: Int) {
    if (index == 0) {
        // E.g. proportion 50, max 60 gives 20, so the ring shows 80.
        val currentProgress = proportion * 1f / 100 * (100 - getCurrentMaxProgress())
        Log.e("currentProgress---", proportion.toString())
        binding?.pbCircle?.currentProgress = getCurrentMaxProgress() + currentProgress.toInt()
    }
}

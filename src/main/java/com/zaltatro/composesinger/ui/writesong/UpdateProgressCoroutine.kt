/*
 * Shows a progress value on the circular bar and as a percentage label, switching to the main
 * dispatcher first.
 */
package com.zaltatro.composesinger.ui.writesong

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateProgressCoroutine(val step: Int, val progress: Int, val fragment: OneKeyWriteSongPlayFragment){
    suspend operator fun invoke() {
        withContext(Dispatchers.Main){
            // Only step 0 updates the views, so step 1 with progress 40 changes nothing.
            if (step == 0) {
                Log.e("currentProgress---", progress.toString())
                fragment.binding?.pbCircle?.setCurrentProgress(progress)
                fragment.binding?.tvDownloadProgress?.text = "$progress%"
            }
        }
    }
}

/*
 * Reacts to a failed download by showing a toast, resetting the progress label to 0% and hiding
 * the progress panel.
 */
package com.zaltatro.composesinger.ui.writesong

import android.view.View

internal class DownloadFailedCoroutine(val fragment: OneKeyWriteSongPlayFragment){
    operator fun invoke() {
        fragment.showToast("下载失败")
        fragment.binding?.tvDownloadProgress?.text = "0%"
        fragment.binding?.clDownloadProgress?.visibility = View.GONE
    }
}

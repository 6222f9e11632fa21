/*
 * Swaps the record label for the download bar and percent text, logs the percent and moves the bar
 * to it; call on the main thread.
 */
package com.zaltatro.composesinger.ui.record

import android.os.Build
import android.util.Log
import android.view.View

internal fun downloadingStep(fragment: RecordFragment, percent: Int) {
    fragment.binding?.pbAccompany?.visibility = View.VISIBLE
    fragment.binding?.tvRecordRecord?.visibility = View.GONE
    fragment.binding?.tvDownloadAccompany?.visibility = View.VISIBLE
    fragment.binding?.tvDownloadAccompany?.text = "伴奏下载中$percent%"
    Log.e("progress--", percent.toString())
    // Animated setProgress needs API 24; older versions assign progress directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        fragment.binding?.pbAccompany?.setProgress(percent, true)
    } else {
        fragment.binding?.pbAccompany?.progress = percent
    }
}

/*
 * Sets pbAccompany to 100, animated on API 24 and up; a null binding or bar skips it.
 */
package com.zaltatro.composesinger.ui.record

import android.os.Build

internal fun downloadSuccessStep(fragment: RecordFragment) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        fragment.binding?.pbAccompany?.setProgress(100, true)
    } else {
        fragment.binding?.pbAccompany?.progress = 100
    }
}

/*
 * Shows the three-point view and sets voiceType from the detected audio route, keeping an existing
 * 1 when the route is 1 or 2.
 */
package com.zaltatro.composesinger.ui.record

import android.view.View

internal fun loadStep(fragment: RecordFragment) {
    fragment.binding?.ktvThreePoint?.visibility = View.VISIBLE
    val audioRouteType = fragment.detectAudioRoute()
    if (audioRouteType == 1 || audioRouteType == 2) {
        if (fragment.voiceType == 1) return
        fragment.voiceType = 0
    } else {
        fragment.voiceType = 1
    }
}

/*
 * Toggles playback in the tone view and sets the button icon to match.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.R

fun EditFragment.playIconUi() {
    // A missing binding or view counts as not playing.
    val isPlaying = binding?.musicalToneView?.togglePlayback() ?: false
    binding?.ivPlay?.setImageResource(if (isPlaying) R.drawable.ic_edit_page_stop else R.drawable.ic_edit_page_play)
}

/*
 * When playback completes, scrolls the tone view to its end and restores the play icon.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.R

fun EditFragment.playCompletionUi() {
    binding?.musicalToneView?.scrollToEnd()
    binding?.ivPlay?.setImageResource(R.drawable.ic_edit_page_play)
}

/*
 * Sets the button icon from the given playing state and stops the player when playback has ended.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.R

fun EditFragment.playStatusUi(isPlaying: Boolean) {
    binding?.ivPlay?.setImageResource(
        if (isPlaying) R.drawable.ic_edit_page_stop else R.drawable.ic_edit_page_play
    )
    if (!isPlaying) {
        // Stops the player, then passes an empty list to playList to clear its queue.
        player.control().stop2()
        player.queue().playList(mutableListOf(),0,false)
    }
}

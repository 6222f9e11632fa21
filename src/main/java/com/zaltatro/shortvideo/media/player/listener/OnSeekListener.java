/*
 * Called with the EditPlayer on a seek, separate from the seek-complete callback.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnSeekListener {
    void onSeek(EditPlayer player);
}

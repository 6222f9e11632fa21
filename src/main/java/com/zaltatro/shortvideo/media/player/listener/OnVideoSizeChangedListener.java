/*
 * Receives the player together with its new video width and height.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(EditPlayer player, int width, int height);
}

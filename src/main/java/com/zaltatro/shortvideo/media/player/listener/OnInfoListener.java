/*
 * Receives player info events as two int codes and returns a boolean.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnInfoListener {
    boolean onInfo(EditPlayer player, int what, int extra);
}

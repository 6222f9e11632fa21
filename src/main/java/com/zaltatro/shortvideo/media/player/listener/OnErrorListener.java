/*
 * A single-method error callback that receives the player and two int codes, and returns a boolean
 * to the caller.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnErrorListener {
    boolean onError(EditPlayer player, int what, int extra);
}

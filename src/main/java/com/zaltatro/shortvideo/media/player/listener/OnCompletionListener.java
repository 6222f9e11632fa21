/*
 * A single-method callback that receives the EditPlayer instance, so one implementation can serve
 * several players.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnCompletionListener {
    void onCompletion(EditPlayer player);
}

/*
 * Called with the EditPlayer when that player reports rendering has started.
 */
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnRenderStartListener {
    void onRenderStart(EditPlayer player);
}

package com.zaltatro.module.player.callback;

import com.zaltatro.module.player.api.PlayerEventListener;

/**
 * Player events as the app's screens listen to them.
 */
public interface PlayerStateListener extends PlayerEventListener {
}

/*
 * Maps the facade's playback commands onto the core player's audio component. Each call is
 * forwarded unchanged, and the class keeps no state beyond the player reference.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerFacade;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;

class PlayerControlImpl<T> implements PlayerFacade.PlayerControl {

    private ICoreQueuePlayer<T> player;

    PlayerControlImpl(ICoreQueuePlayer<T> player) {
        this.player = player;
    }

    @Override
    public void play2() {
        player.audio().play();
    }

    @Override
    public void pause2() {
        player.audio().pause();
    }

    @Override
    public void seekTo2(int position) {
        player.audio().seekTo(position);
    }

    @Override
    public void stop2() {
        player.audio().stop();
    }
}

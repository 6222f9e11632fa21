/*
 * Exposes the core player's current song, play state, duration, position and buffering state, read
 * fresh from the audio component on each call with nothing cached. It also adds and removes
 * PlayerEventListeners in the ObserverManager given to the constructor.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerEventListener;
import com.zaltatro.module.player.api.PlayerFacade;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;
import com.zaltatro.module.playercore.util.ObserverManager;

class PlayerInfoImpl<T> implements PlayerFacade.PlayerInfo<T> {

    private final ICoreQueuePlayer<T> player;
    /**
     * Listeners registered here hear events only from components built with this same
     * ObserverManager instance, such as PlayerEventForwarder and PlayerExtendImpl.
     */
    private final ObserverManager<PlayerEventListener> observers;

    PlayerInfoImpl(ICoreQueuePlayer<T> player, ObserverManager<PlayerEventListener> observers) {
        this.player = player;
        this.observers = observers;

    }

    @Override
    public T getCurrentSong2() {
        return player.audio().getCurrentSong();
    }

    @Override
    public boolean isPlaying2() {
        return player.audio().isPlaying();
    }

    @Override
    public int getDuration2() {
        return player.audio().getDuration();
    }

    @Override
    public int getCurrentPosition2() {
        return player.audio().getCurrentPosition();
    }

    @Override
    public boolean isBuffering2() {
        return player.audio().isBuffering();
    }

    @Override
    public boolean registerListener(PlayerEventListener listener) {
        // Returns the manager's own result unchanged.
        return observers.register(listener);
    }


    @Override
    public boolean unregisterListener(PlayerEventListener listener) {
        return observers.unregister(listener);
    }
}

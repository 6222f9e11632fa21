/*
 * Builds a PlayerFacade on one CoreQueuePlayer. The control, info and queue views all wrap the
 * same core, and core events reach the facade's listeners through the shared observer manager. The
 * core calls load for each song, and load announces the song before handing it to the subclass's
 * loadDataSource.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerEventListener;
import com.zaltatro.module.player.api.PlayerFacade;
import com.zaltatro.module.playercore.player.CoreQueuePlayer;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;
import com.zaltatro.module.playercore.util.ObserverManager;

/**
 * PlayerFacade over one core queue player; a subclass turns each song into a data source of the
 * core's audio.
 */
public abstract class ActionButtonHelper<T> implements PlayerFacade<T>, CoreQueuePlayer.SongLoader<T> {

    /**
     * Declared first because the field initializers below run in order and each of them needs the
     * core.
     */
    private final CoreQueuePlayer<T> mCore = new CoreQueuePlayer<>(this::load);
    private final ObserverManager<PlayerEventListener> mObservers = new ObserverManager<>();
    private final PlayerControl mControl = new PlayerControlImpl<>(mCore);
    private final PlayerInfo<T> mInfo = new PlayerInfoImpl<>(mCore, mObservers);
    private final QueueController<T> mQueue = new QueueControllerImpl<>(mCore);

    public ActionButtonHelper() {
        mCore.registerListener(new PlayerEventForwarder<>(mCore, mObservers));
        mCore.registerListener(new PlayerMessageLogger());
        mCore.extendManager().register(new PlayerExtendImpl<>(mCore, mObservers));
    }

    /**
     * Tells the listeners of each song the core loads (its new token) before its source is set.
     */
    private void load(T song, boolean playWhenReady, long startMs, long endMs) {
        // Read after the core has raised its token for this song, so listeners get the new song's
        // token.
        int token = mCore.audio().getToken();
        // Taken when the load starts, not when the asynchronous notification is delivered.
        long time = PlayerEventListener.elapsedRealtime();
        mObservers.notifyAsync(listener -> listener.onLoad(token, time));
        loadDataSource(song, playWhenReady, startMs, endMs);
    }

    public ICoreQueuePlayer<T> getCore() {
        return mCore;
    }

    @Override
    public PlayerControl getIControl() {
        return mControl;
    }

    @Override
    public PlayerInfo<T> getIInfo() {
        return mInfo;
    }

    @Override
    public QueueController<T> getIQueue() {
        return mQueue;
    }
}

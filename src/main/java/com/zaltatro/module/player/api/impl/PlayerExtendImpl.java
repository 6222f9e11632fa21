/*
 * Supplies the extension provider that attaches a seek hook to the core player. After each seek,
 * the hook reads the audio token, the elapsed realtime and the target position from the hook
 * context, and sends onSeekTo to every listener in the shared ObserverManager without blocking.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerEventListener;
import com.zaltatro.module.player.api.PlayerExtend;
import com.zaltatro.module.playercore.extend.hooker.HookContext;
import com.zaltatro.module.playercore.extend.hooker.ISongActionHooker;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;
import com.zaltatro.module.playercore.util.ObserverManager;

class PlayerExtendImpl<T> implements PlayerExtend {

    private ICoreQueuePlayer<T> player;
    private final ObserverManager<PlayerEventListener> observers;

    PlayerExtendImpl(ICoreQueuePlayer<T> player, ObserverManager<PlayerEventListener> observers) {
        this.player = player;
        this.observers = observers;
    }

    @Override
    public ControlProvider getProvider() {
        // Builds a new provider and a new SongSeekHooker on every call, so callers share no hooker
        // instance.
        return new ControlProvider.DefaultControlProvider(){
            @Override
            public ISongActionHooker getSongActionHooker() {
                return new SongSeekHooker();
            }
        };
    }

    /**
     * An inner class so it can reach the enclosing player and observers fields.
     */
    private class SongSeekHooker extends ISongActionHooker.Default<T> {

        @Override
        public void afterSeekTo(HookContext<SeekToArg, Void> context) {
            // Read in afterSeekTo, so the token is the one current once the seek has been issued.
            int token = player.audio().getToken();
            long time = PlayerEventListener.elapsedRealtime();
            int arg = context.arg.position;

                observers.notifyAsync(listener -> notifySeekTo(token,time,arg,listener));

        }

        /**
         * Static, so the notify lambda captures only the three values and not the hooker.
         */
        private static void notifySeekTo(int token, long time, int arg, PlayerEventListener listener) {
            listener.onSeekTo(token, time, arg);
        }
    }

}

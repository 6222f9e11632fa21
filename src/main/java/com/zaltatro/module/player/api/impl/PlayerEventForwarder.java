/*
 * Turns core player callbacks into PlayerEventListener notifications. Each override reads the
 * audio token and an elapsed-realtime timestamp on the thread that receives the core callback,
 * then hands a dispatch lambda to the shared ObserverManager with notifyAsync. Listeners therefore
 * get the values as they were when the event arrived, even if delivery happens later on another
 * thread. onError is the exception and passes the core what and extra codes without a token or
 * time.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerEventListener;
import com.zaltatro.module.playercore.listener.IPlayerListener;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;
import com.zaltatro.module.playercore.util.ObserverManager;

class PlayerEventForwarder<T> extends IPlayerListener.Default {

    private ICoreQueuePlayer<T> player;
    private final ObserverManager<PlayerEventListener> observers;

    PlayerEventForwarder(ICoreQueuePlayer<T> player, ObserverManager<PlayerEventListener> observers) {
        this.player = player;
        this.observers = observers;
    }

    /**
     * The token identifies the audio item current when the event fires, and listeners receive it
     * with every event except onError.
     */
    private int currentToken() {
        return player.audio().getToken();
    }

    private long currentTime() {
        return PlayerEventListener.elapsedRealtime();
    }

    @Override
    public void onBufferStart() {
        // Token and time are read here, before notifyAsync, so a later track change or delay
        // cannot alter what listeners receive.
        int token = currentToken();
        long time = currentTime();

            observers.notifyAsync(listener -> {
                dispatchBufferStart(token, time, listener);
            });

    }

    /**
     * A static helper, so the lambda captures only the token and time values and never this
     * forwarder.
     */
    private static void dispatchBufferStart(int token, long time, PlayerEventListener listener) {
        listener.onBufferStart(token, time);
    }

    @Override
    public void onBufferEnd() {
        int token = currentToken();
        long time = currentTime();

            observers.notifyAsync(listener -> dispatchBufferEnd(token, time, listener));


    }

    private static void dispatchBufferEnd(int token, long time, PlayerEventListener listener) {
        listener.onBufferEnd(token, time);
    }

    @Override
    public void onPlay() {
        int token = currentToken();
        long time = currentTime();

            observers.notifyAsync(listener -> dispatchPlay(token, time, listener));

   }

    private static void dispatchPlay(int token, long time, PlayerEventListener listener) {
        listener.onPlay(token, time);
    }

    @Override
    public void onPause() {
        int token = currentToken();
        long time = currentTime();
            observers.notifyAsync(listener -> dispatchPause(token, time, listener));

    }

    private static void dispatchPause(int token, long time, PlayerEventListener listener) {
        listener.onPause(token, time);
    }

    @Override
    public void onError(int what, int extra) {
            // No token or time is read here; the core error codes are forwarded as they are.
            observers.notifyAsync(listener -> dispatchError(what, extra, listener));
    }

    private static void dispatchError(int what, int extra, PlayerEventListener listener) {
        listener.onError(what, extra);
    }

    @Override
    public void onSeekComplete() {
        int token = currentToken();
        long time = currentTime();
            observers.notifyAsync(listener -> dispatchSeekComplete(token, time, listener));
    }

    private static void dispatchSeekComplete(int token, long time, PlayerEventListener listener) {
        listener.onSeekComplete(token, time);
    }

    @Override
    public void onCompletion() {
        int token = currentToken();
        long time = currentTime();
            observers.notifyAsync(listener -> dispatchCompletion(token, time, listener));
    }

    private static void dispatchCompletion(int token, long time, PlayerEventListener listener) {
        listener.onCompletion(token, time);
    }

    /**
     * The percent is forwarded unchanged along with the token and time taken at this call.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        int token = currentToken();
        long time = currentTime();
            observers.notifyAsync(listener -> dispatchBufferingUpdate(token, time, percent, listener));
    }

    private static void dispatchBufferingUpdate(int token, long time, int percent, PlayerEventListener listener) {
        listener.onBufferingUpdate(token, time, percent);
    }
}

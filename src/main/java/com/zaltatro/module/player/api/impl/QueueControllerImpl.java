/*
 * Wraps the core queue for the facade and implements play mode switching through the extension
 * hook dispatcher. dispatchPlayMode hands PlayModeHook.class, the requested mode and an Invoker to
 * the extend manager. The Invoker's impl swaps the queue's mode object while keeping the current
 * index, and records the mode code for getMode. Its before and after callbacks forward to a
 * registered PlayModeHook's applyMode and restoreMode.
 */
package com.zaltatro.module.player.api.impl;

import com.zaltatro.module.player.api.PlayerFacade;
import com.zaltatro.module.player.api.hook.PlayModeHook;
import com.zaltatro.module.playercore.extend.Invoker;
import com.zaltatro.module.playercore.extend.hooker.HookContext;
import com.zaltatro.module.playercore.player.ICoreQueuePlayer;
import com.zaltatro.module.playercore.queue.IQueueList;
import com.zaltatro.module.playercore.queue.ModeCycle;
import com.zaltatro.module.playercore.queue.ModeRandom;
import com.zaltatro.module.playercore.queue.ModeSingle;

import java.util.List;

class QueueControllerImpl<T> implements PlayerFacade.QueueController<T> {

    private ICoreQueuePlayer<T> player;
    /**
     * Volatile because applyPlayMode may write it from the dispatcher's thread while getMode reads
     * it elsewhere; starts at 0, the cycle code.
     */
    private volatile int mode = 0;

    QueueControllerImpl(ICoreQueuePlayer<T> player) {
        this.player = player;
    }

    @Override
    public int getCurrentIndex2() {
        return player.queue().getCurrentIndex();
    }

    @Override
    public void setQueue2(List<T> songList) {
        player.queue().setQueue(songList);
    }

    @Override
    public void insert2(int index, List<T> songList) {
        player.queue().insert(index, songList);
    }

    @Override
    public void playList(List<T> songList, int index, boolean openSingleMode) {
        player.queue().playSongList(songList, index, openSingleMode);
    }

    @Override
    public boolean playByIndex2(int index, boolean openSingleMode) {
        // Bounds are checked against the live size; with 5 songs, index 5 or -1 returns false and
        // the queue is left alone.
        if (index >= 0 && index < player.queue().getSize()) {
            // The boolean is passed on as playByIndex's second argument.
            player.queue().playByIndex(index, openSingleMode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<T> getQueue2() {
        return player.queue().getQueue();
    }

    @Override
    public int getSize2() {
        return player.queue().getSize();
    }

    @Override
    public void playAt(int mode) {
        // The argument is used as a mode code, not a queue index, and playback is always
        // requested.
        dispatchPlayMode(mode, true);
    }

    public void dispatchPlayMode(int mode, boolean play) {
        // The extend manager decides how the Invoker callbacks are run; impl performs the switch,
        // while invokeBefore and invokeAfter reach any registered hook.
        player.extendManager().dispatch(PlayModeHook.class, new PlayModeHook.PlayModeArg(mode, play), new Invoker() {
            @Override
            public Object impl(HookContext context) {
                // Returns null (Void) to the dispatcher; the work is the side effect on the queue
                // and the mode field.
                return applyPlayMode(context);
            }

            @Override
            public void invokeAfter(Object hook, HookContext context) {
                restoreAfter((PlayModeHook) hook, context);
            }

            @Override
            public int invokeBefore(Object hook, HookContext context) {
                return applyBefore((PlayModeHook) hook, context);
            }

            public int applyBefore(PlayModeHook hook, HookContext<PlayModeHook.PlayModeArg, Void> context) {
                return hook.applyMode(context);
            }

            public Void applyPlayMode(HookContext<PlayModeHook.PlayModeArg, Void> context) {
                int mode = context.arg.mode;
                boolean play = context.arg.play;
                // The list and index are read before setMode so the new mode object wraps the same
                // list and the position can be written back afterwards.
                IQueueList queueList = player.queue().getQueueList();
                int currentIndex = player.queue().getCurrentIndex();
               // 0: cycle, 1: single, 2: random
               switch (mode){
                   case 0:
                       player.queue().setMode(new ModeCycle(queueList));
                       break;
                   case 1:
                       player.queue().setMode(new ModeSingle(queueList));
                       break;
                   case 2:
                       player.queue().setMode(new ModeRandom(queueList));
                       break;
               }
                // Writes back the index read before the switch, so the current position carries
                // over to the new mode object.
                player.queue().setCurrentIndex(currentIndex);
                // getMode changes only when this impl body runs.
                QueueControllerImpl.this.mode = mode;
                return null;
            }

            public void restoreAfter(PlayModeHook hook, HookContext<PlayModeHook.PlayModeArg, Void> context) {
                hook.restoreMode(context);
            }

        });
    }

    @Override
    public int getMode() {
        // Returns 0 until a mode switch has run.
        return mode;
    }

    @Override
    public void clear2() {
        player.queue().clear();
    }
}

/*
 * Hooks on current-song actions. CoreQueuePlayer calls afterSeekTo only when prepared, right after
 * it requests the seek and before the seek completes.
 */
package com.zaltatro.module.playercore.extend.hooker;

/**
 * Hooks run by the core player around actions on the current song.
 */
public interface ISongActionHooker<T> {

    void afterSeekTo(HookContext<SeekToArg, Void> context);

    class Default<T> implements ISongActionHooker<T> {
        @Override
        public void afterSeekTo(HookContext<SeekToArg, Void> context) {
        }
    }

    class SeekToArg {
        public final int position;

        public SeekToArg(int position) {
            this.position = position;
        }
    }
}

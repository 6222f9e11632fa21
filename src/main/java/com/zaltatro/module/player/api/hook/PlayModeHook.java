/*
 * Hook points around a play mode change, with the requested mode and play flag carried as the hook
 * argument.
 */
package com.zaltatro.module.player.api.hook;

import com.zaltatro.module.playercore.extend.hooker.HookContext;

public interface PlayModeHook {

    /**
     * Called before the mode change; its int result is passed back through Invoker.invokeBefore.
     */
    int applyMode(HookContext<PlayModeArg,Void> context);
    /**
     * Called after the mode change.
     */
    void restoreMode(HookContext<PlayModeArg,Void> context);

    class PlayModeArg{
        /**
         * 0 cycle, 1 single, 2 random, as QueueControllerImpl applies them.
         */
        public int mode;
        public boolean play;

        public PlayModeArg(int mode, boolean play) {
            this.mode = mode;
            this.play = play;
        }
    }

}

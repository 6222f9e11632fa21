/*
 * Core player listener that writes every received player Message to the debug log under a fixed
 * tag.
 */
package com.zaltatro.module.player.api.impl;

import android.os.Message;

import com.zaltatro.module.playercore.dependency.PlayerEnv;
import com.zaltatro.module.playercore.listener.IPlayerListener;

class PlayerMessageLogger extends IPlayerListener.Default {
    @Override
    public void onPlayerMessageReceived(Message msg) {
        // Only what, arg1 and arg2 are logged; obj and any bundle data are left out.
        PlayerEnv.log().debug("MainPlayerManager", "onPlayerMessageReceived: "+msg.what + ", " + msg.arg1 + ", " + msg.arg2);
    }
}

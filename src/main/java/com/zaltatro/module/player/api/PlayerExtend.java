/*
 * Extends the queue-player extension so that its control provider also registers a PlayModeHook
 * under its class key; the hook instance comes from createControl, which subclasses override.
 */
package com.zaltatro.module.player.api;

import com.zaltatro.module.player.api.hook.PlayModeHook;
import com.zaltatro.module.playercore.extend.IQueuePlayerExtend;

import java.util.Map;

/**
 * 通过hook机制，可以扩展额外功能
 */
public interface PlayerExtend extends IQueuePlayerExtend {

    @Override
    ControlProvider getProvider();

    interface ControlProvider extends IQueuePlayerExtend.Provider {

        class DefaultControlProvider extends Provider.Default implements ControlProvider {
            @Override
            public void init(Map<Class, Object> controls) {
                super.init(controls);
                controls.put(PlayModeHook.class, createControl());
            }

            /**
             * This default returns null; a subclass overrides it to supply the PlayModeHook that
             * init stores.
             */
            public PlayModeHook createControl(){
                return null;
            }
        }

    }

}

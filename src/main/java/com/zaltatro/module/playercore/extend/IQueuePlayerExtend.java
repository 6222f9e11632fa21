/*
 * Contract for an extension. ExtendManager.register asks once for its provider and lets init fill
 * a map of hooks keyed by class, then later asks the provider for its song hooker.
 */
package com.zaltatro.module.playercore.extend;

import com.zaltatro.module.playercore.extend.hooker.ISongActionHooker;

import java.util.Map;

/**
 * An extension of the queue player: its provider registers hooks keyed by their class.
 */
public interface IQueuePlayerExtend {

    Provider getProvider();

    interface Provider {

        void init(Map<Class, Object> controls);

        ISongActionHooker getSongActionHooker();

        class Default implements Provider {
            @Override
            public void init(Map<Class, Object> controls) {
            }

            @Override
            public ISongActionHooker getSongActionHooker() {
                return null;
            }
        }
    }
}

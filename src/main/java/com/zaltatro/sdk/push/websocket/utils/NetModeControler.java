/*
 * A process-wide Observable singleton whose notifyObservers always marks itself changed first, so
 * every call reaches every registered observer; StateObject is the immutable type-and-payload pair
 * passed as the argument.
 */
package com.zaltatro.sdk.push.websocket.utils;

import java.util.Observable;

/**
 * Tells its observers of changes of the app's network mode, each as a StateObject (type 2: 0
 * online, 1 offline).
 */
public class NetModeControler extends Observable {

    private static final NetModeControler sInstance = new NetModeControler();

    public static NetModeControler getInstance() {
        return sInstance;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable sends nothing unless setChanged was called, and it clears the flag after each
        // notification.
        setChanged();
        super.notifyObservers(arg);
    }

    public static class StateObject {
        private final int notifyType;
        private final Object data;

        public StateObject(int notifyType, Object data) {
            this.notifyType = notifyType;
            this.data = data;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public Object getData() {
            return data;
        }
    }
}

package com.zaltatro.module.playercore.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a duplicate-free list of observers; registration and lookup lock the list, while
 * notification works on a snapshot.
 */
public class ObserverManager<O> {

    private final List<O> mObservers = new ArrayList<>();
    // notifyAsync's thread: the main looper, where the notifications run in the order asked and wait for no player's load
    // (PlayerEnv's pool), and between the main thread's calls, so a listener reads the player as the last call left it.
    private final Handler mNotifier = new Handler(Looper.getMainLooper());

    /**
     * Returns false for null or an observer already present (by equals), so one observer is never
     * notified twice.
     */
    public boolean register(O observer) {
        if (observer == null) {
            return false;
        }
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                return false;
            } else {
                mObservers.add(observer);
                return true;
            }
        }
    }

    public boolean unregister(O observer) {
        synchronized (mObservers) {
            return mObservers.remove(observer);
        }
    }

    public boolean contains(O observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }

    public void notify(Notifier<O> notifier) {
        List<O> observers;
        synchronized (mObservers) {
            // Copying under the lock lets callbacks register or unregister without a
            // ConcurrentModificationException or deadlock.
            observers = new ArrayList<>(mObservers);
        }
        for (O ob : observers) {
            if (ob != null) {
                notifier.notify(ob);
            }
        }
    }

    public void notifyAsync(final Notifier<O> notifier) {
        notifyAsync(notifier, null);
    }

    /**
     * The callback runs in finally, so it fires even when a notifier throws.
     */
    public void notifyAsync(final Notifier<O> notifier, final Runnable callback) {
        mNotifier.post(() -> {
            try {
                notify(notifier);
            } finally {
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public interface Notifier<O> {

        void notify(O observer);
    }
}

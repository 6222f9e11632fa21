/*
 * Keeps one process-wide AuthListener in a static field so the code that starts the authentication
 * page can give it a receiver for results. bindListener replaces any earlier listener. When a
 * Lifecycle is passed, bindListener observes it from the main thread and clears the listener on
 * destroy. getListener throws NullPointerException if none is bound.
 */
package com.zaltatro.composesinger.network.authenticate;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zaltatro.composesinger.network.authenticate.openplatform.AuthListener;

import java.util.Objects;

public class AuthManager {

    private static AuthListener listener;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void bindListener(final AuthListener listener, final Lifecycle lifecycle) {
        AuthManager.listener = listener;

        if (lifecycle != null) {
            // Lifecycle observers must be added on the main thread, so this is posted; the
            // listener is already stored before the post runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lifecycle.addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            // On destroy the listener is cleared only if no other caller has
                            // bound a newer one in the meantime.
                            if (event == Lifecycle.Event.ON_DESTROY
                                    && AuthManager.listener == listener) {
                                clear();
                            }
                        }
                    });
                }
            });
        }
    }

    public static AuthListener getListener() {
        return Objects.requireNonNull(listener, " mH5RequestThingListener is null ,must init");
    }

    public static void clear() {
        listener = null;
    }
}

/*
 * Loads the native player library at most once per process and caches the outcome.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.player.relinker.KGSO;

/**
 * Loads the player's native library once; later calls answer from the first result.
 */
public class LibraryManager {

    /**
     * Null means no load has been tried yet; true or false is the cached result, so a failed load
     * is never retried.
     */
    private static Boolean sLoaded;

    /**
     * Synchronized, so concurrent first calls make only one System.loadLibrary attempt.
     */
    public static synchronized boolean loadLibrary() {
        if (sLoaded == null) {
            try {
                System.loadLibrary(KGSO.LIB_KUGOUPLAYER.getName());
                sLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                sLoaded = false;
            }
        }
        return sLoaded;
    }
}

/*
 * Provides a lazily created shared LocalStorage through Holder, with byte reads guarded by the
 * initialized flag.
 */
package com.ixtatix.star.l;

import com.ixtatix.star.zero.U;

public class LocalStorage {
    public boolean initialized;

    public LocalStorage(StorageConfig config) {
    }

    public static final class Holder {
        public static final LocalStorage INSTANCE =
                new LocalStorage(null);
    }

    /**
     * Throws while initialized is false. Otherwise returns -1 unless U.enabled is set and the call
     * below completes; a NoSuchMethodError there is printed and also yields -1.
     */
    public byte readByte(String owner, String key) {
        if (!initialized) {
            throw new RuntimeException("LocalStorage has not been initiated.");
        }

        long timestamp = System.currentTimeMillis();
        if (U.enabled) {
            try {
                return U.e(key, timestamp);
            } catch (NoSuchMethodError error) {
                error.printStackTrace();
            }
        }
        return -1;
    }
}

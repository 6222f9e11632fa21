// Stands in for com.media.magie.Magic, the native context of a proprietary GPU effect SDK (not served; its names are
// the obfuscated ones the callers use): a() sets it up, b() is the handle the filters are given.
package com.media.magie;

public class Magic {
    private static long nextHandle = 1;
    private long handle;

    public synchronized void a() {
        if (handle == 0) {
            synchronized (Magic.class) {
                handle = nextHandle++;
            }
        }
    }

    public long b() {
        return handle;
    }
}

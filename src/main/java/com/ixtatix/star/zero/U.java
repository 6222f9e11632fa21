/*
 * The native method has no Java body; calling it before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.ixtatix.star.zero;

/**
 * Entry of the SDK's native storage library; it is not loaded here, so enabled stays false and
 * LocalStorage answers -1.
 */
public class U {
    public static boolean enabled = false;

    public static native byte e(String key, long timestamp);
}

/*
 * Holds one emptiness test that accepts null; null and empty collections both give false.
 */
package com.zaltatro.composesinger.utils;

import java.util.Collection;

/**
 * Null-safe checks of collections.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /** True when the collection has at least one element. */
    public static boolean isAvailable(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

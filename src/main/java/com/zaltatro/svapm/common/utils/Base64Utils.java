/*
 * Decodes standard Base64 text and turns the platform's IllegalArgumentException into a checked
 * IOException that callers must handle.
 */
package com.zaltatro.svapm.common.utils;

import android.util.Base64;

import java.io.IOException;

public class Base64Utils {
    /**
     * A text that is not Base64 throws IOException.
     */
    public static byte[] decode(String str) throws IOException {
        try {
            return Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}

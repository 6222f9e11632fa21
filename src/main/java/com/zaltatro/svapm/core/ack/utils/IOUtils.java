/*
 * Copies one stream into another until the end of the stream.
 */
package com.zaltatro.svapm.core.ack.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /**
     * Counts in a long so copies past 2 GB don't overflow; neither stream is flushed or closed
     * here.
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}

/*
 * Holds one encoded frame for reuse: a direct, native-order buffer of width * height * 4 bytes
 * (1280x720 gives 3686400). clear() zeroes dataLen, sets pts to -1 and resets the buffer's
 * position and limit.
 */
package com.zaltatro.shortvideo.media.record.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoEncodeDataWrapper {
    public int width = 0, height = 0;
    public ByteBuffer encodedData = null;
    public int dataLen = 0;
    public long pts = -1;

    public VideoEncodeDataWrapper(int width, int height) {
        this.width = width;
        this.height = height;
        encodedData = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }

    public void clear() {
        dataLen = 0;
        pts = -1;
        ((Buffer) encodedData).clear();
    }
}

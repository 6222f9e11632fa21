/*
 * Reusable holder for one encoded video frame: a heap buffer sized width*height*4 plus its length,
 * timestamps and key-frame flag.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoEncodeDataWrapper {

    public int width = 0;
    public int height = 0;

    public ByteBuffer encodedData = null;
    public int dataLen = 0;
    public long pts = -1;
    public long dts = -1;
    public int b_keyframe = 0;

    public VideoEncodeDataWrapper(int width, int height) {
        this.width = width;
        this.height = height;
        encodedData = ByteBuffer.allocate(width * height * 4)
                .order(ByteOrder.nativeOrder());
    }

    /**
     * Resets the fields to -1 or 0 and rewinds the buffer's position and limit without zeroing its
     * bytes.
     */
    public void clear() {
        dataLen = 0;
        pts = -1;
        dts = -1;
        b_keyframe = 0;
        encodedData.clear();
    }
}

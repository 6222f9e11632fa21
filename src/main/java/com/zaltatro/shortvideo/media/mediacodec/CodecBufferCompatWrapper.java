/*
 * Forwards per-index buffer lookups to an ICodec, so callers use index access whichever decoder
 * implementation sits behind it.
 */
package com.zaltatro.shortvideo.media.mediacodec;

import java.nio.ByteBuffer;

/**
 * 按下标取解码器的输入、输出缓冲
 */
public class CodecBufferCompatWrapper {
    private final ICodec mCodec;

    public CodecBufferCompatWrapper(ICodec codec) {
        mCodec = codec;
    }

    public ByteBuffer getInputBuffer(int index) {
        return mCodec.getInputBuffer(index);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return mCodec.getOutputBuffer(index);
    }
}

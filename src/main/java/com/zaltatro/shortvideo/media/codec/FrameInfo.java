/*
 * Mutable frame record passed between stages. It carries the buffer or texture references, byte
 * range, timestamps, flags, size, rotation and source index. clear resets only the per-frame byte
 * range, timing and flags. copy duplicates every field.
 */
package com.zaltatro.shortvideo.media.codec;

import java.nio.ByteBuffer;

/**
 * 一帧（压缩包或解码后的数据/纹理）的描述，在解复用、解码和渲染之间传递
 */
public class FrameInfo {
    /**
     * Set by BufferInfoPool to the slot's position in its array; -1 when the frame is not from a
     * pool.
     */
    public int index = -1;
    public int bufferIndex = -1;
    public ByteBuffer data = null;
    public int offset = 0;
    public int size = 0;
    public long ptsUs = 0;
    public long dtsUs = 0;
    public long unityPtsUs = 0;
    public int flags = 0;
    public boolean endOfStream = false;
    public int width = 0;
    public int height = 0;
    public int rotateAngle = 0;
    public int sourceIndex = 0;
    public int texId = -1;
    public int surfaceindex = -1;
    public boolean needShowImage = true;

    /**
     * Keeps index, bufferIndex, dimensions, rotation, source, texture and surface fields.
     * data.clear resets the buffer's position and limit but leaves its bytes in place.
     */
    public void clear() {
        offset = 0;
        size = 0;
        ptsUs = 0;
        dtsUs = 0;
        unityPtsUs = 0;
        flags = 0;
        endOfStream = false;
        if (data != null) {
            data.clear();
        }
    }

    /**
     * 从另一帧复制描述信息，数据缓冲区共享
     */
    public void copy(FrameInfo other) {
        index = other.index;
        bufferIndex = other.bufferIndex;
        data = other.data;
        offset = other.offset;
        size = other.size;
        ptsUs = other.ptsUs;
        dtsUs = other.dtsUs;
        unityPtsUs = other.unityPtsUs;
        flags = other.flags;
        endOfStream = other.endOfStream;
        width = other.width;
        height = other.height;
        rotateAngle = other.rotateAngle;
        sourceIndex = other.sourceIndex;
        texId = other.texId;
        surfaceindex = other.surfaceindex;
        needShowImage = other.needShowImage;
    }

    /**
     * 复制描述信息，数据缓冲区共享
     */
    public FrameInfo copy() {
        FrameInfo info = new FrameInfo();
        info.copy(this);
        return info;
    }
}

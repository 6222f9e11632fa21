/*
 * Recycles FrameInfo objects: newFrameInfo takes one from the free list or makes a new one, and
 * freeByteBuffer resets a frame's fields before returning it to the list. Both are synchronized,
 * so decoder and render threads can share one pool.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.util.LinkedList;

/**
 * 复用 FrameInfo 对象，避免每帧新建；归还的帧清空后留待下次取用
 */
public class FrameInfoPool {
    private final LinkedList<FrameInfo> mFreeFrames = new LinkedList<FrameInfo>();

    public synchronized FrameInfo newFrameInfo() {
        // When the free list is empty, a new FrameInfo is created instead.
        FrameInfo frameInfo = mFreeFrames.poll();
        return frameInfo != null ? frameInfo : new FrameInfo();
    }

    /**
     * 数据缓冲属于解码器，这里只断开引用；同一帧归还两次只入池一次
     */
    public synchronized void freeByteBuffer(FrameInfo frameInfo) {
        // An identity scan, so its cost grows with the pool size; equals is not used.
        for (FrameInfo free : mFreeFrames) {
            if (free == frameInfo) {
                return;
            }
        }
        frameInfo.data = null;
        frameInfo.clear();
        // -1 marks the frame as holding no codec buffer or surface.
        frameInfo.bufferIndex = -1;
        frameInfo.surfaceindex = -1;
        // Restores the shown default, so a frame that Decoders hid before a seek target is not
        // hidden again when reused.
        frameInfo.needShowImage = true;
        mFreeFrames.add(frameInfo);
    }
}

/*
 * Fixed set of FrameInfo slots, each with a direct ByteBuffer, tracked by index in two FIFO
 * queues. A producer takes an index from the unused queue, fills getBuffer(index), and queues it
 * as used. A consumer takes it from the used queue, reads it, and returns it to unused. Queue
 * methods are synchronized; the slot array never changes after construction. The two queues are
 * checked separately, so keeping each index in only one queue at a time is up to the callers.
 */
package com.zaltatro.shortvideo.media.codec;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * 固定数量的帧缓冲池：空闲队列（unused）与已填数据队列（used），按下标出入队；队列空时返回 -1
 */
public class BufferInfoPool {
    private final FrameInfo[] mBuffers;
    private final LinkedList<Integer> mUnused = new LinkedList<Integer>();
    private final LinkedList<Integer> mUsed = new LinkedList<Integer>();

    public BufferInfoPool(int count, int capacity) {
        mBuffers = new FrameInfo[count];
        for (int i = 0; i < count; i++) {
            FrameInfo frameInfo = new FrameInfo();
            frameInfo.index = i;
            // Math.max turns a capacity of 0 or less into a 1-byte buffer; for example, capacity 0
            // gives 1 byte.
            frameInfo.data = ByteBuffer.allocateDirect(Math.max(capacity, 1));
            mBuffers[i] = frameInfo;
            mUnused.add(i);
        }
    }

    /**
     * Not synchronized, because it only reads the array whose slots are fixed after construction;
     * out-of-range indexes give null.
     */
    public FrameInfo getBuffer(int index) {
        if (index < 0 || index >= mBuffers.length) {
            return null;
        }
        return mBuffers[index];
    }

    public synchronized int dequeueUnusedByteBuffer() {
        return mUnused.isEmpty() ? -1 : mUnused.removeFirst();
    }

    public synchronized void queueUnusedByteBuffer(int index) {
        // Out-of-range indexes and indexes already queued are ignored, so returning a slot twice
        // cannot put it in the queue twice. The contains check is a linear scan over the queue.
        if (index >= 0 && index < mBuffers.length && !mUnused.contains(index)) {
            mUnused.addLast(index);
        }
    }

    public synchronized int dequeueUsedByteBuffer() {
        return mUsed.isEmpty() ? -1 : mUsed.removeFirst();
    }

    public synchronized void queueUsedByteBuffer(int index) {
        if (index >= 0 && index < mBuffers.length && !mUsed.contains(index)) {
            mUsed.addLast(index);
        }
    }

    public synchronized int getUnusedBufferSize() {
        return mUnused.size();
    }

    public synchronized int getUsedBufferSize() {
        return mUsed.size();
    }

    /**
     * 所有缓冲回到空闲队列
     */
    public synchronized void reset() {
        // Both queues are emptied first, then every slot is cleared and requeued in index order
        // 0..count-1, so the pool matches its state right after construction.
        mUsed.clear();
        mUnused.clear();
        for (int i = 0; i < mBuffers.length; i++) {
            mBuffers[i].clear();
            mUnused.add(i);
        }
    }

    /**
     * Drops every ByteBuffer reference and empties both queues without refilling them. Dequeues
     * return -1 until indexes are queued again.
     */
    public synchronized void release() {
        mUsed.clear();
        mUnused.clear();
        for (int i = 0; i < mBuffers.length; i++) {
            mBuffers[i].data = null;
        }
    }
}

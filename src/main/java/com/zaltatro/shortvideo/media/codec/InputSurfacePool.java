/*
 * Pool of InputSurface objects created up front and lent out by index from a FIFO free list.
 * Dequeue and queue are synchronized, while lookup by index reads the fixed array directly.
 */
package com.zaltatro.shortvideo.media.codec;

import com.zaltatro.shortvideo.media.player.InputSurface;

import java.util.LinkedList;

/**
 * 固定数量的解码输出 Surface，按下标出借和归还；都已借出时返回 -1
 */
public class InputSurfacePool {
    private final InputSurface[] mInputSurfaces;
    private final LinkedList<Integer> mUnused = new LinkedList<Integer>();

    public InputSurfacePool(int count) {
        mInputSurfaces = new InputSurface[count];
        for (int i = 0; i < count; i++) {
            mInputSurfaces[i] = new InputSurface();
            mUnused.add(i);
        }
    }

    public InputSurface getInputSurface(int index) {
        // No range check: callers must test for -1 from dequeueUnusedInputSurface before calling
        // this, or the array access throws.
        return mInputSurfaces[index];
    }

    public synchronized int dequeueUnusedInputSurface() {
        return mUnused.isEmpty() ? -1 : mUnused.removeFirst();
    }

    public synchronized void queueUnusedInputSurface(int index) {
        // Out-of-range or already-free indexes are ignored, so a double return cannot make one
        // surface lendable twice.
        if (index >= 0 && index < mInputSurfaces.length && !mUnused.contains(index)) {
            mUnused.addLast(index);
        }
    }

    /**
     * Releases every surface, including ones still lent out. The free list is not refilled
     * afterwards, so dequeue returns -1 from then on.
     */
    public synchronized void release() {
        for (InputSurface inputSurface : mInputSurfaces) {
            inputSurface.release();
        }
        mUnused.clear();
    }
}

package com.zaltatro.module.playercore.queue;

/**
 * A play mode: the current position in a queue and where previous, next and completion lead.
 */
public abstract class BaseMode {

    private final IQueueList<?> mQueueList;
    private volatile int mCurrentIndex = -1;

    public BaseMode(IQueueList<?> list) {
        mQueueList = list;
    }

    public IQueueList<?> getQueueList() {
        return mQueueList;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public abstract int getPreviousIndex();

    public abstract int getNextIndex();

    /**
     * Where playback goes when the current song completes; the next song unless a mode says
     * otherwise.
     */
    public int getOnCompleteNextIndex() {
        return getNextIndex();
    }

    /**
     * Called when the queue takes another mode in place of this one; a mode that observes the
     * queue list stops observing it here.
     */
    public void release() {
    }
}

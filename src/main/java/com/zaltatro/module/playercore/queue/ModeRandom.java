/*
 * Walks the queue in a shuffled order by keeping a random permutation of all indices and a cursor
 * into it, which moves forward or back with wraparound. An observer rebuilds the permutation on
 * every queue change and points the cursor back at the current index. The constructor registers
 * that observer, and release() detaches it.
 */
package com.zaltatro.module.playercore.queue;

import java.util.Random;

public class ModeRandom extends BaseMode {
    /**
     * Position within mRandomIndices of the item that was returned last or set as current.
     */
    private volatile int mRandomIndex;       // 随机中的游标
    private volatile int[] mRandomIndices;   // 存放随机的当前所有序列

    private Random random = new Random();

    private IQueueList.Observer mQueueListObserver = new IQueueList.Observer.Default() {
        @Override
        public void onQueueChange() {
            updateRandomInfo();
        }
    };

    public ModeRandom(IQueueList<?> list) {
        super(list);
        updateRandomIndices();
        list.registerObserver(mQueueListObserver);
    }

    @Override
    public void release() {
        getQueueList().unregisterObserver(mQueueListObserver);
    }

    @Override
    public int getPreviousIndex() {
        // An empty queue gives 0 even though no item exists there.
        if (mRandomIndices.length == 0) {
            return 0;
        }
        // Each volatile field is read once, so the whole step uses one array even if a queue
        // change swaps it meanwhile.
        int randomIndex = mRandomIndex;
        int[] randomIndices = this.mRandomIndices;
        // Wraps backwards: with cursor 0 and four entries, the cursor becomes 3.
        if (randomIndex <= 0) {
            randomIndex = randomIndices.length;
        }
        mRandomIndex = --randomIndex;
        return randomIndices[randomIndex];
    }

    @Override
    public int getNextIndex() {
        if (mRandomIndices.length == 0) {
            return 0;
        }
        int randomIndex = mRandomIndex;
        int[] randomIndices = mRandomIndices;
        // Wraps forwards: with cursor 3 and four entries, it resets to -1, and the pre-increment
        // then gives 0.
        if (randomIndex >= randomIndices.length - 1) {
            randomIndex = -1;
        }
        mRandomIndex = ++randomIndex;
        return randomIndices[randomIndex];
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        super.setCurrentIndex(currentIndex);
        // Keeps the cursor on the chosen item so that the next and previous steps continue from
        // it.
        updateRandomIndex(currentIndex);
    }

    private void updateRandomInfo() {
        updateRandomIndices();
        updateRandomIndex(getCurrentIndex());
    }

    private void updateRandomIndices() {
        mRandomIndices = createRandomIndices(getQueueList().getSize());
    }

    private void updateRandomIndex(int index) {
        int[] randomIndices = mRandomIndices;
        // If the index is absent, for example -1, the cursor keeps its old position.
        for (int i = 0; i < randomIndices.length; i++) {
            if (index == randomIndices[i]) {
                mRandomIndex = i;
                break;
            }
        }
    }

    private int[] createRandomIndices(int size) {
        int[] result = new int[size];
        for (int i = 0; i < result.length; i++) {
            result[i] = i;
        }
        shuffle(result);
        return result;
    }

    private void shuffle(int[] array) {
        int count = array.length;
        // Swaps the last unshuffled slot with a random slot in [0, count), then shrinks count, so
        // each permutation is equally likely.
        while (count > 1) {
            swap(array, count - 1, random.nextInt(count));
            count--;
        }
    }

    private static void swap(int[] array, int i, int j) {
        int t = array[i];
        array[i] = array[j];
        array[j] = t;
    }
}

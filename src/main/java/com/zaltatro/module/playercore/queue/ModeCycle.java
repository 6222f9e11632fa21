/*
 * Chooses neighbouring indices that wrap around at both ends of the queue list.
 */
package com.zaltatro.module.playercore.queue;

public class ModeCycle extends BaseMode {

    public ModeCycle(IQueueList<?> list) {
        super(list);
    }

    @Override
    public int getPreviousIndex() {
        int index = getCurrentIndex() - 1;
        // From index 0 this gives size - 1, for example 4 with five items.
        return index < 0 ? getQueueList().getSize() - 1 : index;
    }

    @Override
    public int getNextIndex() {
        int index = getCurrentIndex() + 1;
        // Past the last index, playback restarts at 0.
        return index >= getQueueList().getSize() ? 0 : index;
    }
}

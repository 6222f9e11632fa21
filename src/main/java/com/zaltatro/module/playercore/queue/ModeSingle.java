/*
 * Repeats the current index when a track completes; manual previous and next still wrap as in
 * ModeCycle.
 */
package com.zaltatro.module.playercore.queue;

public class ModeSingle extends ModeCycle {

    public ModeSingle(IQueueList<?> list) {
        super(list);
    }

    @Override
    public int getOnCompleteNextIndex() {
        return getCurrentIndex();
    }

}

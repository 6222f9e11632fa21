/*
 * Immutable wrapper: the text is set once in the constructor and never changed, and parsing it
 * back is left to the caller.
 */
package com.zaltatro.composesinger.vo.model;

/**
 * One entry of the edit history: a SnapshotModel kept as its JSON text, so later edits of the
 * live tones never change a saved step.
 */
public class SnapshotModelStr {

    private final String snapshotModel;

    public SnapshotModelStr(String snapshotModel) {
        this.snapshotModel = snapshotModel;
    }

    public String getSnapshotModel() {
        return snapshotModel;
    }
}

/*
 * Holds one chord as a boxed Integer array, so entries may be null; the constructor stores the
 * given array itself, not a copy.
 */
package com.zaltatro.composesinger.vo.model;

/**
 * One chord of the accompaniment: the scale degrees it sounds (0 is the leading tone below, 8 the
 * tonic an octave up), as read from an accompaniment's tonics.
 */
public class ChordModel {

    public Integer[] chords;

    public ChordModel(Integer[] chords) {
        this.chords = chords;
    }
}

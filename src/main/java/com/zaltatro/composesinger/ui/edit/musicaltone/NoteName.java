/*
 * Holds a MIDI note number and spells it as a sharp note name with its octave.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

/**
 * A pitch as a note name and octave, e.g. the middle of a singer's range (MIDI 60 is C4).
 */
public class NoteName {

    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private final int midi;

    public NoteName(int midi) {
        this.midi = midi;
    }

    public int getMidi() {
        return midi;
    }

    @Override
    public String toString() {
        // floorMod and floorDiv keep negative numbers right: 60 gives C4, -1 gives B-2.
        return NAMES[Math.floorMod(midi, 12)] + (Math.floorDiv(midi, 12) - 1);
    }
}

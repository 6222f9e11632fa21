/*
 * A static initializer fills soundIds once when the class loads, entry i getting 108 - i, so index
 * 0 holds 108 and index 87 holds 21.
 */
package com.zaltatro.composesinger.ui.edit.sound;

/**
 * Note numbers of the grid rows, highest first: index 0 is C8 (108) and the last index is A0 (21).
 * Subtracting 20 gives the piano key number 1..88 that SoundPlayer plays.
 */
public final class SoundTable {
    public static final int[] soundIds = new int[88];

    static {
        for (int i = 0; i < soundIds.length; i++) {
            soundIds[i] = 108 - i;
        }
    }

    private SoundTable() {
    }
}

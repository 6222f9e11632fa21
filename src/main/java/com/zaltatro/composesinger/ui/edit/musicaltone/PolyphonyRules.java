/*
 * Fills a ToneRules table for degrees 0 to 8, either with a window of nearby degrees for each
 * degree or with the whole range for every degree.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

/**
 * Fills the melody rules of the grid. A single melody line moves at most a fifth (four degrees)
 * from tone to tone so it stays singable; with polyphony the other voices carry the harmony and
 * any degree of the range may follow.
 */
public final class PolyphonyRules {

    public static final int LOWEST_DEGREE = 0;
    public static final int HIGHEST_DEGREE = 8;
    private static final int MAX_LEAP = 4;

    private PolyphonyRules() {
    }

    public static void fillToneRules(ToneRules rules) {
        for (int degree = LOWEST_DEGREE; degree <= HIGHEST_DEGREE; degree++) {
            // The window is clipped to the range: degree 2 allows 0 to 6, degree 7 allows 3 to 8.
            int from = Math.max(LOWEST_DEGREE, degree - MAX_LEAP);
            int to = Math.min(HIGHEST_DEGREE, degree + MAX_LEAP);
            int[] next = new int[to - from + 1];
            for (int i = 0; i < next.length; i++) {
                next[i] = from + i;
            }
            rules.put(degree, next);
        }
    }

    public static void fillPolyphonyRules(ToneRules rules) {
        int[] all = new int[HIGHEST_DEGREE - LOWEST_DEGREE + 1];
        for (int i = 0; i < all.length; i++) {
            all[i] = LOWEST_DEGREE + i;
        }
        for (int degree = LOWEST_DEGREE; degree <= HIGHEST_DEGREE; degree++) {
            // One array serves every degree; ToneRules.put copies it into its own set.
            rules.put(degree, all);
        }
    }
}

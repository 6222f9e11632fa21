/*
 * Maps each scale degree to a sorted set of the degrees that may follow it.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Melody rules of the tone grid: for the scale degree of a tone (0 is the leading tone below, 1 to
 * 7 the scale, 8 the tonic an octave up) the degrees the next tone may take.
 */
public class ToneRules {

    private final Map<Integer, Set<Integer>> nextDegrees = new HashMap<>();

    /**
     * Replaces any earlier rule for the degree; duplicates collapse and the set iterates in
     * ascending order.
     */
    public void put(int degree, int... next) {
        Set<Integer> set = new TreeSet<>();
        for (int n : next) {
            set.add(n);
        }
        nextDegrees.put(degree, set);
    }

    /**
     * Degrees allowed after the given one; a degree with no rule allows none.
     */
    public Set<Integer> next(int degree) {
        Set<Integer> set = nextDegrees.get(degree);
        // The stored set itself is returned, so callers copy it before changing it, as
        // ToneCalculator does before retainAll.
        return set == null ? new TreeSet<>() : set;
    }

    @Override
    public String toString() {
        return "ToneRules" + nextDegrees;
    }
}

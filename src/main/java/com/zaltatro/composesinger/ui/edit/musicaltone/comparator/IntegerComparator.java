/*
 * Orders Integers ascending by returning their difference; compare just delegates to the public
 * compareValues helper.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.comparator;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer integer, Integer t1) {
        return compareValues(integer, t1);
    }

    public int compareValues(Integer a, Integer b) {
        return a - b;
    }
}

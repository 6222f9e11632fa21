/*
 * Orders TonicModel objects by ascending column, taking the difference of their column fields;
 * compare delegates to compareColumns, which callers can also use directly.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.comparator;

import com.zaltatro.composesinger.vo.model.TonicModel;

import java.util.Comparator;

public class TonicModelComparator implements Comparator<TonicModel> {
    @Override
    public int compare(TonicModel tonicModel, TonicModel t1) {
        return compareColumns(tonicModel, t1);
    }

    public int compareColumns(TonicModel tonicA, TonicModel tonicB) {
        return tonicA.column - tonicB.column;
    }
}

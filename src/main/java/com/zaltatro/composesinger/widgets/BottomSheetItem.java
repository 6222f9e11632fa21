/*
 * Supplies each bottom-sheet row's label and an icon resource id, which may be null.
 */
package com.zaltatro.composesinger.widgets;

public interface BottomSheetItem {
    String getText();

    Integer getIcon();
}

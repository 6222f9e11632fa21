/*
 * Selects which texts and buttons a TeenagerDialog shows when built.
 */
package com.zaltatro.composesinger.ui.teenager;

public enum TeenagerDialogType {
    OPEN_TEENAGER_MODE,
    CLOSE_TEENAGER_MODE,
}

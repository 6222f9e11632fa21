/*
 * Callback of SwitchView: onItemSelected gets the new position first and then the previous one,
 * while onItemClick carries no position.
 */
package com.zaltatro.composesinger.widgets.switchview

/**
 * Told when SwitchView selects an item (the new and the previous position) and when the selected
 * item is tapped again.
 */
interface OnItemSelectedListener {
    fun onItemSelected(position1: Int, position2: Int)

    fun onItemClick()
}

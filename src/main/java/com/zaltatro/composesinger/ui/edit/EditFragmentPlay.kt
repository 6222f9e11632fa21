/*
 * Runs playIconUi on the main dispatcher, so the toggle and icon change happen together.
 */
package com.zaltatro.composesinger.ui.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditFragment.play() = withContext(Dispatchers.Main) {
    playIconUi()
}

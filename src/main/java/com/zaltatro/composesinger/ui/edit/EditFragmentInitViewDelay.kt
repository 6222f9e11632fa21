/*
 * Waits 400 milliseconds, then calls showBgmGuide on the fragment.
 */
package com.zaltatro.composesinger.ui.edit

import kotlinx.coroutines.delay

suspend fun EditFragment.initViewDelay() {
    delay(400L)
    this@initViewDelay.showBgmGuide()
}

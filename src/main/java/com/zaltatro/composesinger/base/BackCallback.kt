/*
 * One method with no arguments and no result; the implementer does all of the back handling
 * itself.
 */
package com.zaltatro.composesinger.base

/**
 * Set through BaseFragment.setBackCallback; handles the back press in place of the activity.
 */
interface BackCallback {
    fun onBack()
}

/*
 * Forwards a hidden flag to ViewPager2 pages, and navigates without stacking a second copy of a
 * destination already in the back stack.
 */
package com.zaltatro.composesinger.base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.viewpager2.widget.ViewPager2
import com.zaltatro.composesinger.ui.navigateSafely

fun ViewPager2.setFragmentsHidden(hidden: Boolean) {
    val adapter = this.adapter
    // Other adapter types and non-BaseFragment pages are ignored.
    if (adapter is BaseFragmentAdapter) {
        val pages = adapter.pages
        pages.forEach {
            if (it is BaseFragment<*>) {
                it.setHiddenState(hidden)
            }
        }
    }
}

fun NavController.navigateSingleTop(
    resId: Int,
    args: Bundle?,
) {
    val currentDestination =
        if (currentBackStack.value.isEmpty()) {
            graph
        } else {
            currentBackStack.value.last().destination
        }
    // A missing action gives null, which never matches an id in the stack, so the call falls
    // through to navigateSafely.
    val targetIsVisible = currentDestination?.getAction(resId)?.destinationId in currentBackStack.value.map { it.destination.id }
    if (targetIsVisible) {
        // Popping with inclusive false keeps the existing entry on top, and args are not delivered
        // to it.
        popBackStack(currentDestination?.getAction(resId)?.destinationId!!, false)
    } else {
        navigateSafely(this, resId, args)
    }
}

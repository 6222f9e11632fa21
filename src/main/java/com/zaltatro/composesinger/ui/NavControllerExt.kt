/*
 * Thin Kotlin entry points that all forward to FragmentNavKt. The several names lead to the same
 * two FragmentNavKt functions, so a change in behaviour belongs there, not here.
 */
package com.zaltatro.composesinger.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * Kotlin forms of FragmentNavKt: the nav controller of an added fragment, or null.
 */
fun Fragment.findNavController(): NavController? = FragmentNavKt.findNavController(this)

fun Fragment.findNavControllerOrNull(): NavController? = FragmentNavKt.findNavController(this)

fun NavController.navigateSafely(
    id: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) = FragmentNavKt.navigateSafely(this, id, args, navOptions, navigatorExtras)

/**
 * Passes only id and args, so the nav options and navigator extras are always null.
 */
fun NavController.safeNavigate(id: Int, args: Bundle? = null) = navigateSafely(id, args)

/**
 * Same call as navController.navigateSafely(id, args), offered as a plain top-level function.
 */
fun navigateSafely(navController: NavController, id: Int, args: Bundle? = null) =
    navController.navigateSafely(id, args)

/** The nav controller of [fragment] while it is added, else null. */
fun safeNavController(fragment: Fragment): NavController? = FragmentNavKt.findNavController(fragment)

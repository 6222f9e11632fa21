/*
 * Two static navigation helpers. One looks up a NavController only for a fragment that is added.
 * The other navigates and logs a failure instead of throwing.
 */
package com.zaltatro.composesinger.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.datacollect.log.DataCollectLogger;

public final class FragmentNavKt {
  /**
   * Returns null when fragment.isAdded() is false, so callers must check for null.
   */
  public static final NavController findNavController(Fragment fragment) {
    if (fragment.isAdded()) {
      return NavHostFragment.findNavController(fragment);
    } else {
      return null;
    }
  }

  public static void navigateSafely(NavController navController, int id, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {
    try {
      // An IllegalArgumentException, such as an id that cannot be reached from the current
      // destination, is printed and logged. The navigation then simply does not happen.
      navController.navigate(id, args, navOptions, navigatorExtras);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      DataCollectLogger.log("NavController", "跳转失败");
    }
  }
}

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

  /**
   * Each set bit nulls its argument: 2 the bundle, 4 navOptions, 8 finderExtras. For example, 14
   * nulls all three whatever was passed.
   */
  public static void navigateSafelyDefaults(NavController navController, int id, Bundle bundle, NavOptions navOptions, Navigator.Extras finderExtras, int flag, Object marker) {
    if ((flag & 2) != 0) {
      bundle = (Bundle) null;
    }

    if ((flag & 4) != 0) {
      navOptions = (NavOptions) null;
    }

    if ((flag & 8) != 0) {
      finderExtras = (Navigator.Extras) null;
    }
    navigateSafely(navController, id, bundle, navOptions, finderExtras);
  }

  /**
   * Only IllegalArgumentException is caught and logged, so a bad destination id does not crash.
   * Other exceptions still propagate.
   */
  public static void navigateSafely(NavController navController, int id, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {
    try {
      navController.navigate(id, args, navOptions, navigatorExtras);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      DataCollectLogger.log("NavController", "跳转失败");
    }
  }
}

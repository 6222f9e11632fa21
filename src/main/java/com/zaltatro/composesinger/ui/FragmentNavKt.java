package com.zaltatro.composesinger.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.b_2;
import androidx.navigation.g_2;
import androidx.navigation.p;
import androidx.navigation.s;

import com.zaltatro.datacollect.log.DataCollectLogger;

import e.f.b.k;

public final class FragmentNavKt {
  /**
   * Returns null when fragment.H() is false, so callers must check for null.
   */
  public static final g_2 findNavController(Fragment fragment) {
    k.d(fragment, "<this>");
    if (fragment.H()) {
      return b_2.a(fragment);
    } else {
      return null;
    }
  }

  /**
   * Each set bit nulls its argument: 2 the bundle, 4 navOptions, 8 finderExtras. For example, 14
   * nulls all three whatever was passed.
   */
  public static void navigateSafelyDefaults(g_2 navController, int id, Bundle bundle, p navOptions, s.a_2 finderExtras, int flag, Object marker) {
    if ((flag & 2) != 0) {
      bundle = (Bundle) null;
    }

    if ((flag & 4) != 0) {
      navOptions = (p) null;
    }

    if ((flag & 8) != 0) {
      finderExtras = (s.a_2) null;
    }
    navigateSafely(navController, id, bundle, navOptions, finderExtras);
  }

  /**
   * Only IllegalArgumentException is caught and logged, so a bad destination id does not crash.
   * Other exceptions still propagate.
   */
  public static void navigateSafely(g_2 navController, int id, Bundle args, p navOptions, s.a_2 navigatorExtras) {
    k.d(navController, "<this>");
    try {
      navController.a(id, args, navOptions, navigatorExtras);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      DataCollectLogger.log("NavController", "跳转失败");
    }
  }
}

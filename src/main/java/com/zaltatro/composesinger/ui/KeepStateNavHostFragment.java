package com.zaltatro.composesinger.ui;

import androidx.navigation.fragment.c_2;
import androidx.navigation.fragment.d_2;
import androidx.navigation.s;

import com.zaltatro.composesinger.R;

public final class KeepStateNavHostFragment extends d_2 {

  @Override
  protected s<? extends c_2.a_2> d() {
    return (s<? extends c_2.a_2>) new KeepStateFragmentNavigator(this.y(), this.F(),
        this.getContainerId());
  }

  /**
   * Falls back to nav_host_fragment_container when s() returns 0 or -1, so the navigator always
   * gets a usable container id.
   */
  private int getContainerId() {
    int id = this.s();
    if (id != 0 && id != -1) {
      return id;
    } else {
      return R.id.nav_host_fragment_container;
    }
  }
}

package com.zaltatro.composesinger.ui;

import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;

public final class KeepStateNavHostFragment extends NavHostFragment {

  @Override
  protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
    return (Navigator<? extends FragmentNavigator.Destination>) new KeepStateFragmentNavigator(this.requireContext(), this.getChildFragmentManager(),
        this.getContainerId());
  }

  /**
   * Falls back to nav_host_fragment_container when getId() returns 0 or -1, so the navigator always
   * gets a usable container id.
   */
  private int getContainerId() {
    int id = this.getId();
    if (id != 0 && id != -1) {
      return id;
    } else {
      return R.id.nav_host_fragment_container;
    }
  }
}

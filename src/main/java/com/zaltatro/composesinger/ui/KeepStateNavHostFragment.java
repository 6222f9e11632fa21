package com.zaltatro.composesinger.ui;

import androidx.navigation.NavHostController;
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
   * System back pops through the NavController, and so through KeepStateFragmentNavigator.popBackStack(),
   * which keeps its back stack ids in step; pages with back handlers of their own still take it first.
   */
  @Override
  protected void onCreateNavHostController(NavHostController navHostController) {
    super.onCreateNavHostController(navHostController);
    navHostController.setOnBackPressedDispatcher(requireActivity().getOnBackPressedDispatcher());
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

/*
 * Settings screen built on BaseFragment with the fragment_setting layout. Its only behavior is in
 * initData, which wires the back button to navigate along action_main; the other hooks are left
 * empty.
 */
package com.zaltatro.composesinger.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentSettingBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SettingFragment extends BaseFragment<FragmentSettingBinding> {

  @Override
  protected void initViews() {

  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void initArguments(Bundle bundle) {

  }

  @Override
  protected void onLazyLoad() {

  }

  @Override
  protected void initData() {
    // The binding and the button are both null-checked, so with no binding no click listener is
    // set.
    FragmentSettingBinding binding = getBinding();
    if (binding != null) {
      Button btnBack = binding.btnBack;
      // The NavController is looked up on each click through the library's FragmentKt helper, not
      // the null-returning one in FragmentNavKt.
      if (btnBack != null) {
        // A failed navigation is logged, not thrown.
        btnBack.setOnClickListener(view -> FragmentNavKt
            .navigateSafely(FragmentKt.findNavController((Fragment) this),
                R.id.action_main, null, null, null));
      }
    }
  }

  @Override
  protected void initRootView(View view, Bundle savedInstanceState) {
    // Only rejects a null view; nothing else is set up here.
    Intrinsics.checkNotNullParameter(view, "view");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_setting;
  }
}

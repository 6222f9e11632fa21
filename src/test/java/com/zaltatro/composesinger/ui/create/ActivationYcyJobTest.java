package com.zaltatro.composesinger.ui.create;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentActivationYcyBinding;
import com.zaltatro.composesinger.databinding.FragmentCreateBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.widgets.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: creating with the not yet activated ycysinger opens its activation page; a typed code is refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivationYcyJobTest {

    @Test
    public void typedCodeIsRefused() throws Exception {
        signIn("13800000031");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen's update alert (the server has a newer release) comes first: 以后再说
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains("以后再说")));
        com.zaltatro.composesinger.ui.universe.UniverseJobTest.clickMenu("以后再说");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        SelectSingerFragment create = (SelectSingerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("f0");
        waitFor(() -> create.getSingerConfigList().stream().anyMatch(s -> "ycysinger".equals(s.getSingerId())));
        FragmentCreateBinding createBinding = create.getBinding();
        int index = 0;
        while (!"ycysinger".equals(create.getSingerConfigList().get(index).getSingerId())) {
            index++;
        }
        createBinding.pagerSelectSinger.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        createBinding.tvCreate.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActivationYcyFragment page = (ActivationYcyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentActivationYcyBinding binding = page.getBinding();
        binding.etActivationCode.setText("激活码（AB12CD）");
        binding.tvActivation.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog refusal = ShadowDialog.getLatestDialog();
        String shown = Screens.texts(refusal.getWindow().getDecorView());
        assertTrue(shown, shown.contains("激活失败"));
        assertTrue(shown, shown.contains("激活码错误或已被使用，请检查后重试"));
        assertEquals(R.id.activationYcyFragment, NavHostFragment.findNavController(page).getCurrentDestination().getId());
    }
}

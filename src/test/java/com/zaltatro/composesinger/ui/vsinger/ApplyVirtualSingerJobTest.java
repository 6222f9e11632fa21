package com.zaltatro.composesinger.ui.vsinger;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentApplyVirtualSingerBinding;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerGenderBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel;
import com.zaltatro.composesinger.vo.KtvProductionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Job 9: choose a gender, then name the singer and give a sung production; the server takes the application. */
@RunWith(RobolectricTestRunner.class)
public class ApplyVirtualSingerJobTest {

    @Test
    public void genderNameProductionThenApply() throws Exception {
        signIn("13800000091");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_select_singer_gender);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentSelectSingerGenderBinding gender = ((SelectSingerGenderFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        gender.layoutGenderFemale.container.performClick();
        gender.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ApplyVirtualSingerFragment apply = (ApplyVirtualSingerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentApplyVirtualSingerBinding binding = apply.getBinding();
        binding.etSingerName.setText("小雨");
        new ViewModelProvider(activity).get(VirtualSingerSharedViewModel.class).setKtvProductions(Collections.singleton(
                new KtvProductionEntity(1, "", "晴天小调", "星野", null, 0, "song1", "song1", 6, null, 0, 6000, 1, "song1.wav", 0, null)));
        waitFor(() -> binding.rvSingerImage.getChildCount() > 0 && ((com.zaltatro.composesinger.vo.SingerImageEntity)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) binding.rvSingerImage.getAdapter()).getItem(0)).getType() == 0);
        binding.rvSingerImage.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binding.tvSubmit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.apply_virtual_singer_submit_success_title)));
        String shown = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(activity.getString(R.string.apply_virtual_singer_submit_success_title)));
    }
}

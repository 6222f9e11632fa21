package com.zaltatro.composesinger.ui.publish;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentPublishBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.viewmodel.PublishViewModel;
import com.zaltatro.composesinger.vo.PublishCommonEntity;
import com.zaltatro.composesinger.vo.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the publish page lists the hot topics, a tapped topic joins the description, and with the agreement the song is published for review. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @Test
    public void publishWithTopicAndAgreement() throws Exception {
        signIn("13800000101");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PublishViewModel topics = new ViewModelProvider(activity).get(PublishViewModel.class);
        topics.createTopic("夜航的船");
        topics.getCreateTopicResult().observe(activity, r -> { });
        waitFor(() -> topics.getCreateTopicResult().getValue() != null && topics.getCreateTopicResult().getValue().getStatus() == Status.SUCCESS);

        Bundle args = new Bundle();
        args.putParcelable("PUBLISH_TYPE", new PublishCommonEntity("hash1", "513singer", "晴天的歌", "song1.wav", "《晴天小调》", 2,
                null, "-1", "", 0, "", 0L));
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_publish_production, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        PublishFragment page = (PublishFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentPublishBinding binding = page.getBinding();
        waitFor(() -> binding.rvTopic.getChildCount() > 0 && Screens.texts(binding.rvTopic).contains("夜航的船"));

        binding.rvTopic.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binding.richEditor.getText().toString(), binding.richEditor.getText().toString().contains("#夜航的船#"));
        binding.cbPublishAgreement.setChecked(true);
        binding.tvPublish.performClick();
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.reviewingProductionCardListFragment);
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.production_review)));
    }
}

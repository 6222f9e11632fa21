/*
 * Robolectric tests that drive the publish flow against a test server. Each one signs in, builds
 * MainActivity and moves through navigation, sometimes onto the publish page with a
 * PublishCommonEntity under the "PUBLISH_TYPE" argument. It then works the page's data-bound views
 * and checks toasts, dialogs, the current destination and the server's answers. Helpers imported
 * from SelectSingerJobTest and UniverseJobTest do the tapping, typing, polling, sign-in and direct
 * server posts. After each navigate the main looper is idled so the fragment transaction commits
 * before a binding is read. The process-wide PublishOrigin is the one piece of state the tests
 * share.
 */
package com.zaltatro.composesinger.ui.publish;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentAddTopicBinding;
import com.zaltatro.composesinger.databinding.FragmentPublishBinding;
import com.zaltatro.composesinger.databinding.ItemSearchTopicBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;
import com.zaltatro.composesinger.ui.universe.production3.mine.ReviewingProductionCardListFragment;
import com.zaltatro.composesinger.viewmodel.EditViewModel;
import com.zaltatro.composesinger.viewmodel.PublishViewModel;
import com.zaltatro.composesinger.vo.PublishCommonEntity;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.SynthetizeUgcEntity;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The publish page lists the hot topics, a tapped topic joins the description, and with the agreement the song is published for review. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @Test
    public void publishWithTopicAndAgreement() throws Exception {
        // Sign-in comes before the activity is built, so the activity is set up only after this
        // session exists.
        signIn("13800000101");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ViewModelProvider is given the activity, so the model is scoped to it; the topic is
        // created here, before the publish page opens.
        PublishViewModel topics = new ViewModelProvider(activity).get(PublishViewModel.class);
        topics.createTopic("夜航的船");
        // The no-op observer makes the LiveData active, which a MediatorLiveData or
        // Transformations result needs before it computes a value that getValue can read.
        topics.getCreateTopicResult().observe(activity, r -> { });
        // A null value means no answer has come yet, so waitFor keeps polling until the status is
        // SUCCESS.
        waitFor(() -> topics.getCreateTopicResult().getValue() != null && topics.getCreateTopicResult().getValue().getStatus() == Status.SUCCESS);

        Bundle args = new Bundle();
        // The sixth constructor argument changes between tests: 2 here, 1 for the written song and
        // 3 for the one-key song.
        args.putParcelable("PUBLISH_TYPE", new PublishCommonEntity("hash1", "513singer", "晴天的歌", "song1.wav", "《晴天小调》", 2,
                null, "-1", "", 0, "", 0L));
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_publish_production, args);
        // Idling runs the queued navigation, so the publish fragment exists before the lookups
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        PublishFragment page = (PublishFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentPublishBinding binding = page.getBinding();
        // Passes once the topic list has rows and one of them shows the topic created above.
        waitFor(() -> binding.rvTopic.getChildCount() > 0 && Screens.texts(binding.rvTopic).contains("夜航的船"));

        // The first row is tapped; the next assertion holds only if that row is the created topic.
        binding.rvTopic.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor text is passed as the message, so a failure shows what the description really
        // held.
        assertTrue(binding.richEditor.getText().toString(), binding.richEditor.getText().toString().contains("#夜航的船#"));
        binding.tvPublish.performClick();
        // Publishing is done once navigation reaches the reviewing list; until the server answers,
        // the destination stays on the publish page.
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.reviewingProductionCardListFragment);
        // The toast's text is read from the texts under its view.
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.production_review)));
    }

    /** A UGC synthesis started on the edit model answers on its task with the synthetize_hash to poll. */
    @Test
    public void ugcSynthesisAnswersItsTask() throws Exception {
        signIn("13800000105");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditViewModel edit = new ViewModelProvider(activity).get(EditViewModel.class);
        // As in the first test, the empty observer keeps the task LiveData active so getValue can
        // see the answer.
        edit.getUgcTask().observe(activity, r -> { });
        edit.startSynthetizeUgc(new SynthetizeUgcEntity("hash1", new ArrayList<>(), "513singer", "晴天的歌", "晴天小调",
                "给夏天的一首歌", "", "", "", "", "扇宝", "", "", "", "", 1, 0, 0));
        waitFor(() -> edit.getUgcTask().getValue() != null && edit.getUgcTask().getValue().getStatus() == Status.SUCCESS);
        // A SUCCESS answer must carry a non-empty synthetize_hash, the value later polled for.
        assertFalse(edit.getUgcTask().getValue().getData().getSynthetize_hash().isEmpty());
    }

    /** A written song's page reads its name, the hot topics and the agreement ticked as the page starts; unticked, it publishes nothing. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writtenSongsPageReadsItsNameTopicsAndAgreement() throws Exception {
        // The topic is created with a direct server post under this user's form, before the
        // activity starts, rather than through a view model.
        UniverseJobTest.post("v1/topic/create", UniverseJobTest.form(UniverseJobTest.signIn("13800000104")).add("name", "夜航的船"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("PUBLISH_TYPE", new PublishCommonEntity("hash1", "513singer", "晴天的歌", "song1.wav", "《晴天小调》", 1,
                null, "-1", "", 0, "", 0L));
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_publish_production, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentPublishBinding binding = ((PublishFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        // On this page the hot topic is listed with its leading '#', so the bare name alone would
        // not match.
        waitFor(() -> Screens.texts(binding.rvTopic).contains("#夜航的船"));
        // A description is set, so the failed publish below comes from the unticked agreement and
        // not from an empty editor.
        binding.richEditor.setText("给夏天的一首歌");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("publish", activity.getWindow().getDecorView());
        assertEquals("晴天小调", binding.etSongName.getText().toString());
        // The agreement starts ticked; the tap below unticks it.
        assertTrue(binding.etSongName.isShown() && binding.cbPublishAgreement.isChecked());
        tap(binding.cbPublishAgreement);
        tap(binding.tvPublish);
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.edit_agreement_toast)));
        // With the agreement unticked, publish shows the agreement toast and navigation stays on
        // the publish page.
        assertEquals(R.id.publishFragment, nav.getCurrentDestination().getId());
        Screens.write("publish_unticked", activity.getWindow().getDecorView());
        // the add-topic button shows its image and opens the topic page, where two new topics are created and added in one visit
        assertTrue(binding.ivAddTopic.getDrawable() != null);
        // Two passes, each opening the add-topic page anew from the publish page.
        for (String name : new String[] {"雨后的城", "海边的灯"}) {
            tap(binding.ivAddTopic);
            assertEquals(R.id.addTopicFragment, nav.getCurrentDestination().getId());
            FragmentAddTopicBinding topic = UniverseJobTest.find(host.getChildFragmentManager(), AddTopicFragment.class).getBinding();
            type(topic.etSearch, name);
            waitFor(() -> Screens.texts(topic.rvSearchHotTopic).contains(name));
            // DataBindingUtil.getBinding returns the binding already attached to the row view, so
            // its fields can be read directly.
            ItemSearchTopicBinding row = DataBindingUtil.getBinding(topic.rvSearchHotTopic.getChildAt(0));
            Screens.write("add_topic_" + name, activity.getWindow().getDecorView());
            UniverseJobTest.assertReadable(row.tvNewTopic);
            assertTrue(topic.tvCancel.getText().length() > 0 && row.tvNewTopic.isShown() && row.ivTopicTag.getDrawable() != null);
            // Tapping the row adds the typed name as a topic and returns to the publish page,
            // which waitFor checks.
            tap(row.getRoot());
            waitFor(() -> nav.getCurrentDestination().getId() == R.id.publishFragment);
            // The search is posted without the user's form and must list the new name, showing the
            // topic now exists on the server.
            assertTrue(UniverseJobTest.post("v1/topic/search", new FormBody.Builder().add("name", name)).toString().contains(name));
        }
        // The pattern needs both tags in the order they were added: 雨后的城 first, then 海边的灯.
        assertTrue(binding.richEditor.getText().toString(), binding.richEditor.getText().toString().matches(".*#雨后的城#.*#海边的灯#.*"));
        Screens.write("publish_two_topics", activity.getWindow().getDecorView());
    }

    /** For a one-key song: the publish names the song by its synthetize_hash (no task id), and the work reaches another user's feed. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneKeySongIsPublishedIntoAnotherUsersFeed() throws Exception {
        JsonObject me = UniverseJobTest.signIn("13800000102");
        // The new task's task_id is read from the add_task answer's "data" object.
        String id = UniverseJobTest.post("v1/oneclick/add_task", UniverseJobTest.form(me).add("nickname", "林小风")
                .add("birthday", "2001-02-03")).getAsJsonObject("data").get("task_id").getAsString();
        // A one-slot array lets the polling lambda keep the last status data, since a lambda
        // cannot assign a local variable.
        JsonObject[] task = new JsonObject[1];
        // Each poll stores the answer's "data" and checks its status; polling stops at status 2,
        // and task[0] then holds that answer's fields.
        waitFor(() -> (task[0] = UniverseJobTest.post("v1/oneclick/task_status", UniverseJobTest.form(me).add("task_id", id))
                .getAsJsonObject("data")).get("status").getAsInt() == 2);
        // A work with review_status 3 is created for the same user, so the reviewing list shows a
        // refused label to tap later.
        UniverseJobTest.post("v1/content/create", UniverseJobTest.form(me).add("biz", "gsinger_opus").add("title", "被退回的歌")
                .add("filename", "song1.wav").add("singer", "official_0").add("review_status", "3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        // The entity takes the task's synthetize_hash, lyric and filename, the nickname as its
        // fifth value and the task id, parsed to int, as its tenth.
        args.putParcelable("PUBLISH_TYPE", new PublishCommonEntity(task[0].get("synthetize_hash").getAsString(), "513singer",
                task[0].get("lyric").getAsString(), task[0].get("filename").getAsString(), "林小风", 3, null, "", "",
                Integer.parseInt(id), "", 0L));
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_publish_production, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentPublishBinding binding = ((PublishFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        binding.richEditor.setText("给夏天的一首歌");
        Screens.write("publish_one_key", activity.getWindow().getDecorView());
        binding.tvPublish.performClick();
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.reviewingProductionCardListFragment);
        // a refused work's label opens the refusal dialog, whose close button shows on it and closes it
        RecyclerView list = UniverseJobTest.find(host.getChildFragmentManager(), ReviewingProductionCardListFragment.class).getBinding().rvProduction;
        // Waits for the reviewing list to load and show the refused work's title.
        waitFor(() -> Screens.texts(list).contains("被退回的歌"));
        tap(UniverseJobTest.item(list, "被退回的歌").findViewById(R.id.tv_review_failed_label));
        Dialog refused = ShadowDialog.getLatestDialog();
        Screens.write("review_failed_dialog", refused.getWindow().getDecorView());
        View close = refused.findViewById(R.id.iv_close);
        // The close view is drawn into an ARGB_8888 bitmap of its own size, so its drawn pixels
        // can be checked.
        Bitmap drawn = Bitmap.createBitmap(close.getWidth(), close.getHeight(), Bitmap.Config.ARGB_8888);
        close.draw(new Canvas(drawn));
        // The centre pixel is sampled; for a 60x40 view that is (30, 20).
        int shown = drawn.getPixel(close.getWidth() / 2, close.getHeight() / 2);
        // The centre must be fully opaque and differ from the background colour, so the close
        // button really draws over the dialog.
        assertTrue(Color.alpha(shown) == 255 && shown != activity.getColor(R.color.colorBackground));
        tap(close);
        assertFalse(refused.isShowing());
        // A second account signs in to read the feed as another user.
        JsonObject other = UniverseJobTest.signIn("13800000103");
        // The content list is polled until it contains 林小风, the nickname the one-key task was made
        // with.
        UniverseJobTest.waitFor(() -> UniverseJobTest.post("v1/opus/content_list", other).toString().contains("林小风"));
    }

    /** A refused one-key song is re-created from its label: the publish page gets the song's stored synthetize_hash. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRefusedOneKeySongIsRecreatedWithItsHash() throws Exception {
        JsonObject me = UniverseJobTest.signIn("13800000104");
        // A refused one-key work (opus_type 3, review_status 3) is stored with synthetize_hash
        // "hash2", which the publish page must later receive.
        UniverseJobTest.post("v1/content/create", UniverseJobTest.form(me).add("biz", "gsinger_opus").add("title", "重写的歌")
                .add("filename", "song2.wav").add("synthetize_hash", "hash2").add("opus_type", "3").add("review_status", "3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        // This test goes straight to the reviewing list instead of going through the publish page.
        nav.navigate(R.id.reviewingProductionCardListFragment);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        RecyclerView list = UniverseJobTest.find(host.getChildFragmentManager(), ReviewingProductionCardListFragment.class).getBinding().rvProduction;
        waitFor(() -> Screens.texts(list).contains("重写的歌"));
        tap(UniverseJobTest.item(list, "重写的歌").findViewById(R.id.tv_review_failed_label));
        // The dialog's right button re-creates the work, and that navigates to the publish page.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
        // the origin re-creating set is the process's: the class's other publishes start from none
        com.zaltatro.composesinger.vo.PublishOrigin.INSTANCE.setPublishOrigin(0);
        assertEquals(R.id.publishFragment, nav.getCurrentDestination().getId());
        // The hash is read back from the current fragment's arguments, so it is the one the
        // publish page actually got.
        assertEquals("hash2", ((PublishCommonEntity) host.getChildFragmentManager().getPrimaryNavigationFragment().requireArguments()
                .getParcelable("PUBLISH_TYPE")).getSynthetizeHash());
    }
}

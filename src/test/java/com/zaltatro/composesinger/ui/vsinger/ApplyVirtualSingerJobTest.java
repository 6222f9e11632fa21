/*
 * Runs the virtual-singer feature end to end under Robolectric against the test server, plus
 * isolated checks of the singer card, the K-song list adapter and a toolbar. The long job test
 * signs in and drives MainActivity's navigation host page by page. It reads the current page as
 * the host's primary navigation fragment. It also calls the server API through post, with forms
 * built from the signed-in user, to seed K-songs and to poll for the review and training states
 * the server reaches after a delay. Clicks are followed by idling the main looper or by waitFor
 * polls. At each step, Screens.write gets a name and the view on screen.
 */
package com.zaltatro.composesinger.ui.vsinger;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.clickMenu;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.find;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.form;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.item;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.post;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.texts;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.waitFor;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.fragment.NavHostFragment;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentAddKtvProductionBinding;
import com.zaltatro.composesinger.databinding.FragmentApplyVirtualSingerBinding;
import com.zaltatro.composesinger.databinding.FragmentMySingerBinding;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerImageBinding;
import com.zaltatro.composesinger.databinding.LayoutMySingerBinding;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerGenderBinding;
import com.zaltatro.composesinger.ui.create.SelectSingerFragment;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.mine.UserDetailFragment;
import com.zaltatro.composesinger.ui.record.UploadRecordFragment;
import com.zaltatro.composesinger.vo.VirtualSingerEntity;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * From the mine page a user chooses a gender, an image and a name, records a take and selects it in the takes
 * sheet, sends the application; once approved the singer shows on the create tab and the mine page, and my singer
 * changes its image and voice level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyVirtualSingerJobTest {

    @Test
    public void applyThenSeeAndManageMySinger() throws Exception {
        // Each test signs in with a different number. The returned user object is what post and
        // form take later to act as that user.
        JsonObject user = signIn("13800000091");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host is kept so page(host) can read whichever fragment is current after each
        // navigation.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        UserDetailFragment mine = find(activity.getSupportFragmentManager(), UserDetailFragment.class);
        // Tab index 2 is the mine tab. Per the card test below, the apply link is visible only
        // with no singer or a refused one, so this wait shows the card has loaded the no-singer
        // state.
        waitFor(() -> mine.getBinding().layoutMySinger.tvApplySinger.isShown());
        Screens.write("vsinger_mine_apply", activity.getWindow().getDecorView());
        mine.getBinding().layoutMySinger.tvApplySinger.performClick();
        // The apply link opens a menu; clickMenu picks the create entry by its text.
        clickMenu(activity.getString(R.string.craete_my_virtual_singer));

        FragmentSelectSingerGenderBinding gender = ((SelectSingerGenderFragment) page(host)).getBinding();
        // Choosing female and then submitting moves the host to the apply page, which the next
        // cast relies on.
        gender.layoutGenderFemale.container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("vsinger_gender", activity.getWindow().getDecorView());
        titled(gender.toolbar, activity.getString(R.string.craete_my_virtual_singer));
        gender.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentApplyVirtualSingerBinding apply = ((ApplyVirtualSingerFragment) page(host)).getBinding();
        // Without rows, getChildAt(0) would be null. The wait holds until the image list has laid
        // out a row whose check box is shown.
        waitFor(() -> apply.rvSingerImage.getChildCount() > 0 && apply.rvSingerImage.getChildAt(0).findViewById(R.id.cb_selected).isShown());
        assertTrue(bound(apply.rvSingerImage));
        apply.rvSingerImage.getChildAt(0).performClick();
        // The name typed here is the one my singer must show later, and the one applyAndApprove
        // also uses.
        apply.etSingerName.setText("小雨");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("vsinger_apply", activity.getWindow().getDecorView());
        titled(apply.toolbar, activity.getString(R.string.craete_my_virtual_singer));
        tap(apply.toolbar.findViewById(R.id.toolbar_right_item));
        Screens.write("vsinger_apply_about", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The about dialog opened from the toolbar's right item must contain the description text;
        // its right button then closes it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.apply_virtual_singer_description_content)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));

        // No take yet: the add-voice row opens the K-song list; a track is sung over and uploaded.
        apply.layoutAddVoice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no take yet, the add-voice row leads to the K-song list; the track is matched by
        // its title.
        RecyclerView tracks = ((KtvProductionFragment) page(host)).getBinding().rvKtvProduction;
        waitFor(() -> texts(tracks).contains("晴天小调"));
        // tv_operate on the track's row starts singing over it.
        item(tracks, "晴天小调").findViewById(R.id.tv_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay under
        // the shadow player, and RECORD_AUDIO is granted so the recording page may record.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The upload page is reached by the app's own navigation, so it is polled for instead of
        // asserted at once.
        waitFor(() -> page(host) instanceof UploadRecordFragment);
        ((UploadRecordFragment) page(host)).getBinding().tvRecordUpload.performClick();

        // Back on the apply page the takes sheet opens; the take is selected and confirmed.
        waitFor(() -> page(host) instanceof ApplyVirtualSingerFragment && sheet(host) != null
                && sheet(host).getBinding() != null && texts(sheet(host).getBinding().rvKtvProduction).contains("晴天小调"));
        // The sheet is a child fragment of the apply page. That is why the wait above re-reads
        // sheet(host) on each poll and checks for null before it reads the binding.
        FragmentAddKtvProductionBinding takes = sheet(host).getBinding();
        assertTrue(bound(takes.rvKtvProduction));
        item(takes.rvKtvProduction, "晴天小调").performClick();
        // The row's check box is polled until it reads checked, and only then is the selection
        // confirmed with tvEnsure.
        waitFor(() -> ((CheckBox) item(takes.rvKtvProduction, "晴天小调").findViewById(R.id.cb_selected)).isChecked());
        // A second of looper time lets delayed UI work run before the sheet is written out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("vsinger_takes_sheet", sheet(host).getDialog().getWindow().getDecorView());
        takes.tvEnsure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The binding is read again from the current page after the sheet closes, rather than
        // reusing the one held from before the K-song detour.
        FragmentApplyVirtualSingerBinding applied = ((ApplyVirtualSingerFragment) page(host)).getBinding();
        Screens.write("vsinger_apply_ready", activity.getWindow().getDecorView());
        applied.tvSubmit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.apply_virtual_singer_submit_success_title)));
        Screens.write("vsinger_sent", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // After the success dialog's OK, the card must show the reviewing tip, which the card test
        // ties to review status 1.
        clickMenu(activity.getString(R.string.ok));
        waitFor(() -> mine.getBinding().layoutMySinger.tvApplySingerTips.getText().toString()
                .equals(activity.getString(R.string.my_singer_apply_singer_reviewing_tips)));
        Screens.write("vsinger_mine_reviewing", activity.getWindow().getDecorView());

        // Once approved, the create tab offers my singer and the mine page's card shows it.
        waitFor(() -> post("v1/singer/my_singer_detail", user).toString().contains("\"review_status\":2"));
        ViewGroup tabs = activity.findViewById(R.id.ll_main_tab);
        // Index 0 is the create tab. Its singer config list must gain an entry named "我的AI歌手".
        tabs.getChildAt(0).performClick();
        SelectSingerFragment create = find(activity.getSupportFragmentManager(), SelectSingerFragment.class);
        waitFor(() -> create.getSingerConfigList().stream().anyMatch(c -> "我的AI歌手".equals(c.getName())));
        Screens.write("vsinger_create_tab", activity.getWindow().getDecorView());
        tabs.getChildAt(2).performClick();
        // Returning to the mine tab must switch the card to the singer view.
        waitFor(() -> showsSinger(mine));
        Screens.write("vsinger_mine_singer", activity.getWindow().getDecorView());

        // My singer: its name shows; a new image is chosen, and the voice-level row opens the level dialog.
        mine.getBinding().layoutMySinger.container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentMySingerBinding my = ((MySingerFragment) page(host)).getBinding();
        // The name typed on the apply page must come back from the server on my singer.
        assertEquals("小雨", my.tvSingerName.getText().toString());
        titled(my.toolbar, activity.getString(R.string.my_singer_title));
        Screens.write("vsinger_my_singer", activity.getWindow().getDecorView());
        my.ivHeader.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentSelectSingerImageBinding images = ((SelectSingerImageFragment) page(host)).getBinding();
        // At least two image rows are needed, because the second one is chosen.
        waitFor(() -> images.rvSingerImage.getChildCount() > 1);
        images.rvSingerImage.getChildAt(1).performClick();
        waitFor(() -> ((CheckBox) images.rvSingerImage.getChildAt(1).findViewById(R.id.cb_selected)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("vsinger_change_image", activity.getWindow().getDecorView());
        // The right toolbar item confirms the new image and returns to my singer. The server
        // detail is then polled for role_01.
        images.toolbar.findViewById(R.id.toolbar_right_item).performClick();
        waitFor(() -> page(host) instanceof MySingerFragment);
        waitFor(() -> post("v1/singer/my_singer_detail", user).toString().contains("role_01"));
        ((MySingerFragment) page(host)).getBinding().layoutVoiceLevel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String levels = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The level dialog's text must include my_singer_level_tips formatted with 20.
        assertTrue(levels, levels.contains(activity.getString(R.string.my_singer_level_tips, 20)));
        assertTrue(bound(ShadowDialog.getLatestDialog().findViewById(R.id.rv_voice_level)));
        Screens.write("vsinger_voice_level", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Five more K-songs are sung; 去升级 opens my K-songs.
        for (int i = 0; i < 5; i++) {
            // Seeds five K-songs straight through the API, named 晴天小调0 to 晴天小调4 with files
            // ktv0.m4a to ktv4.m4a. Together with the recorded take, that makes six in the list.
            post("v1/ksong/create", form(user).add("song_name", "晴天小调" + i).add("filename", "ktv" + i + ".m4a"));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_upgrade_level).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 去升级 in the level dialog must land on my K-songs.
        assertTrue(page(host) instanceof MyKtvProductionFragment);

        // In manage mode the newest is deleted; then the five left are selected and their voice extracted: once trained, level 1.
        MyKtvProductionFragment songs = (MyKtvProductionFragment) page(host);
        waitFor(() -> texts(songs.getBinding().rvProduction).contains("晴天小调4"));
        // The right toolbar item enters manage mode and row 0 is ticked. The checks after the
        // delete show that this row is 晴天小调4, the newest.
        songs.getBinding().toolbar.findViewById(R.id.toolbar_right_item).performClick();
        songs.getBinding().rvProduction.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("vsinger_my_ktv_manage", activity.getWindow().getDecorView());
        songs.getBinding().tvOperate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("vsinger_my_ktv_delete", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The confirm dialog's right button deletes the row. It must then be gone from both the
        // list and the server's list_v2 answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        waitFor(() -> !texts(songs.getBinding().rvProduction).contains("晴天小调4"));
        assertTrue(!post("v1/ksong/list_v2", user).toString().contains("晴天小调4"));
        // Manage mode is entered again and rows 0 to 4 are ticked. These are the five left: 晴天小调0
        // to 晴天小调3 and the recorded 晴天小调.
        songs.getBinding().toolbar.findViewById(R.id.toolbar_right_item).performClick();
        for (int i = 0; i < 5; i++) {
            songs.getBinding().rvProduction.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("vsinger_my_ktv_selected", activity.getWindow().getDecorView());
        // With rows ticked, the operate button starts voice extraction. The tip switches to the
        // training text, and the server is polled until train_status is 2.
        songs.getBinding().tvOperate.performClick();
        waitFor(() -> songs.getBinding().tvOperateTips.getText().toString().equals(activity.getString(R.string.my_ktv_production_extract_training)));
        Screens.write("vsinger_extract", activity.getWindow().getDecorView());
        waitFor(() -> post("v1/singer/train_status", user).toString().contains("\"train_status\":2"));
        // The toolbar's left item returns to my singer, and a back press returns to the mine page,
        // whose card must then show level 1.
        songs.getBinding().toolbar.findViewById(R.id.toolbar_left_item).performClick();
        waitFor(() -> page(host) instanceof MySingerFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> mine.getBinding().getVSinger() != null && mine.getBinding().getVSinger().getLevel() == 1);
        mine.getBinding().layoutMySinger.container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening my singer must also show level 1.
        assertEquals(1, ((MySingerFragment) page(host)).getBinding().getVSinger().getLevel());
        Screens.write("vsinger_level_1", activity.getWindow().getDecorView());

        // Back in my K-songs, the rest are all selected and deleted in manage mode: manage mode ends on the empty page, with no 管理.
        tap(((MySingerFragment) page(host)).getBinding().layoutVoiceLevel);
        // The level dialog's 去升级 leads back to my K-songs with the four that are left.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_upgrade_level));
        MyKtvProductionFragment rest = (MyKtvProductionFragment) page(host);
        waitFor(() -> texts(rest.getBinding().rvProduction).contains("晴天小调3"));
        tap(rest.getBinding().toolbar.findViewById(R.id.toolbar_right_item));
        // cbSelected is the page's select-all box. Ticking it selects every remaining row, and the
        // confirm deletes them all.
        tap(rest.getBinding().cbSelected);
        tap(rest.getBinding().tvOperate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
        waitFor(() -> texts(rest.getBinding().rvProduction).contains(activity.getString(R.string.my_ktv_production_no_data_tips)));
        // Once the list is empty, manage mode ends and the 管理 item is hidden.
        assertTrue(!rest.getBinding().toolbar.findViewById(R.id.toolbar_right_item).isShown());
        Screens.write("vsinger_my_ktv_empty", activity.getWindow().getDecorView());
    }

    /** Recreated on the mine tab (a turn of the phone), the tabs still follow the page, and the card shows the approved singer on the first return. */
    @Test
    public void mineCardRefreshesAfterTheActivityIsRecreated() throws Exception {
        JsonObject user = signIn("13800000092");
        // The activity is left on the mine tab with the apply link showing.
        ActivityController<MainActivity> controller = openMineWithoutSinger();
        // recreate destroys and rebuilds the activity as after a configuration change.
        // controller.get() then returns the new instance, so the tabs and the fragment are looked
        // up again.
        controller.recreate();
        MainActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.ll_main_tab);
        UserDetailFragment mine = find(activity.getSupportFragmentManager(), UserDetailFragment.class);
        waitFor(() -> mine.getBinding().layoutMySinger.tvApplySinger.isShown());
        // The selected tab must still be mine (index 2), not create (index 0).
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());

        applyAndApprove(user);
        // Switching to create and back is the first return to mine. The singer approved meanwhile
        // through the API must show on that return.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();
        waitFor(() -> showsSinger(mine));
        Screens.write("vsinger_mine_recreated", activity.getWindow().getDecorView());
    }

    /** Left on the mine tab while the app is in the background, the card shows the singer approved meanwhile on the return. */
    @Test
    public void mineCardRefreshesOnReturnFromTheBackground() throws Exception {
        JsonObject user = signIn("13800000093");
        ActivityController<MainActivity> controller = openMineWithoutSinger();
        UserDetailFragment mine = find(controller.get().getSupportFragmentManager(), UserDetailFragment.class);
        // Pausing and stopping puts the app in the background. The singer is applied and approved
        // meanwhile, and restart, start and resume bring it back, with no tab switch before the
        // check.
        controller.pause().stop();
        applyAndApprove(user);
        controller.restart().start().resume();
        waitFor(() -> showsSinger(mine));
        Screens.write("vsinger_mine_back", controller.get().getWindow().getDecorView());
    }

    /** The app opens on the mine tab, whose card offers an application. */
    private static ActivityController<MainActivity> openMineWithoutSinger() {
        // setup takes the activity through create, start and resume; index 2 then opens the mine
        // tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        waitFor(() -> find(controller.get().getSupportFragmentManager(), UserDetailFragment.class)
                .getBinding().layoutMySinger.tvApplySinger.isShown());
        return controller;
    }

    /** The server takes an application for the user and approves it after its review delay. */
    private static void applyAndApprove(JsonObject user) throws Exception {
        // Skips the UI: the application is posted with the name and gender fields for the given
        // user.
        post("v1/singer/apply_v2", form(user).add("singer_name", "小雨").add("gender", "1"));
        waitFor(() -> post("v1/singer/my_singer_detail", user).toString().contains("\"review_status\":2"));
    }

    /** The card shows the singer's voice, level and use count, and offers no application. */
    private static boolean showsSinger(UserDetailFragment mine) {
        // Matches review status 2 in the card test: the singer group is visible and the apply link
        // is hidden.
        return mine.getBinding().layoutMySinger.groupApply.getVisibility() == View.VISIBLE
                && !mine.getBinding().layoutMySinger.tvApplySinger.isShown();
    }

    /** The singer card follows the review status: none and refused offer an application, in review tells so, approved shows the singer. */
    @Test
    public void singerCardFollowsTheReviewStatus() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LayoutMySingerBinding card = LayoutMySingerBinding.inflate(LayoutInflater.from(activity));
        // Indexed by review status 0 to 3. The 0 entry stands for status 2, which shows no tip
        // line.
        int[] tips = {R.string.my_singer_apply_singer_tips, R.string.my_singer_apply_singer_reviewing_tips, 0,
            R.string.my_singer_apply_singer_review_failed_tips};
        for (int status = 0; status < 4; status++) {
            // Status 0 is a null singer. The other statuses use an entity whose eighth constructor
            // argument is the status.
            card.setVSinger(status == 0 ? null : new VirtualSingerEntity("1", "小雨", "", "", 1, 3, null, status, 60, 0));
            // Bindings are applied at once here rather than on the next frame, so the asserts see
            // the new state.
            card.executePendingBindings();
            // Example: for status 2 only the singer group shows. For status 3 the apply link and
            // the failure tip show, and the group is hidden.
            assertEquals(status == 2, card.groupApply.getVisibility() == View.VISIBLE);
            assertEquals(status == 0 || status == 3, card.tvApplySinger.getVisibility() == View.VISIBLE);
            assertEquals(tips[status] != 0, card.tvApplySingerTips.getVisibility() == View.VISIBLE);
            if (tips[status] != 0) {
                assertEquals(activity.getString(tips[status]), card.tvApplySingerTips.getText().toString());
            }
        }
        // The loop ends on status 3, so the apply link must read the retry text.
        assertEquals(activity.getString(R.string.my_singer_apply_singer_retry), card.tvApplySinger.getText().toString());
    }

    /** In my K-songs the select-all box follows the rows: after 全选 a row ticked off clears it, and ticked again sets it (the footer is no row). */
    @Test
    public void selectAllFollowsTheTickedRows() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        MyKtvProductionAdapter adapter = new MyKtvProductionAdapter(new com.zaltatro.composesinger.utils.player.MainPlayer("select_all"));
        list.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> { });
        com.google.gson.Gson gson = new com.google.gson.Gson();
        adapter.setList(java.util.Arrays.asList(gson.fromJson("{\"song_id\":1,\"song_name\":\"晴天\",\"add_time\":\"2026-01-01 10:00:00\"}",
                com.zaltatro.composesinger.vo.KtvProductionEntity.class), gson.fromJson("{\"song_id\":2,\"song_name\":\"小调\",\"add_time\":\"2026-01-01 10:00:00\"}",
                com.zaltatro.composesinger.vo.KtvProductionEntity.class)));
        java.util.List<Boolean> all = new java.util.ArrayList<>();
        // Every select-all state the adapter reports is appended in order.
        adapter.setOnSelectAllStateChangedListener(all::add);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // selectAll(true) reports true. Unticking row 0 reports false, and ticking it again
        // reports true, giving [true, false, true]. Two rows are enough, since the footer must not
        // count.
        adapter.selectAll(true);
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        assertEquals(java.util.Arrays.asList(true, false, true), all);
    }

    /** The footer's K歌 button hidden at the end of my K-songs (manage mode) leaves the footer of a later failed load, to retry, shown. */
    @Test
    public void aFailedLoadShowsItsFooterAfterTheHiddenEnd() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // Without an item animator, footer state changes are bound in place and can be read right
        // after idling.
        list.setItemAnimator(null);
        MyKtvProductionAdapter adapter = new MyKtvProductionAdapter(new com.zaltatro.composesinger.utils.player.MainPlayer("footer"));
        KtvLoadMoreView footer = new KtvLoadMoreView();
        adapter.getLoadMoreModule().setLoadMoreView(footer);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> { });
        list.setAdapter(adapter);
        adapter.setList(java.util.Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"song_id\":1,\"song_name\":\"晴天\",\"add_time\":\"2026-01-01 10:00:00\"}", com.zaltatro.composesinger.vo.KtvProductionEntity.class)));
        activity.setContentView(list);
        // The end footer is hidden before loadMoreEnd. The failed load that follows must still
        // show its retry view in child 1, the footer after the single song row.
        footer.setEndVisible(false);
        adapter.getLoadMoreModule().loadMoreEnd();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.getLoadMoreModule().loadMoreFail();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).findViewById(R.id.load_more_load_fail_view).isShown());
    }

    /** The singer-name page, whose layout names no toolbar images, shows the toolbar's default back image. */
    @Test
    public void singerNamePageShowsTheDefaultBackImage() throws Exception {
        signIn("13800000094");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        Bundle name = new Bundle();
        name.putString("SINGER_NAME", "小雨");
        // Navigates straight to the name page with a SINGER_NAME argument instead of going through
        // the apply flow.
        host.getNavController().navigate(R.id.action_edit_singer_name, name);
        shadowOf(Looper.getMainLooper()).idle();
        CustomerToolbar toolbar = ((EditSingerNameFragment) page(host)).getBinding().toolbar;
        Screens.write("vsinger_edit_name", activity.getWindow().getDecorView());
        // The layout names no toolbar image, so a non-null drawable shows that the toolbar
        // supplies its default.
        assertNotNull(((ImageView) toolbar.findViewById(R.id.toolbar_left_image)).getDrawable());
    }

    /** The page's toolbar reads its title and shows its back image. */
    public static void titled(CustomerToolbar toolbar, String title) {
        // The toolbar's center text view holds the title.
        assertEquals(title, toolbar.getCenterText().getText().toString());
        assertNotNull(((ImageView) toolbar.findViewById(R.id.toolbar_left_image)).getDrawable());
    }

    /** The list's first row came from a binding layout: its holder carries the row's binding. */
    private static boolean bound(RecyclerView list) {
        // Only the first row is checked; the cast expects the adapter's holders to be
        // BaseDataBindingHolder.
        return ((BaseDataBindingHolder<?>) list.getChildViewHolder(list.getChildAt(0))).getDataBinding() != null;
    }

    private static AddKtvProductionFragment sheet(NavHostFragment host) {
        Fragment apply = page(host);
        // Returns null when no page is current. Otherwise it finds the takes sheet among the
        // page's child fragments.
        return apply == null ? null : find(apply.getChildFragmentManager(), AddKtvProductionFragment.class);
    }

    private static Fragment page(NavHostFragment host) {
        // The child manager's primary navigation fragment is the current destination's fragment;
        // sheet guards against a null result.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}

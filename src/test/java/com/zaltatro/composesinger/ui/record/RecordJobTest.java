package com.zaltatro.composesinger.ui.record;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentMyKtvProductionBinding;
import com.zaltatro.composesinger.databinding.FragmentRecordBinding;
import com.zaltatro.composesinger.databinding.FragmentUploadRecordBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;
import com.zaltatro.composesinger.ui.vsinger.KtvProductionFragment;
import com.zaltatro.composesinger.ui.vsinger.MyKtvProductionFragment;
import com.zaltatro.composesinger.utils.lyric.SongHelper;
import com.zaltatro.framework.lyric.LyricManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * From my K-song productions a backing track is picked, sung over (its lyrics and accompaniment come from the
 * server), uploaded; the take then shows among my productions and is submitted to extract the singer's voice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RecordJobTest {

    @Test
    public void singOverBackingTrackUploadAndExtractFromMyProductions() throws Exception {
        signIn("13800000108");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentRecordBinding binding = openRecordPage(nav, host);
        assertNotNull(LyricManager.getInstance().getLyricData());
        // the accompaniment reached the app's client byte for byte
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(TestServer.url() + "files/song1.wav").build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(new File(SongHelper.getComposeFilePath(activity, "song1.wav")).toPath()));
        assertTrue(binding.tvTitle.getText().toString(), binding.tvTitle.getText().toString().endsWith("-晴天小调"));
        assertTrue(binding.tvDownloadAccompany.getText().toString(), binding.tvDownloadAccompany.getText().toString().endsWith("s开始K歌 "));

        // After the countdown the accompaniment (a local file) plays to its end while the voice is recorded; the take goes to upload.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.write("record", activity.getWindow().getDecorView());
        // While recording, the page is looked at every 50 ms (on the main thread, as it draws): its progress must move.
        int[] shown = new int[1];
        Handler eyes = new Handler(Looper.getMainLooper());
        eyes.post(new Runnable() {
            @Override
            public void run() {
                if (binding.pbRecord.isShown() && binding.pbRecord.getProgress() > 0 && binding.pbRecord.getProgress() < 100) {
                    shown[0] = binding.pbRecord.getProgress();
                    try {
                        Screens.write("record-recording", activity.getWindow().getDecorView());
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                } else {
                    eyes.postDelayed(this, 50);
                }
            }
        });
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment;
        });
        assertTrue("the record progress moves while recording", shown[0] > 0);

        ((UploadRecordFragment) page(host)).getBinding().tvRecordUpload.performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return nav.getCurrentDestination().getId() == R.id.myKtvProductionFragment;
        });
        FragmentMyKtvProductionBinding list = ((MyKtvProductionFragment) page(host)).getBinding();
        waitFor(() -> Screens.texts(list.rvProduction).contains("晴天小调"));

        // The take, selected, is submitted to extract the singer's voice from; the page then tells it is training.
        list.rvProduction.getChildAt(0).performClick();
        list.tvOperate.performClick();
        waitFor(() -> activity.getString(R.string.my_ktv_production_extract_training).equals(list.tvOperateTips.getText().toString()));
    }

    /**
     * My K-songs end with 去K歌 under the list; the K-song list shows each song's cover, name, time and K歌 button; after the
     * take the upload page shows its play, 重唱 and 保存 buttons, and 重唱, confirmed, goes back to the record page.
     */
    @Test
    public void kSongListsAndUploadPageShowTheirButtons() throws Exception {
        UniverseJobTest.post("v1/ksong/create", UniverseJobTest.form(UniverseJobTest.signIn("13800000110"))
                .add("song_name", "夏夜的风").add("filename", "ktv1.m4a"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_my_ktv_production);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mine = ((MyKtvProductionFragment) page(host)).getBinding().rvProduction;
        waitFor(() -> Screens.texts(mine).contains("夏夜的风") && mine.findViewById(R.id.tv_load_more_to_ktv) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("my-ktv-production", screen);
        assertFalse(Screens.texts(mine), Screens.texts(mine).contains(activity.getString(R.string.no_data)));
        tap(mine.findViewById(R.id.tv_load_more_to_ktv));

        RecyclerView tracks = ((KtvProductionFragment) page(host)).getBinding().rvKtvProduction;
        waitFor(() -> Screens.texts(tracks).contains("晴天小调"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("ktv-production", screen);
        View row = tracks.getChildAt(0);
        int[] cover = new int[2];
        int[] name = new int[2];
        row.findViewById(R.id.iv_header).getLocationInWindow(cover);
        row.findViewById(R.id.tv_name).getLocationInWindow(name);
        assertTrue("the cover sits beside its title", cover[0] + row.findViewById(R.id.iv_header).getWidth() <= name[0] && cover[1] <= name[1]);
        assertFalse(((TextView) row.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        assertEquals(activity.getString(R.string.ktv_title), ((TextView) row.findViewById(R.id.tv_operate)).getText().toString());
        tap(row.findViewById(R.id.tv_operate));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment;
        });
        FragmentUploadRecordBinding upload = ((UploadRecordFragment) page(host)).getBinding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.write("upload-record", screen);
        assertEquals(activity.getString(R.string.record_record), upload.tvRecordRecord.getText().toString());
        assertEquals(activity.getString(R.string.save), upload.tvRecordUpload.getText().toString());
        assertTrue(upload.tvRecordUpload.isShown() && upload.ivRecordPlay.isShown() && upload.ivRecordPlay.getDrawable() != null);
        tap(upload.tvRecordRecord);
        Screens.write("upload-record-again", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // 重唱 goes back to the record page, whose new 1 s take may end while the looper runs on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        assertEquals(R.id.recordFragment, Navigation.findNavController(activity, R.id.my_nav_host_fragment).getCurrentDestination().getId());
    }

    /** Record again (重唱) while a take runs: after its dialog the accompaniment starts over, and the new take is made and uploaded. */
    @Test
    public void recordAgainMakesANewTakeThatUploads() throws Exception {
        signIn("13800000109");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentRecordBinding binding = openRecordPage(nav, host);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return binding.pbRecord.isShown() && binding.pbRecord.getProgress() > 10;
        });

        binding.tvRecordRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("record-again", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        // The accompaniment starts over and plays to its end: the new take goes to upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.write("record-again-recording", activity.getWindow().getDecorView());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment;
        });
        ((UploadRecordFragment) page(host)).getBinding().tvRecordUpload.performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return nav.getCurrentDestination().getId() == R.id.myKtvProductionFragment;
        });
        FragmentMyKtvProductionBinding list = ((MyKtvProductionFragment) page(host)).getBinding();
        waitFor(() -> Screens.texts(list.rvProduction).contains("晴天小调"));
    }

    /** 重唱 on the upload page, confirmed: the record page plays its accompaniment again, and the new take is uploaded. */
    @Test
    public void recordAgainFromTheUploadPageMakesANewTakeThatUploads() throws Exception {
        JsonObject user = UniverseJobTest.signIn("13800000111");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentRecordBinding binding = openRecordPage(nav, host);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment;
        });
        Fragment first = page(host);
        tap(((UploadRecordFragment) first).getBinding().tvRecordRecord);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
        // The record page's time moves on from 00:00 and the new take goes to a new upload page.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return binding.pbRecord.getProgress() > 10;
        });
        Screens.write("record-again-from-upload", activity.getWindow().getDecorView());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment && page(host) != first;
        });
        ((UploadRecordFragment) page(host)).getBinding().tvRecordUpload.performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return nav.getCurrentDestination().getId() == R.id.myKtvProductionFragment;
        });
        assertTrue(UniverseJobTest.post("v1/ksong/list_v2", user).toString().contains("晴天小调"));
    }

    /** A wired headset plugged out and in again while the lyrics load: the loading still ends and the accompaniment downloads. */
    @Test
    public void headsetOutAndInWhileTheLyricsLoadStillDownloadsTheAccompaniment() throws Exception {
        signIn("13800000112");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        tapFirstTrackKSong(nav, host);
        // The record page opens and asks for its lyrics; before their answer is taken, the headset goes out and in.
        host.getChildFragmentManager().executePendingTransactions();
        RecordFragment record = (RecordFragment) page(host);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        activity.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(() -> record.getBinding().pbAccompany.getProgress() == 100);
        assertFalse("the loading ends", record.isLoadingShowing());
        Screens.write("record-headset", activity.getWindow().getDecorView());
    }

    /** 完成 on the record page after a take has played to its end goes to upload, with no keep-recording dialog left over it. */
    @Test
    public void finishAfterACompletedTakeGoesToUploadWithoutItsDialog() throws Exception {
        signIn("13800000113");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        openRecordPage(nav, host);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page(host) instanceof UploadRecordFragment;
        });
        // 重唱, confirmed: back on the record page, whose new accompaniment is not ready yet, 完成 is tapped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        tap(((UploadRecordFragment) page(host)).getBinding().tvRecordRecord);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
        tap(((RecordFragment) page(host)).getBinding().tvRecordFinish);
        assertTrue(page(host) instanceof UploadRecordFragment);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse("no keep-recording dialog over the upload page", latest.isShowing()
                && Screens.texts(latest.getWindow().getDecorView()).contains(activity.getString(R.string.record_finish_upload_tips)));
        Screens.write("record-finish-upload", activity.getWindow().getDecorView());
    }

    /** The record page's loading dialog is made on an activity and shows. */
    @Test
    public void loadingDialogShowsOnItsActivity() {
        LoadingDialog dialog = new LoadingDialog(Robolectric.setupActivity(FragmentActivity.class));
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    /** From my K-songs, 去K歌 and the first track's K歌: the record page, once its accompaniment is downloaded and its title shows. */
    private static FragmentRecordBinding openRecordPage(NavController nav, NavHostFragment host) throws Exception {
        tapFirstTrackKSong(nav, host);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentRecordBinding binding = ((RecordFragment) page(host)).getBinding();
        // The title comes with the page's lazy load, 220 ms after it resumes; a fast download is done before that.
        waitFor(() -> binding.pbAccompany.getProgress() == 100 && binding.tvTitle.length() > 0);
        return binding;
    }

    /** From my K-songs, 去K歌 and the first track's K歌. */
    private static void tapFirstTrackKSong(NavController nav, NavHostFragment host) throws Exception {
        nav.navigate(R.id.action_my_ktv_production);
        shadowOf(Looper.getMainLooper()).idle();
        ((MyKtvProductionFragment) page(host)).getBinding().ivToKtv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tracks = ((KtvProductionFragment) page(host)).getBinding().rvKtvProduction;
        waitFor(() -> Screens.texts(tracks).contains("晴天小调"));
        tracks.getChildAt(0).findViewById(R.id.tv_operate).performClick();
    }

    private static Fragment page(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}

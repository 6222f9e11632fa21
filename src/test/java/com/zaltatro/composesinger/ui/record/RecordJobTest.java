package com.zaltatro.composesinger.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentRecordBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.framework.lyric.LyricManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/** Job 8: the record page of a chosen backing track loads its lyrics and its accompaniment from the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    @Test
    public void recordPageLoadsLyricsAndAccompanimentThenCountsDown() {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("TAG_RECORD_PRODUCTION", new KtvProductionEntity(1, "", "晴天小调", "歌手", null, 0,
                "song1", "song1", 6, null, 0, 6000, 1, "song1.wav", 0, null));
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_record, args);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecordFragment page = (RecordFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentRecordBinding binding = page.getBinding();

        waitFor(() -> binding.pbAccompany.getProgress() == 100);
        assertNotNull(LyricManager.getInstance().getLyricData());
        assertEquals("歌手-晴天小调", binding.tvTitle.getText().toString());
        assertTrue(binding.tvDownloadAccompany.getText().toString(), binding.tvDownloadAccompany.getText().toString().endsWith("s开始K歌 "));

        // After the countdown the accompaniment (a local file) plays to its end while the voice is recorded; the take goes to upload.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof UploadRecordFragment;
        });
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}

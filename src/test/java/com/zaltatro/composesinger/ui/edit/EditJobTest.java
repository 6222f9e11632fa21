/*
 * Runs four scenarios on the hard-edit page and its background music page against the stub server.
 * ShadowMediaPlayer reports every source as 3000 ms long with no preparation delay, so playback
 * can start. The first scenario walks the whole flow: music choice, melody taps, lyric, vocal
 * mode, two syntheses with play and pause, and publishing. The other three race row taps against a
 * missing file, a held HTTP dispatcher or pre-cached files, and check the rows' button states and
 * MainPlayer's current song. Work on other threads is waited for by advancing the main Looper
 * clock with idleFor alongside real sleeps. Grid touches are dispatched as MotionEvents at window
 * coordinates taken from the grid's location.
 */
package com.zaltatro.composesinger.ui.edit;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.swipeToSinger;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentEditBinding;
import com.zaltatro.composesinger.databinding.FragmentPublishBinding;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.ui.bgm.BgmAdapter;
import com.zaltatro.composesinger.ui.bgm.BgmFragment;
import com.zaltatro.composesinger.ui.lyric.LyricEditFragment;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.publish.PublishFragment;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerListener;
import com.zaltatro.composesinger.utils.player.download.PlayCacheMgr;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/**
 * Opened from the create tab, on the edit page a background music is chosen from the server's list (with its tempo), a melody is placed by
 * tapping the grid and its lyric written, the vocal mode chosen, the song synthesised, played, paused and synthesised again, and the work
 * published with its lyric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ShadowDisplaySurface.class)
public class EditJobTest {

    @Test
    public void melodyOnChosenBackgroundMusicIsSynthesisedAndPlays() throws Exception {
        // The returned user is used at the end to read the user's work list from the server.
        JsonObject user = UniverseJobTest.signIn("13800000041");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nav host's child manager, whose primary navigation fragment is always the page
        // currently shown.
        FragmentManager pages = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager();
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_hard_edit));
        EditFragment edit = (EditFragment) pages.getPrimaryNavigationFragment();
        FragmentEditBinding binding = edit.getBinding();
        // Lets the newly opened edit page draw and settle before it is written.
        settle();
        Screens.write("edit", activity.getWindow().getDecorView());

        tap(binding.tvBgm);
        BgmFragment bgm = (BgmFragment) pages.getPrimaryNavigationFragment();
        // Waits until the server's list has reached the rows.
        waitFor(() -> Screens.texts(bgm.getBinding().rvBgm).contains("夏夜的风"));
        Screens.write("edit-bgm", activity.getWindow().getDecorView());
        // the server's five all on one page: the list ends there, in the app's words
        assertTrue(Screens.texts(bgm.getBinding().rvBgm), Screens.texts(bgm.getBinding().rvBgm).endsWith("没有更多了\n"));
        // Uses the second row's own use button, not the row itself.
        tap(bgm.getBinding().rvBgm.getChildAt(1).findViewById(R.id.btn_use));
        // The pick must bring the edit page back as the current page with the music's name on its
        // button.
        waitFor(() -> pages.getPrimaryNavigationFragment() == edit && "夏夜的风".contentEquals(binding.tvBgm.getText()));
        assertEquals("100 BPM", binding.tvBpm.getText().toString());
        settle();
        Screens.write("edit-guide", activity.getWindow().getDecorView());

        // The first tone goes on the grid's first highlighted cells, tapped where they show on the screen; three more on
        // the columns after it, each on a cell of its column that takes one.
        RectF cells = binding.musicalToneView.getFirstGuideRect();
        int[] grid = new int[2];
        binding.musicalToneView.getLocationInWindow(grid);
        // The grid's window position plus the guide rect's center gives the touch point. A grid at
        // (0, 300) with the rect centered at (40, 200) is touched at (40, 500).
        touch(activity, grid[0] + cells.centerX(), grid[1] + cells.centerY());
        settle();
        assertTrue(binding.tvLrcCount.getText().toString(), binding.tvLrcCount.getText().toString().startsWith("1/"));
        // Columns 1 to 7 are tried until the count reads 4/. In each column, rows −3 to 3 are
        // tried, stopping at the first touch that changes the count. Columns are half a cell
        // apart: with 60 px cells, column 3 is 90 px right of the first center.
        for (int column = 1; column < 8 && !binding.tvLrcCount.getText().toString().startsWith("4/"); column++) {
            String count = binding.tvLrcCount.getText().toString();
            for (int row = -3; row <= 3 && count.equals(binding.tvLrcCount.getText().toString()); row++) {
                touch(activity, grid[0] + cells.centerX() + column * cells.width() / 2, grid[1] + cells.centerY() + row * cells.height());
                settle();
            }
        }
        Screens.write("edit-melody", activity.getWindow().getDecorView());

        // The phrase, closed by a rest of the background music, is a line of four notes on the lyric page; its lyric is
        // written there and sung by the notes.
        tap(binding.ivEditPageLrc);
        LyricEditFragment lyrics = (LyricEditFragment) pages.getPrimaryNavigationFragment();
        // The four notes must form exactly one phrase, so the lyric page shows one subsection to
        // write in.
        assertEquals(1, lyrics.getBinding().llSubsection.getChildCount());
        type(lyrics.getBinding().llSubsection.getChildAt(0).findViewById(R.id.et_lyric), "星河入梦");
        Screens.write("edit-lyric", activity.getWindow().getDecorView());
        // The toolbar's right item saves the lyric and returns. The wait below confirms the edit
        // page is current again before its lyric is read.
        tap(lyrics.getBinding().toolbar.findViewById(R.id.toolbar_right_item));
        waitFor(() -> pages.getPrimaryNavigationFragment() == edit);
        assertEquals("星河入梦\n", binding.musicalToneView.getLrc());

        // Picks the second choice of the vocal mode switch before synthesising.
        tap(binding.switchMode.getChildAt(1));
        synthesise(edit, activity);
        tap(binding.ivPlay);
        waitFor(() -> edit.getPlayer().info().isPlaying2());
        Screens.write("edit-playing", activity.getWindow().getDecorView());
        // The first song's file URL is kept, so the second synthesis can be shown to play a
        // different file.
        String first = edit.getPlayer().info().getCurrentSong2().getFileUrl();

        // ▶ while playing stops the grid and the song; ▶ again plays the song on.
        tap(binding.ivPlay);
        waitFor(() -> !edit.getPlayer().info().isPlaying2() && !binding.musicalToneView.isPlaying());
        Screens.write("edit-paused", activity.getWindow().getDecorView());
        tap(binding.ivPlay);
        waitFor(() -> edit.getPlayer().info().isPlaying2() && binding.musicalToneView.isPlaying());
        // Stops playback before the second synthesis.
        tap(binding.ivPlay);

        // A second synthesis: ▶ plays the new song.
        synthesise(edit, activity);
        tap(binding.ivPlay);
        waitFor(() -> edit.getPlayer().info().isPlaying2() && !first.equals(edit.getPlayer().info().getCurrentSong2().getFileUrl()));
        // Stops playback again before moving to publish.
        tap(binding.ivPlay);

        // The work is published with its lyric.
        tap(binding.tvEditPublish);
        FragmentPublishBinding publish = ((PublishFragment) pages.getPrimaryNavigationFragment()).getBinding();
        type(publish.richEditor, "夏夜里的歌");
        Screens.write("edit-publish", activity.getWindow().getDecorView());
        tap(publish.tvPublish);
        // Polls the server's list of the user's works until it holds the lyric, which shows the
        // publish went through.
        waitFor(() -> UniverseJobTest.post("v1/opus/my_list", user).toString().contains("星河入梦"));
    }

    /**
     * 远方来信's file is gone from the server. A row and then 远方来信 tapped quickly (at once or a little apart, while
     * another row plays or none does, or one is paused and the player's events wait until 远方来信's tap has put the row
     * back at rest): when 远方来信's lookup has failed, no row reads loading or paused, and the row tapped again alone
     * plays its song and reads playing.
     */
    @Test
    public void aRowTappedAfterAMissingSongPlaysItsSong() throws Exception {
        UniverseJobTest.signIn("13800000139");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Row 3 holds bgm4, so its lookup fails on every round.
        ApiServer.removeFile("bgm4.wav");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = bgmRows(activity);
        waitFor(() -> Screens.texts(rows).contains("雨后彩虹"));
        MainPlayer player = ((BgmAdapter) rows.getAdapter()).getPlayer();
        // Row indexes picked per round. Round 4 repeats row 1, this time with the extra pause
        // set-up below.
        int[] picks = {0, 1, 4, 2, 1};
        for (int round = 0; round < picks.length; round++) {
            int pick = picks[round];
            if (round == 4) {
                // 星河漫游 paused; its pause holds the player's events (when they come on a thread of their own) until
                // 远方来信's tap has put 夏夜的风's row back at rest, then they run up to 夏夜的风's load.
                CompletableFuture<Void> hold = new CompletableFuture<Void>().completeOnTimeout(null, 5, TimeUnit.SECONDS);
                CompletableFuture<Void> loaded = new CompletableFuture<Void>().completeOnTimeout(null, 5, TimeUnit.SECONDS);
                // Records whether the first pause came off the main Looper. Only in that case is
                // the pause held.
                AtomicReference<Boolean> held = new AtomicReference<>();
                player.info().registerListener(new PlayerListener(player.getTag()) {
                    @Override public void onPause(int token, long time) {
                        // compareAndSet lets only the first onPause decide. A pause on the main
                        // thread is never blocked, since that would stop the Looper the test
                        // drives.
                        if (held.compareAndSet(null, Looper.myLooper() != Looper.getMainLooper()) && held.get()) hold.join();
                    }
                    @Override public void onLoad(int token, long time) { loaded.complete(null); }
                });
                tap(rows.getChildAt(2));
                // Row 2 is tapped first, and nothing continues until its pause has been seen.
                waitFor(() -> held.get() != null);
                rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override public void onItemRangeChanged(int start, int count, Object payload) {
                        // When a change reaches row 1, the hold is released. If the pause was held
                        // off-thread, the observer then waits for the next load, so the player's
                        // events run up to that load before the adapter moves on.
                        if (start == 1 && hold.complete(null) && held.get()) loaded.join();
                    }
                });
            }
            // performClick without an idle, so the missing-song tap can follow as closely as the
            // round allows.
            rows.getChildAt(pick).performClick();
            // Gaps between the two taps: none in rounds 0 and 4, then one, two and three 10 ms
            // steps in rounds 1 to 3.
            for (int i = 0; i < round % 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            tap(rows.getChildAt(3));
            // Polls up to 250 × 20 ms until the player stops buffering and every row reads 0.
            for (int i = 0; i < 250 && (player.info().isBuffering2() || !"0,0,0,0,0".equals(playStates(rows))); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Screens.write("edit-bgm-missing-" + round, activity.getWindow().getDecorView());
            assertEquals("round " + round + ": the rows after 远方来信's lookup failed", "0,0,0,0,0", playStates(rows));

            tap(rows.getChildAt(pick));
            // Builds the expected states with only the picked row playing. For pick 2: "0,0," +
            // "1" + ",0,0" gives "0,0,1,0,0".
            String playing = "0,0,0,0,0".substring(0, 2 * pick) + "1" + "0,0,0,0,0".substring(2 * pick + 1);
            for (int i = 0; i < 250 && !(player.info().isPlaying2() && playing.equals(playStates(rows))); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Screens.write("edit-bgm-missing-picked-" + round, activity.getWindow().getDecorView());
            // Row i holds bgm(i+1). For example, pick 2 must leave bgm3 as the current song, with
            // only its row playing.
            assertEquals("round " + round, "bgm" + (pick + 1) + " " + playing, player.info().getCurrentSong2().getHash() + " " + playStates(rows));
            assertTrue(player.info().isPlaying2());
        }
    }

    /** The rows of the background music page, opened from the create tab's hard-core edit page. */
    private static RecyclerView bgmRows(MainActivity activity) {
        FragmentManager pages = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager();
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_hard_edit));
        tap(((EditFragment) pages.getPrimaryNavigationFragment()).getBinding().tvBgm);
        return ((BgmFragment) pages.getPrimaryNavigationFragment()).getBinding().rvBgm;
    }

    /** The rows' play buttons: 0 at rest, -1 loading, 1 playing, 2 paused. */
    private static String playStates(RecyclerView rows) {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            states.append(i > 0 ? "," : "").append(((PlayerProgressImageView) rows.getChildAt(i).findViewById(R.id.btn_play)).getCurrentStatus());
        }
        return states.toString();
    }

    /**
     * Rows of the background music page tapped 3, 1, 2 before their songs came: the song picked last plays. The first
     * pick's file comes from the tracker, which answers only after the other two picks (the app's HTTP client is held
     * while they are made); their files were heard before and are in the play cache.
     */
    @Test
    public void quickPicksOnTheBackgroundMusicPagePlayTheSongPickedLast() throws Exception {
        UniverseJobTest.signIn("13800000134");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Index 0 stays unused. Entries 1 and 2 hold the cache paths of bgm1 and bgm2.
        String[] cached = new String[3];
        for (int i = 1; i <= 2; i++) {
            // The cache path is built from the hash and the default Song quality type, the same
            // inputs a lookup for that song would use.
            cached[i] = PlayCacheMgr.get().makeCacheDonePath(PlayCacheMgr.get().makeFileName("bgm" + i, new Song().getQualityType()));
            // Copies the stub server's file into the play cache, so those picks need no download.
            Files.write(Paths.get(cached[i]), new URL(TestServer.url() + "files/bgm" + i + ".wav").openStream().readAllBytes());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager pages = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager();
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_hard_edit));
        List<ShadowMediaPlayer> created = new ArrayList<>();
        // Records every player shadow created from here on. The last one created after the page
        // opens is taken as the page's player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(shadow));
        tap(((EditFragment) pages.getPrimaryNavigationFragment()).getBinding().tvBgm);
        RecyclerView rows = ((BgmFragment) pages.getPrimaryNavigationFragment()).getBinding().rvBgm;
        waitFor(() -> Screens.texts(rows).contains("星河漫游"));
        ShadowMediaPlayer media = created.get(created.size() - 1);
        MainPlayer player = ((BgmAdapter) rows.getAdapter()).getPlayer();
        // The expected source is bgm2's cached file, bgm2 being the song of row 1, the last tap.
        DataSource last = DataSource.toDataSource(cached[2]);
        // OkHttp's Dispatcher synchronises on itself, so holding its monitor stalls the app's
        // requests. Row 2's lookup cannot be answered until the block ends.
        synchronized (ApiClient.Companion.getHttpClient().dispatcher()) {
            tap(rows.getChildAt(2));
            tap(rows.getChildAt(0));
            tap(rows.getChildAt(1));
            // Up to 2 s for the cached picks' files to reach the player.
            for (int i = 0; i < 100 && !last.equals(media.getDataSource()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        // Once the monitor is released, row 2's answer can arrive, and the player must still be on
        // bgm2's file and playing.
        waitFor(() -> last.equals(media.getDataSource()) && player.info().isPlaying2());
        Screens.write("edit-bgm-picked", activity.getWindow().getDecorView());
        assertEquals("bgm2", player.info().getCurrentSong2().getHash());
        assertEquals("the player has 夏夜的风's cached file", last, media.getDataSource());
    }

    /**
     * 星河漫游 picked on the background music page while the tracker's answer is held (the app's HTTP client is held):
     * another page's player, given a file, loads and plays at once and tells its listener.
     */
    @Test
    public void aSlowLookupOnTheBackgroundMusicPageHoldsBackNoOtherPlayer() throws Exception {
        UniverseJobTest.signIn("13800000138");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A temporary file holding bgm1's bytes, given straight to the other player so it needs no
        // lookup.
        Path file = Files.createTempFile("other", ".wav");
        Files.write(file, new URL(TestServer.url() + "files/bgm1.wav").openStream().readAllBytes());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = bgmRows(activity);
        waitFor(() -> Screens.texts(rows).contains("星河漫游"));
        // A separate MainPlayer with its own tag, standing apart from the music page's player.
        MainPlayer other = new MainPlayer("other_player");
        List<String> events = new CopyOnWriteArrayList<>();
        other.info().registerListener(new PlayerListener("other_player") {
            @Override public void onLoad(int token, long time) { events.add("load"); }
            @Override public void onPlay(int token, long time) { events.add("play"); }
        });
        // Holding the dispatcher keeps row 2's lookup unanswered while the other player is driven.
        synchronized (ApiClient.Companion.getHttpClient().dispatcher()) {
            tap(rows.getChildAt(2));
            // The other player is made current before its list is played.
            other.setCurrentPlayer(true);
            other.queue().playList(List.of(new Song(file.toString())), 0, true);
            // Polls up to 100 × 20 ms until the other player plays and its listener has heard
            // play.
            for (int i = 0; i < 100 && !(other.info().isPlaying2() && events.contains("play")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Screens.write("edit-bgm-slow-lookup", activity.getWindow().getDecorView());
            assertTrue("the other player plays while 星河漫游's answer is held", other.info().isPlaying2());
            // The listener must have heard exactly a load and then a play, nothing else and in
            // that order.
            assertEquals("[load, play]", events.toString());
        }
        // Destroyed after the monitor is released, so the other player's resources end with the
        // test.
        other.destroy();
    }

    /** Taps 合成 and waits until the synthesis ended and the controls are back. */
    private static void synthesise(EditFragment edit, MainActivity activity) throws Exception {
        tap(edit.getBinding().tvEditSyn);
        Screens.write("edit-synthesising", activity.getWindow().getDecorView());
        // Each poll advances the Looper by 500 ms. Synthesis counts as ended when the page no
        // longer needs it and the 合成 button shows again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !edit.getNeedSynthesize() && edit.getBinding().tvEditSyn.isShown();
        });
    }

    private static void touch(MainActivity activity, float x, float y) {
        // Down and up at one point, 50 ms apart, both carrying the down time as the gesture's
        // start, and with meta state 0.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the grid's drawing thread and the main looper settle (a tap is confirmed after the double-tap time). */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms Looper time and 50 ms real sleep, giving 1 s of Looper time and
        // about 0.5 s of real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}

/*
 * Exercises the share sheet of a universe feed card end to end. Works are published through the
 * stub server, another user signs in and opens the card's sheet in a freshly started MainActivity,
 * and the test taps one entry. The WeChat test waits until the server counts one share. The
 * save-video tests wait for the loading dialog to close, read the final toast and check the saved
 * mp4's codecs. The last signIn before openSheet decides who is viewing, so authors always sign in
 * first. Titles take a nanoTime suffix of 0 to 999 so each run looks for its own card.
 */
package com.zaltatro.composesinger.widgets;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.find;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.form;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.item;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.post;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.publish;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.texts;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.constant.DirConstant;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.universe.production3.list.UniverseProductionListFragment;
import com.zaltatro.shortvideo.media.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.FormBody;

/** The share sheet of a feed card, from the main screen as the app starts, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ShareSheetJobTest {

    /** Opens the share sheet of the card with the title on the universe tab. */
    private static Dialog openSheet(String title) throws Exception {
        // A new activity is started on each call, after sign-in, so the feed loads as the current
        // user.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        UniverseProductionListFragment list = find(activity.getSupportFragmentManager(), UniverseProductionListFragment.class);
        // Blocks until the feed list shows the title, since the list fills from the server
        // asynchronously.
        waitFor(() -> texts(list.getView()).contains(title));
        item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click's work has run on the main looper, the sheet is the most recently shown
        // dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.write("share-sheet", sheet.getWindow().getDecorView());
        return sheet;
    }

    @Test
    public void sharingToWeChatIsCountedOnTheServer() throws Exception {
        String title = "分享的歌" + System.nanoTime() % 1000;
        // One user publishes and a second one shares, so the sheet is opened by a viewer of
        // someone else's work.
        String id = publish(signIn("13900002001"), title);
        JsonObject me = signIn("13900002002");
        Dialog sheet = openSheet(title);
        RecyclerView grid = sheet.findViewById(R.id.rv_share);
        item(grid, sheet.getContext().getString(R.string.production_share_wechat_friend)).performClick();
        // Polls the stats endpoint for this work until its total reads 1, the single share.
        waitFor(() -> post("v1/stats/mget", new FormBody.Builder().add("ids", "[\"" + id + "\"]")).toString()
                .contains("\"total\":1"));
        // the share's loading ends
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A production of the official singer's style (its picture is the video's). */
    private static String officialStyle() throws Exception {
        // Takes the id of the first item of the gsinger_singer_style2 list. An empty list makes
        // get(0) throw.
        return post("v1/content/list", new FormBody.Builder().add("biz", "gsinger_singer_style2"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Publishes the work (its author signs in with the mobile, the viewer with the next) and taps its card's save-video entry. */
    private static Dialog saveVideo(String title, String singer, String style, String filename, String mobile) throws Exception {
        JsonObject author = signIn(mobile);
        // The lyric is two LRC lines at 0 s and 1.5 s, and filename names the song file the saved
        // video is built with.
        post("v1/content/create", form(author).add("biz", "gsinger_opus").add("title", title).add("singer", singer)
                .add("singer_template_id", style).add("lyric", "[00:00.00]晴天\n[00:01.50]小调").add("filename", filename));
        // Waits until the author's own list holds the work before the viewer looks for it.
        waitFor(() -> post("v1/opus/content_list", form(author)).toString().contains(title));
        // The viewer is the next mobile number, e.g. 13900002003 makes 13900002004 the viewer. The
        // tests step their mobiles by two so that authors and viewers never repeat.
        signIn(String.valueOf(Long.parseLong(mobile) + 1));
        // Storage permissions are granted up front so the save does not stop to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog sheet = openSheet(title);
        item(sheet.findViewById(R.id.rv_share), sheet.getContext().getString(R.string.one_key_download_video)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after the click is the loading dialog that callers wait on.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savingTheVideoSavesTheLyricVideoWithItsSong() throws Exception {
        savesTheVideo("存的歌" + System.nanoTime() % 1000, "official_0", officialStyle(), "13900002003");
    }

    /** A production of the user's own singer has no singer style: the video takes the bundled singer picture. */
    @Test
    public void savingTheVideoOfAWorkWithoutSingerStyle() throws Exception {
        // The singer is 513singer and the style id is empty.
        savesTheVideo("自己唱的歌" + System.nanoTime() % 1000, "513singer", "", "13900002005");
    }

    private static void savesTheVideo(String title, String singer, String style, String mobile) throws Exception {
        Dialog loading = saveVideo(title, singer, style, "song1.wav", mobile);
        Screens.write("save-video-loading", loading.getWindow().getDecorView());
        // the loading ends with the toast that the video is saved
        waitFor(() -> !loading.isShowing() && ShadowToast.getLatestToast() != null);
        // Reads the toast's custom view, so the toast must have been shown with a layout holding
        // tv_content.
        assertEquals("已保存到相册", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        // The video lands in the output directory under the title's name and must hold H.264 video
        // with AAC audio.
        File video = new File(DirConstant.OUTPUT_VIDEO_DIR + title + ".mp4");
        assertEquals("h264,aac", MediaFiles.codecs(video));
    }

    @Test
    public void savingTheVideoOfAMissingSongEndsWithTheFailure() throws Exception {
        // The same save with the file name missing.wav must end with the failure toast instead of
        // the saved one.
        Dialog loading = saveVideo("丢的歌" + System.nanoTime() % 1000, "official_0", officialStyle(), "missing.wav", "13900002007");
        waitFor(() -> !loading.isShowing() && ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
    }
}

package com.zaltatro.composesinger.widgets;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.find;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.item;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.post;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.publish;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.texts;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.universe.production3.list.UniverseProductionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;

/** The share sheet of a feed card, from the main screen as the app starts, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ShareSheetJobTest {

    /** Opens the share sheet of the card with the title on the universe tab. */
    private static Dialog openSheet(String title) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        UniverseProductionListFragment list = find(activity.getSupportFragmentManager(), UniverseProductionListFragment.class);
        waitFor(() -> texts(list.getView()).contains(title));
        item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.write("share-sheet", sheet.getWindow().getDecorView());
        return sheet;
    }

    @Test
    public void sharingToWeChatIsCountedOnTheServer() throws Exception {
        String title = "分享的歌" + System.nanoTime() % 1000;
        String id = publish(signIn("13900002001"), title);
        JsonObject me = signIn("13900002002");
        Dialog sheet = openSheet(title);
        RecyclerView grid = sheet.findViewById(R.id.rv_share);
        item(grid, sheet.getContext().getString(R.string.production_share_wechat_friend)).performClick();
        waitFor(() -> post("v1/stats/mget", new FormBody.Builder().add("ids", "[\"" + id + "\"]")).toString()
                .contains("\"total\":1"));
    }
}

/*
 * Builds message traffic on the test server through UniverseJobTest's helpers and checks how the
 * author sees it. An author publishes a work, two other users like it and one comments, then the
 * author signs in again and opens the mine tab. The test waits for the unread badge, opens the
 * message center and walks its three tabs: notices, comments and likes. On each tab it checks the
 * first row's layout and icon. Finally it leaves and asks the server that nothing is unread.
 * assertReadsAsOneMessage and tab both look up the pager's pages by their fragment tags.
 */
package com.zaltatro.composesinger.ui.message;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.find;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.form;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.post;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.publish;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.shot;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.tap;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.tapTab;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.texts;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.mine.UserDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** On a phone's screen: the messages a like, a comment and a passed review leave, their unread count and reading them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest {

    @Test
    public void messagesShowInTheirTabsAndReadingDropsTheUnreadCount() throws Exception {
        JsonObject author = signIn("13900000501");
        // nanoTime % 1000 appends a number from 0 to 999, so the title is unlikely to match works
        // left by earlier runs on the same server.
        String title = "远方的歌" + System.nanoTime() % 1000;
        // publish returns the work's id, which the likes and the comment use as their target.
        String work = publish(author, title);
        JsonObject fan = signIn("13900000502");
        post("like/handlelikeV2", form(fan).add("object", work));
        // a second like in the same second: reading the likes must leave both read
        post("like/handlelikeV2", form(signIn("13900000503")).add("object", work));
        JsonObject data = new JsonObject();
        data.addProperty("content", "真好听");
        post("index.php?r=commentsv5/add", form(fan).add("childrenid", work).add("data", data.toString()));
        // Signing in as the author last makes the author the current user; setUserInfo then hands
        // the cached profile to the Flutter channel.
        JsonObject me = signIn("13900000501");
        ChannelVirtualSingerKt.setUserInfo(UserInfo.getUserInfoFromCache());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        UserDetailFragment mine = find(activity.getSupportFragmentManager(), UserDetailFragment.class);
        // The badge must read exactly "1" and be visible before the message center is opened.
        waitFor(() -> "1".contentEquals(mine.getBinding().ivNews.getText())
                && mine.getBinding().ivNews.getVisibility() == View.VISIBLE);
        shot("mine-unread", activity);
        mine.getBinding().ivMessage.performClick();
        // Idling lets the navigation commit, so the message center fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        MessageCenterFragment center = find(activity.getSupportFragmentManager(), MessageCenterFragment.class);
        ViewPager2 pager = center.getBinding().pagerMessage;
        // The notices tab is expected to mention the work by its title.
        waitFor(() -> tab(center, 0).contains(title));
        shot("messages-notices", activity);
        assertReadsAsOneMessage(center, 0);
        tapTab(center.getBinding().tlMessage, activity.getString(R.string.message_comment));
        waitFor(() -> pager.getCurrentItem() == 1 && tab(center, 1).contains("真好听"));
        shot("messages-comments", activity);
        assertReadsAsOneMessage(center, 1);
        tapTab(center.getBinding().tlMessage, activity.getString(R.string.message_like));
        waitFor(() -> pager.getCurrentItem() == 2 && tab(center, 2).contains(title));
        shot("messages-likes", activity);
        assertReadsAsOneMessage(center, 2);

        // the toolbar shows its title and takes the user back
        assertEquals(activity.getString(R.string.message_center_title), center.getBinding().toolbar.getCenterText().getText().toString());
        tap(center.getBinding().toolbar.findViewById(R.id.toolbar_left_item));
        // Leaving the center must also hide the mine page's badge.
        waitFor(() -> !center.isAdded() && mine.getBinding().ivNews.getVisibility() != View.VISIBLE);
        // Leaving the center must have marked every message read on the server, not only in the
        // UI.
        assertFalse(post("v3/sync/pull", me).toString().contains("\"isread\":false"));
    }

    /** The tab's first row reads as one message: its avatar (or its round placeholder) shows, the name beside it, and the work's music icon draws no black square. */
    private static void assertReadsAsOneMessage(MessageCenterFragment center, int index) {
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which here is taken
        // as the tab index.
        View list = center.getChildFragmentManager().findFragmentByTag("f" + index).getView();
        ImageView avatar = list.findViewById(R.id.iv_header);
        TextView name = ((View) avatar.getParent()).findViewById(R.id.tv_user_name);
        int[] a = new int[2];
        int[] n = new int[2];
        avatar.getLocationInWindow(a);
        name.getLocationInWindow(n);
        // The name must start at or right of the avatar's right edge and its top must lie above
        // the avatar's bottom, so it sits beside the avatar rather than below it.
        assertTrue((avatar.getDrawable() != null || avatar.getBackground() != null) && name.length() > 0 && n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight());
        // Index 0 of getCompoundDrawables is the drawable on the text's left side.
        Drawable icon = ((TextView) ((View) name.getParent()).findViewById(R.id.tv_content)).getCompoundDrawables()[0];
        if (icon != null) {
            // The icon is drawn at its own bounds into a blank ARGB bitmap so each pixel can be
            // checked.
            Bitmap drawn = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            int dark = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    int c = drawn.getPixel(x, y);
                    // A pixel counts as dark when its alpha is over 128 and its RGB sum is under
                    // 200; for example (60,60,60) sums to 180 and counts, while (70,70,70) sums to
                    // 210 and does not.
                    dark += Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 200 ? 1 : 0;
                }
            }
            assertEquals(0, dark);
        }
    }

    /** The texts of the message list on the tab. */
    private static String tab(MessageCenterFragment center, int index) {
        Fragment list = center.getChildFragmentManager().findFragmentByTag("f" + index);
        // Gives an empty string while the page is not created yet, so a waitFor on its text keeps
        // polling instead of throwing.
        return list == null ? "" : texts(list.getView());
    }
}

/*
 * Exercises user pages under Robolectric against the test server, using UniverseJobTest's helpers
 * to sign in, publish, tap and wait. The first test opens another user's page through the nav
 * graph with a USER_ID argument. It checks the works list, the round trip into a work's detail and
 * back, the liked tab, and a follow then an unfollow through its confirm dialog. The second starts
 * signed out and signs in through a simulated Flutter loginSuccess call, then expects the user's
 * own work. The third goes straight to the reviewing list. Titles get a number suffix so each run
 * finds its own work.
 */
package com.zaltatro.composesinger.ui.mine;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.back;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.find;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.form;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.item;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.post;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.publish;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.shot;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.tap;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.tapTab;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.texts;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.flutter.LoginExtKt;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.main.MainFragment;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailListFragment;
import com.zaltatro.composesinger.ui.universe.production3.cardlist.LikedProductionFragment;
import com.zaltatro.composesinger.ui.universe.production3.cardlist.UserProductionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a phone's screen: a user's page shows the profile, stats, works and likes, follows and unfollows; the mine
 * page shows the user's own works once signed in; the reviewing list shows works in review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDetailJobTest {

    @Test
    public void userPageShowsWorksLikesAndFollows() throws Exception {
        JsonObject author = signIn("13900000401");
        String title = "北方的河" + System.nanoTime() % 1000;
        String work = publish(author, title);
        // The author likes their own work, so it appears on the page's liked tab as well as its
        // works tab.
        post("like/handlelikeV2", form(author).add("object", work));
        String authorId = author.get("userid").getAsString();
        // The page is then viewed as a different user, so the follow button applies to the author.
        signIn("13900000402");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        Bundle args = new Bundle();
        args.putString("USER_ID", authorId);
        // USER_ID chooses whose page opens.
        nav.navigate(R.id.action_user_detail, args);
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's child manager has the current destination as its primary navigation
        // fragment.
        UserDetailFragment page = (UserDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // The page is expected to show the author's name as 用户 followed by the user id.
        waitFor(() -> texts(page.getView()).contains("用户" + authorId) && texts(page.getView()).contains(title));
        shot("user-works", activity);
        // one of the works, left with the back key, shows the user page again
        androidx.fragment.app.FragmentManager pages = page.getParentFragmentManager();
        tap(item(find(page.getChildFragmentManager(), UserProductionFragment.class).getRecyclerView(), title));
        waitFor(() -> pages.getPrimaryNavigationFragment() instanceof ProductionDetailListFragment);
        shot("user-work-detail", activity);
        back(activity);
        // The same page instance must be back on top and visible, not a new copy.
        waitFor(() -> pages.getPrimaryNavigationFragment() == page && page.isVisible());
        shot("user-work-back", activity);
        tapTab(page.getBinding().tlUserDetail, activity.getString(R.string.user_like_production));
        LikedProductionFragment liked = find(page.getChildFragmentManager(), LikedProductionFragment.class);
        // The liked tab is pager item 1.
        waitFor(() -> page.getBinding().pagerUserDetail.getCurrentItem() == 1 && texts(liked.getView()).contains(title));

        TextView follow = page.getBinding().tvFollow;
        // Following must switch the button to the followed text and show exactly one fan.
        follow.performClick();
        waitFor(() -> activity.getString(R.string.user_followed).contentEquals(follow.getText())
                && "1".contentEquals(page.getBinding().tvFansCount.getText()));
        shot("user-likes-followed", activity);
        follow.performClick();
        // Idling shows the unfollow confirm dialog, whose right button confirms it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        waitFor(() -> activity.getString(R.string.user_follow).contentEquals(follow.getText()));
        // the page's back image leaves it at once, for the main page
        tap(page.getBinding().ivBack);
        // The page must be removed and the main fragment shown again with its tab bar.
        waitFor(() -> !page.isAdded() && pages.getPrimaryNavigationFragment() instanceof MainFragment
                && activity.findViewById(R.id.ll_main_tab).isShown());
        shot("user-left", activity);
    }

    @Test
    public void minePageShowsOwnWorksOnceSignedIn() throws Exception {
        JsonObject me = signIn("13900000404");
        String title = "自己的歌" + System.nanoTime() % 1000;
        publish(me, title);
        // Signed out before the activity starts, so the mine page first shows the sign-in prompt.
        LoginExtKt.logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        UserDetailFragment mine = find(activity.getSupportFragmentManager(), UserDetailFragment.class);
        waitFor(() -> texts(mine.getView()).contains(activity.getString(R.string.to_login)));
        shot("mine-signed-out", activity);

        // the login page's sign-in, then its loginSuccess
        signIn("13900000404");
        // The arguments mirror what the Dart side would send, with jumpToMainTab set to true.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("params", java.util.Collections.singletonMap("jumpToMainTab", true));
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart("channel.name.login",
                new io.flutter.plugin.common.MethodCall("loginSuccess", params), null);
        // After loginSuccess the mine page must reload and list the work published before logout.
        waitFor(() -> texts(mine.getView()).contains(title));
        shot("mine-songs", activity);
    }

    @Test
    public void reviewingListShowsWorkInReview() throws Exception {
        JsonObject author = signIn("13900000403");
        String title = "在审的歌" + System.nanoTime() % 1000;
        // The work is created directly on the server, not through the publish page, and the
        // reviewing list is expected to show it.
        post("v1/content/create", form(author).add("biz", "gsinger_opus").add("title", title).add("lyric", title)
                .add("filename", "").add("singer", "official_0"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigates straight to the reviewing list's destination.
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_review_production_card_list);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(title));
        shot("mine-reviewing", activity);
    }
}

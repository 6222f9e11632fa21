/*
 * Runs the universe tab's user flows end to end against the stub server: feed cards, playback,
 * following, the comment sheet and search. Each test first sets up server data through post,
 * acting as users created by signIn. signIn also stores the user the app acts as, so the last user
 * signed in before MainActivity is built is the viewer. UI steps then go through tap, touch,
 * tapTab and pull, which act as a finger would. waitFor lets both the main looper and real time
 * pass until the server's replies are bound. Checks read visible texts, layout rectangles and
 * drawn pixels, and shot writes screens along the way.
 */
package com.zaltatro.composesinger.ui.universe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.mine.UserDetailFragment;
import com.zaltatro.composesinger.ui.universe.production3.ProductionDetailListFragment;
import com.zaltatro.composesinger.ui.universe.production3.follow.FollowProductionFragment;
import com.zaltatro.composesinger.ui.universe.production3.list.UniverseProductionListFragment;
import com.zaltatro.composesinger.ui.universe.production3.search.SearchProductionFragment;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 1-3 of the universe tab: the feed, the comment sheet and search, against the stub server, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniverseJobTest {

    /**
     * The author publishes, then the viewer signs in last, so the app shows the work to someone
     * other than its author.
     */
    @Test
    public void feedShowsAPublishedProductionThatIsLikedAndFollowed() throws Exception {
        JsonObject author = signIn("13900000101");
        // A suffix of 0 to 999 keeps a title apart from works that earlier runs left on the same
        // server.
        String title = "晚风里的灯" + System.nanoTime() % 1000;
        publish(author, title);
        JsonObject me = signIn("13900000102");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar's child 1 is the universe tab in every test here.
        View tabs = activity.findViewById(R.id.ll_main_tab);
        ((ViewGroup) tabs).getChildAt(1).performClick();
        UniverseProductionListFragment list = find(activity.getSupportFragmentManager(), UniverseProductionListFragment.class);
        waitFor(() -> texts(list.getView()).contains(title));
        shot("universe-recommend", activity);
        // the refresh header shows only while the list is pulled down
        View header = list.getView().findViewById(R.id.refresh_header);
        // False while no part of the header is on screen.
        assertFalse(header.getGlobalVisibleRect(new android.graphics.Rect()));
        View refresh = list.getView().findViewById(R.id.refresh_production);
        // A down at y 300, then moves to 400 and 800, drags 500 pixels straight down at x 360.
        for (int y : new int[] {300, 400, 800}) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, y == 300 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 360, y, 0));
        }
        assertTrue(header.getGlobalVisibleRect(new android.graphics.Rect()));
        shot("universe-pulled", activity);
        // Letting go starts the refresh, and the header must hide again once it ends.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 360, 800, 0));
        waitFor(() -> !header.getGlobalVisibleRect(new android.graphics.Rect()));
        View card = item(list.getView().findViewById(R.id.rv_production), title);
        // like, comment and share show apart, and a liked work's like apart from its unliked
        android.graphics.Bitmap unliked = image(card.findViewById(R.id.iv_like));
        // sameAs compares pixels, so this fails if the like icon is drawn the same as the comment
        // or share icon.
        assertFalse(unliked.sameAs(image(card.findViewById(R.id.iv_comment))) || unliked.sameAs(image(card.findViewById(R.id.iv_share))));
        tap(card.findViewById(R.id.iv_like));
        // The server must record the like for the viewer before the card is checked.
        waitFor(() -> post("v1/opus/content_list", me).toString().contains("\"haslike\":true"));
        // The card is looked up again on every poll, because a rebind can put the work in another
        // row view.
        waitFor(() -> !unliked.sameAs(image(item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_like))));
        // the card's follow shows again once the like's rebind settled (for a moment it is left out)
        waitFor(() -> item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_follow).isShown());
        tap(item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_follow));
        // After the follow, the author's work is among the viewer's follow contents on the server.
        waitFor(() -> post("v1/opus/get_follow_contents", me).toString().contains(title));
        // Found before the tab switch, because the pager already holds the follow page.
        FollowProductionFragment follow = find(activity.getSupportFragmentManager(), FollowProductionFragment.class);
        tapTab(activity.findViewById(R.id.tl_universe), activity.getString(R.string.universe_tab_follow));
        // Follow is the pager's item 1, and its page must show the work.
        waitFor(() -> activity.<androidx.viewpager2.widget.ViewPager2>findViewById(R.id.pager_universe).getCurrentItem() == 1
                && texts(follow.getView()).contains(title));
        shot("universe-following", activity);
    }

    /** The feed's first card plays its song from the URL of the file the server serves. */
    @Test
    public void feedCardPlaysItsSong() throws Exception {
        String title = "海边的歌" + System.nanoTime() % 1000;
        // The viewer signs in after the author, so the app acts as the viewer.
        publish(signIn("13900000401"), title);
        signIn("13900000402");
        // the server's files are served under another name of this machine than its API
        String url = TestServer.url().replace("127.0.0.1", "localhost") + "files/song1.wav";
        // the audio device (Robolectric's MediaPlayer) is told the stream's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        UniverseProductionListFragment list = find(activity.getSupportFragmentManager(), UniverseProductionListFragment.class);
        waitFor(() -> texts(list.getView()).contains(title));
        // The player is created only once the feed binds a card, so it can be null at first.
        waitFor(() -> PlayerManager.INSTANCE.getCurrentPlayer() != null && PlayerManager.INSTANCE.getCurrentPlayer().info().isPlaying2());
        Screens.write("universe_feed_playing", activity.getWindow().getDecorView());
        MainPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
        // The song is played from the localhost form of the file URL.
        assertEquals(url, player.info().getCurrentSong2().getFileUrl());
        // another tab hides the feed, and its song stops
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(0).performClick();
        // Leaving for bottom tab 0 must stop that same player.
        waitFor(() -> !player.info().isPlaying2());
    }

    /** After 推荐 → 关注 → 推荐 only the shown feed's card plays, and none once another bottom tab is picked. */
    @Test
    public void onlyTheShownFeedPlays() throws Exception {
        JsonObject author = signIn("13900000501");
        publish(author, "关注的歌" + System.nanoTime() % 1000);
        // The viewer follows the author through the server, so the follow feed has a work to play.
        post("v1/relation/follow", form(signIn("13900000502")).add("t_userid", author.get("userid").getAsString()));
        // A 60000 ms length keeps the song from ending while the tabs are switched.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.url().replace("127.0.0.1", "localhost") + "files/song1.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        // Each feed page plays through its own player, named by the tag that playing looks up.
        waitFor(() -> playing("universe_recommend"));
        shot("feed-recommend-playing", activity);
        tapTab(activity.findViewById(R.id.tl_universe), activity.getString(R.string.universe_tab_follow));
        waitFor(() -> playing("universe_follow") && !playing("universe_recommend"));
        shot("feed-follow-playing", activity);
        tapTab(activity.findViewById(R.id.tl_universe), activity.getString(R.string.universe_tab_recommend));
        waitFor(() -> playing("universe_recommend") && !playing("universe_follow"));
        shot("feed-recommend-playing-again", activity);
        // After switching back, the current player is the recommend page's again.
        assertEquals("universe_recommend", PlayerManager.INSTANCE.getCurrentPlayer().getTag());
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        // Bottom tab 2 must leave both feed players stopped.
        waitFor(() -> !playing("universe_recommend") && !playing("universe_follow"));
        shot("feed-left-for-mine", activity);
    }

    /**
     * The 关注 page of a user who follows nobody: the users it recommends are rows (avatar, name, 关注 at the end); one
     * followed from its row reads 已关注 and turns 去看看 on; 换一换, tapped where it shows, brings users the server still
     * recommends, and the one followed is no longer among them.
     */
    @Test
    public void followPageOfANewUserRecommendsUsersToFollow() throws Exception {
        // The first number is signed in only so the server knows another user; the app acts as the
        // second one.
        signIn("13900000601");
        signIn("13900000602");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapTab(activity.findViewById(R.id.tl_universe), activity.getString(R.string.universe_tab_follow));
        FollowProductionFragment follow = find(activity.getSupportFragmentManager(), FollowProductionFragment.class);
        RecyclerView users = follow.getView().findViewById(R.id.rv_recommend_follow_user);
        // Waits for a row bound with its follow button, not just any child.
        waitFor(() -> users.getChildCount() > 0 && users.getChildAt(0).findViewById(R.id.btn_follow) != null);
        View row = users.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
        android.graphics.Rect avatar = rect(row.findViewById(R.id.iv_header));
        android.graphics.Rect label = rect(row.findViewById(R.id.tv_user_name));
        android.graphics.Rect button = rect(row.findViewById(R.id.btn_follow));
        // Reading left to right, avatar, name and button must not overlap and must stay inside the
        // row. The name's and button's vertical centres must fall within the avatar's height.
        assertTrue(avatar.right <= label.left && label.right <= button.left && button.right <= rect(row).right
                && label.centerY() > avatar.top && label.centerY() < avatar.bottom && button.centerY() > avatar.top && button.centerY() < avatar.bottom);
        TextView glanceOver = follow.getView().findViewById(R.id.tv_to_glance_over);
        // Disabled until the viewer has followed someone.
        assertFalse(glanceOver.isEnabled());
        shot("follow-recommended", activity);
        tap(row.findViewById(R.id.btn_follow));
        // The row is found again by the user's name, because the follow rebinds it.
        waitFor(() -> activity.getString(R.string.user_followed).contentEquals(((TextView) item(users, name).findViewById(R.id.btn_follow)).getText()));
        assertReadable((TextView) item(users, name).findViewById(R.id.btn_follow));
        assertTrue(glanceOver.isEnabled() && follow.getView().findViewById(R.id.iv_to_glance_over).isSelected());
        shot("follow-recommended-followed", activity);
        tap(follow.getView().findViewById(R.id.tv_change_follow_user));
        // After the change, the followed user's name is no longer in the list.
        waitFor(() -> !texts(users).contains(name));
        shot("follow-recommended-changed", activity);
        // 去看看 shows whole and takes the tap (it reloads the followed users' works, as the app does)
        tap(glanceOver);
    }

    @Test
    public void commentsAreSentWithEmojiRepliedLikedDeletedAndReported() throws Exception {
        JsonObject author = signIn("13900000201");
        String title = "雨夜的信" + System.nanoTime() % 1000;
        String work = publish(author, title);
        JsonObject data = new JsonObject();
        data.addProperty("content", "作者的话");
        // The comment's text goes inside a JSON data field, and cmtid in the reply is the id that
        // the reply below targets.
        String cid = post("index.php?r=commentsv5/add", form(author).add("childrenid", work).add("data", data.toString()))
                .get("cmtid").getAsString();
        // One reply gives the author's comment an expand footer that counts 1.
        post("index.php?r=commentsv3/reply", form(author).add("childrenid", work).add("tid", cid).add("content", "欢迎来听"));
        JsonObject me = signIn("13900000202");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        UniverseProductionListFragment list = find(activity.getSupportFragmentManager(), UniverseProductionListFragment.class);
        waitFor(() -> texts(list.getView()).contains(title));
        tap(item(list.getView().findViewById(R.id.rv_production), title).findViewById(R.id.iv_comment));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child of the list fragment, not of the activity's manager.
        UniverseCommentFragment sheet = find(list.getChildFragmentManager(), UniverseCommentFragment.class);
        RecyclerView rows = sheet.getBinding().rvComment;
        waitFor(() -> texts(rows).contains("作者的话"));

        // the send field opens the input at the first touch
        touch(sheet.getBinding().tvSendComment);
        CommentInputDialog input = find(sheet.getChildFragmentManager(), CommentInputDialog.class);
        input.getBinding().ivExpressionKeyboard.performClick();
        // The emoji grid fills in after the panel opens, so its first cell is waited for.
        waitFor(() -> firstEmoji(input.getBinding().emojiBoundWrapper) != null);
        firstEmoji(input.getBinding().emojiBoundWrapper).performClick();
        input.getBinding().etInputable.append("好听");
        // Captured after the emoji and the word, so the server check compares the whole text sent.
        String sent = input.getBinding().etInputable.getText().toString();
        Screens.write("comment-input", input.getDialog().getWindow().getDecorView());
        assertReadable(input.getBinding().etInputable);
        assertReadable(input.getBinding().btnSend);
        tap(input.getBinding().btnSend);
        waitFor(() -> texts(rows).contains("好听"));
        // The JSON text escapes quotes as backslash-quote, so the sent text is escaped the same
        // way before it is searched.
        assertTrue(post("v1/comment/cmtlist?childrenid=" + work, me).toString().contains(sent.replace("\"", "\\\"")));
        // a comment without replies has no footer; one with a reply expands it
        assertFalse(texts(rows).contains(activity.getString(R.string.universe_comment_expand_reply, "0")));
        tap(item(rows, activity.getString(R.string.universe_comment_expand_reply, "1")).findViewById(R.id.tv_expand_reply));
        waitFor(() -> texts(rows).contains("欢迎来听"));

        tap(item(rows, "作者的话").findViewById(R.id.ll_like));
        waitFor(() -> post("v1/comment/cmtlist?childrenid=" + work, me).toString().contains("\"haslike\":true"));
        tap(item(rows, "作者的话").findViewById(R.id.tv_reply));
        shadowOf(Looper.getMainLooper()).idle();
        CommentInputDialog reply = find(sheet.getChildFragmentManager(), CommentInputDialog.class);
        reply.getBinding().etInputable.setText("谢谢分享");
        tap(reply.getBinding().btnSend);
        // the reply shows in its thread at once, and the header counts what the server counts
        waitFor(() -> texts(rows).contains("谢谢分享") && texts(rows).contains(activity.getString(R.string.universe_comment_collapse_reply)));
        // The header reads the count label followed by the server's count in brackets, such as
        // label(2).
        assertEquals(activity.getString(R.string.universe_comment_count) + "(" + post("v1/comment/cmtlist?childrenid=" + work, me).get("count") + ")",
                sheet.getBinding().tvCommentCount.getText().toString());
        Screens.write("universe-comments", sheet.getDialog().getWindow().getDecorView());

        // A long press opens the row's menu; deleting must remove the row from both the sheet and
        // the server.
        item(rows, "好听").performLongClick();
        clickMenu(activity.getString(R.string.delete));
        waitFor(() -> !texts(rows).contains("好听") && !post("v1/comment/cmtlist?childrenid=" + work, me).toString().contains("好听"));
        item(rows, "作者的话").performLongClick();
        clickMenu(activity.getString(R.string.report));
        // Report hands off to a web screen instead of sending anything here.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("WebActivity"));
    }

    @Test
    public void searchFindsProductionsAndUsersAndKeepsHistory() throws Exception {
        JsonObject author = signIn("13900000301");
        String title = "山间的月" + System.nanoTime() % 1000;
        publish(author, title);
        // The author's nickname is taken from the server, so the user search uses the exact name
        // the server has.
        String nickname = post("v1/user/get_user_info", form(author).add("t_userid", author.get("userid").getAsString()))
                .getAsJsonObject("data").get("nickname").getAsString();
        signIn("13900000302");
        // the window has the focus, as on a phone, so the key the keyboard sends reaches the field
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search page opens through the app's navigation, and find locates it below the
        // activity.
        activity.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = find(activity.getSupportFragmentManager(), SearchFragment.class);
        search(search, title);
        waitFor(() -> texts(search.getBinding().pagerSearchResult).contains(title));
        shot("search-productions", activity);
        assertTrue(search.getBinding().tlSearch.isShown());
        // a result reads as one card: its title, tag and user beside the cover, and no refusal label drawn
        SearchProductionFragment songs = find(search.getChildFragmentManager(), SearchProductionFragment.class);
        View row = item(songs.getBinding().rvProduction, title);
        android.graphics.Rect cover = rect(row.findViewById(R.id.iv_singer_image));
        // Each of the title, tag and user texts starts right of the cover and begins above the
        // cover's bottom.
        for (int id : new int[] {R.id.tv_production_name, R.id.tv_production_label, R.id.tv_name}) {
            assertTrue(rect(row.findViewById(id)).left >= cover.right && rect(row.findViewById(id)).top < cover.bottom);
        }
        assertFalse(row.findViewById(R.id.tv_review_failed_label).isShown());
        // a pull on the results reaches the list's refresh listener, which searches again
        publish(author, title + "之二");
        // A second work with the same title as a prefix only appears once the pull searches again.
        pull(songs.getBinding().rvProduction);
        waitFor(() -> texts(songs.getBinding().rvProduction).contains(title + "之二"));
        shot("search-productions-pulled", activity);
        // a result opens the work's page; the back key leaves it for the results
        tap(item(songs.getBinding().rvProduction, title));
        waitFor(() -> page(activity) instanceof ProductionDetailListFragment);
        shot("search-production-detail", activity);
        back(activity);
        // Back returns to the same SearchFragment instance, still showing its results.
        waitFor(() -> page(activity) == search && texts(songs.getBinding().rvProduction).contains(title));
        tap(search.getBinding().tvCancel);
        waitFor(() -> texts(search.getBinding().rvSearchHistory).contains(title));
        shot("search-history", activity);
        // Exactly one history row is expected: the one title searched.
        assertEquals(1, search.getBinding().rvSearchHistory.getChildCount());
        // the result tabs and pager leave with the results
        assertFalse(search.getBinding().tlSearch.isShown() || search.getBinding().pagerSearchResult.isShown());
        assertReadable((TextView) search.getBinding().rvSearchHistory.getChildAt(0));
        // the field, which lost the focus to the work's page, takes it back at a touch
        touch(search.getBinding().etSearch);
        // Searches are made the way the keyboard makes them, so the keyword must reach the field's
        // action.
        search(search, nickname);
        tapTab(search.getBinding().tlSearch, activity.getString(R.string.production_search_user));
        SearchUserFragment users = find(search.getChildFragmentManager(), SearchUserFragment.class);
        // The user results are the pager's item 1.
        waitFor(() -> search.getBinding().pagerSearchResult.getCurrentItem() == 1 && texts(users.getView()).contains(nickname));
        shot("search-users", activity);
        // a user row opens the user's page; the back keys leave it, then the results, then the history for the 宇宙 tabs
        tap(item(users.getBinding().rvSearchUser, nickname));
        waitFor(() -> page(activity) instanceof UserDetailFragment);
        shot("search-user-detail", activity);
        back(activity);
        waitFor(() -> page(activity) == search && texts(users.getView()).contains(nickname));
        // The second back leaves the results for the history, and the third leaves search.
        back(activity);
        assertTrue(search.getBinding().rvSearchHistory.isShown());
        back(activity);
        waitFor(() -> !(page(activity) instanceof SearchFragment) && activity.findViewById(R.id.tl_universe).isShown());
        shot("search-left", activity);
        // the search opens again, a history word searches, and 取消 leaves it
        tap(activity.findViewById(R.id.iv_search));
        shadowOf(Looper.getMainLooper()).idle();
        // Search is reopened, so the page is a new fragment, taken from the navigation.
        SearchFragment again = (SearchFragment) page(activity);
        tap(item(again.getBinding().rvSearchHistory, title));
        waitFor(() -> texts(again.getBinding().pagerSearchResult).contains(title));
        shot("search-again", activity);
        // The first cancel leaves the history word's results for the history; the second leaves
        // search, as the earlier cancel did.
        tap(again.getBinding().tvCancel);
        tap(again.getBinding().tvCancel);
        waitFor(() -> activity.findViewById(R.id.tl_universe).isShown());
    }

    /** A found user's name is coloured where the searched word is, also after a letter that grows when capitalised (ß). */
    @Test
    public void aFoundUsersNameIsColouredWhereTheWordIs() {
        androidx.fragment.app.FragmentActivity activity = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        SearchUserAdapter adapter = new SearchUserAdapter();
        list.setAdapter(adapter);
        // The keyword is set before the list, so the first bind already knows it.
        adapter.setKeyWord("Bär");
        adapter.setList(java.util.Collections.singletonList(new com.zaltatro.composesinger.vo.SearchUserEntity(
                new com.zaltatro.composesinger.vo.UserBaseInfoEntity(7, "", "Großer Bär", "", 1, 7, ""), 0)));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        android.text.Spanned name = (android.text.Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText();
        // Bär starts at index 7 of Großer Bär, and the span must start there. Upper-casing ß gives
        // SS, which is one character longer, so an index taken from an upper-cased copy would be
        // 8.
        assertEquals(7, name.getSpanStart(name.getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class)[0]));
    }

    /** The page the app's navigation shows. */
    private static Fragment page(MainActivity activity) {
        // The nav host's primary navigation fragment is the page now shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The system back key. */
    public static void back(MainActivity activity) {
        // Goes through the dispatcher, so fragment and page back callbacks take part, then drains
        // their work.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The feed page's player (its tag is the page's name) plays. */
    private static boolean playing(String tag) {
        // Null until that page has made its player.
        MainPlayer player = PlayerManager.INSTANCE.getPlayer(tag);
        return player != null && player.info().isPlaying2();
    }

    /**
     * Sets the field's text, then presses the keyboard's action key the way an input method does.
     */
    private static void search(SearchFragment search, String keyword) {
        search.getBinding().etSearch.setText(keyword);
        // the keyboard's action key as an input method presses it: the action the field asks for, or, where it asks for none
        // (a multi-line field), its Enter key, which types a new line
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        // Creating the connection also fills info with the field's imeOptions.
        android.view.inputmethod.InputConnection connection = search.getBinding().etSearch.onCreateInputConnection(info);
        if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            connection.commitText("\n", 1);
        } else {
            // The action id alone is passed, with the flag bits masked off.
            connection.performEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first cell of the emoji panel's grid, once it is laid out. */
    private static View firstEmoji(View root) {
        // Finds the first GridView in tree order, then descends through first children to the
        // first view with a click listener. It returns null when there is no grid or the grid has
        // no cells yet.
        if (root instanceof android.widget.GridView) {
            View cell = ((android.widget.GridView) root).getChildAt(0);
            while (cell instanceof ViewGroup && !cell.hasOnClickListeners()) {
                cell = ((ViewGroup) cell).getChildAt(0);
            }
            return cell;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = firstEmoji(((ViewGroup) root).getChildAt(i));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static android.graphics.Bitmap image(View v) {
        // Only for an ImageView whose drawable is a BitmapDrawable; any other drawable fails the
        // cast.
        return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
    }

    /** Clicks the item with the text in the menu dialog shown last. */
    public static void clickMenu(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // Searches only the dialog shown last. found.get(0) throws if no view there has the text.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Climbs from the matching text to the nearest ancestor that handles clicks, stopping at
        // the top of the view tree.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- shared by the job tests of the app's pages

    /** Lets the page settle (pager scrolls, images) and writes the window's screen to target/screens/. */
    public static void shot(String name, android.app.Activity activity) throws Exception {
        // Twenty rounds of 50 ms pass one second of both looper time and real time, for pager
        // scrolls and image loads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        Screens.write(name, activity.getWindow().getDecorView());
    }

    /** Taps the view where a user does: it shows whole on the screen. */
    public static void tap(View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible part must match the view's full size, so a half-hidden or off-screen view
        // fails instead of being clicked.
        assertTrue(v.isShown() && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight());
        v.performClick();
    }

    /** The text view's text colour stands out from what it draws behind the text (a pixel at its top middle). */
    public static void assertReadable(TextView v) {
        // Draws the view on its own, so the pixel is what the view itself draws behind the text.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(drawn));
        // Samples x at half the width and y at 2, above the glyphs. On a 0 to 1 scale, white text
        // on black differs by 1.0, while a gap of 0.4 or less fails.
        assertTrue(Math.abs(luminance(drawn.getPixel(v.getWidth() / 2, 2)) - luminance(v.getCurrentTextColor())) > 0.4);
    }

    /**
     * Relative luminance from 0 to 1, with the red, green and blue weights on the plain 0 to 255
     * values and alpha ignored. Pure green gives 0.7152.
     */
    private static double luminance(int color) {
        return (0.2126 * android.graphics.Color.red(color) + 0.7152 * android.graphics.Color.green(color)
                + 0.0722 * android.graphics.Color.blue(color)) / 255;
    }

    /** The view's rectangle on the screen. */
    private static android.graphics.Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Screen coordinates, so rectangles from different rows and parents compare directly.
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Pulls the list down from its top and lets go, as a finger does on the screen. */
    private static void pull(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The points 20, 120 and 620 are down, move and move; -1 marks the up at 620. That is a
        // 600-pixel drag, 100 pixels in from the list's left.
        for (int y : new int[] {20, 120, 620, -1}) {
            // Sent to the root view, so the parent that owns the refresh can take the gesture as
            // the touch system would.
            list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, y == 20 ? android.view.MotionEvent.ACTION_DOWN
                    : y < 0 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + (y < 0 ? 620 : y), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view at its middle, down then up, as a finger does. */
    public static void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same middle point read as a tap, not a long press.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab title with the text in the tab bar where a user does: on the title's view that takes the click. */
    public static void tapTab(View bar, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Climbs from the title text to the view that takes the click.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // A tab view of zero size is not one a user could tap.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a mobile user in on the server and keeps the user where the app's requests read it. */
    public static JsonObject signIn(String mobile) {
        // Makes sure the stub server runs before the first request.
        TestServer.url();
        post("v8/send_mobile_code", new FormBody.Builder().add("mobile", mobile));
        // The stub accepts the code 1234 for any number it was sent to.
        JsonObject user = post("v7/login_by_verifycode", new FormBody.Builder().add("mobile", mobile).add("code", "1234"))
                .getAsJsonObject("data");
        // Stored where the app reads the user from, and only then read back into the Flutter
        // channel's user, so both see the same user.
        AppPrefsBase.getINSTANCE().putSharedString("KEY_USER_INFO_CONFIG", user.toString());
        ChannelVirtualSingerKt.setUserInfo(UserInfo.getUserInfoFromCache());
        return user;
    }

    /** Publishes a production of the user as the publish page does and waits until its review passed. */
    public static String publish(JsonObject user, String title) {
        // song1.wav is the file the server serves under files/.
        JsonObject p = post("v1/content/create", form(user).add("biz", "gsinger_opus").add("title", title)
                .add("lyric", title).add("filename", "song1.wav").add("singer", "official_0")).getAsJsonObject("data");
        // Polls the author's own list until the work shows there.
        waitFor(() -> post("v1/opus/content_list", form(user)).toString().contains(title));
        // The work's id from the create reply, used as childrenid in comment calls.
        return p.get("id").getAsString();
    }

    /**
     * Posts with the user's id and token only.
     */
    public static JsonObject post(String path, JsonObject user) {
        return post(path, form(user));
    }

    public static FormBody.Builder form(JsonObject user) {
        // Every authenticated call sends userid and token as form fields.
        return new FormBody.Builder().add("userid", user.get("userid").getAsString()).add("token", user.get("token").getAsString());
    }

    /**
     * A blocking call on a new client, returning the body parsed as a JSON object.
     */
    public static JsonObject post(String path, FormBody.Builder form) {
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url(TestServer.url() + path).post(form.build()).build())
                    .execute().body().string();
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (java.io.IOException e) {
            // A network failure fails the test at once, instead of needing a checked exception at
            // every call.
            throw new AssertionError(e);
        }
    }

    /** The first fragment of the type under the manager, searched through the child managers. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is checked before its children, and it returns null when
        // nothing matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The row of the list whose texts hold the text. */
    public static View item(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled away is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists every visible text, so a failure shows what the list held.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /**
     * Polls up to 1200 times. Each round advances the looper 25 ms and sleeps 25 ms, about 30
     * seconds in total, so server and background threads can finish before the final assert.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the visible views under root, in tree order. */
    public static String texts(View root) {
        // An invisible or gone subtree adds nothing, even if its children are marked visible.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView's text is followed by a newline, so texts from different views don't run
        // together in contains checks.
        StringBuilder sb = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }
}

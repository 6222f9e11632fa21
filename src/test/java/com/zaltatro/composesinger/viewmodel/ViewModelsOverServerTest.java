/*
 * Drives the app's view models against the stub server at TestServer.url(), with each test calling
 * one view-model action and reading the Resource it publishes. signIn registers a mobile user over
 * plain OkHttp, caches the returned user JSON under KEY_USER_INFO_CONFIG and loads it into the
 * channel user, so that requests made afterwards by view models carry that user. Tests that need a
 * user call it first. await turns the asynchronous LiveData into a blocking read by pumping the
 * Robolectric main looper until the status leaves LOADING.
 */
package com.zaltatro.composesinger.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.flutter.model.Authorization;
import com.zaltatro.composesinger.qimei.QimeiModel;
import com.zaltatro.composesinger.utils.ShareUtil;
import com.zaltatro.composesinger.utils.SingerConfigManager;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.vo.RelationStatus;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchKrcInfo;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.svapm.core.ack.AckProtocol;
import com.zaltatro.svapm.core.ack.entity.AckConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** View models driven through their repositories and ApiClient against the stub server, one per API family. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsOverServerTest {

    /**
     * Base URL of the stub server, read before each test. post and the port check in
     * ackAndDeviceIdComeBackWithData both append to it or match it as ending in a slash.
     */
    private String server;

    @Before
    public void setUp() {
        server = TestServer.url();
    }

    /** Signs a new mobile user in on the server and keeps the user where the app's requests read it. */
    private long signIn(String mobile) throws Exception {
        // Asks for a verification code before logging in with one. The login reply's data object
        // is the user record that is both cached and returned.
        post("v8/send_mobile_code", mobile, null);
        JsonObject user = post("v7/login_by_verifycode", mobile, "1234").getAsJsonObject("data");
        // The cache must be written before setUserInfo, which reads the user back through
        // UserInfo.getUserInfoFromCache.
        AppPrefsBase.getINSTANCE().putSharedString("KEY_USER_INFO_CONFIG", user.toString());
        ChannelVirtualSingerKt.setUserInfo(UserInfo.getUserInfoFromCache());
        // The returned id lets a later user target this one, as
        // relationFollowShowsInTheUsersStatus does.
        return user.get("userid").getAsLong();
    }

    /**
     * Posts a form with the mobile and, only when code is non-null, the code, then parses the
     * reply. A reply that is not a JSON object makes getAsJsonObject throw, which fails the test.
     */
    private JsonObject post(String path, String mobile, String code) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile);
        if (code != null) {
            form.add("code", code);
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + path).post(form.build()).build())
                .execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** Observes until the resource leaves LOADING, running the main looper meanwhile. */
    private static <T> Resource<T> await(LiveData<Resource<T>> live) throws InterruptedException {
        // Observing keeps the LiveData active so its source runs. The observer does nothing and
        // stays registered for the rest of the test.
        live.observeForever(r -> { });
        // At most 500 rounds of looper idling plus a 10 ms sleep, so roughly five seconds or more
        // pass before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Resource<T> r = live.getValue();
            // A null value means nothing has been posted yet. Any status other than LOADING, an
            // error included, ends the wait, so callers check the status or data themselves.
            if (r != null && r.getStatus() != Status.LOADING) {
                return r;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer from the server");
    }

    @Test
    public void composeTopicCreatedIsFoundBySearch() throws Exception {
        signIn("13800000001");
        PublishViewModel viewModel = new PublishViewModel();
        viewModel.createTopic("雨后的城");
        assertEquals(Status.SUCCESS, await(viewModel.getCreateTopicResult()).getStatus());
        viewModel.searchTopic("雨后");
        List<HotTopic> found = await(viewModel.getSearchTopics()).getData();
        assertEquals("雨后的城", found.get(0).getName());
    }

    @Test
    public void relationFollowShowsInTheUsersStatus() throws Exception {
        // The first user's id is the one to follow. Signing in the second user afterwards makes
        // that user the current one, who queries the relation.
        long other = signIn("13800000002");
        signIn("13800000003");
        RelationUserSharedViewModel relation = new RelationUserSharedViewModel();
        relation.queryTask(other);
        assertEquals(Status.SUCCESS, await(relation.getTaskResult()).getStatus());
        UserInfoViewModel userInfo = new UserInfoViewModel();
        userInfo.setRelationUserId(other);
        RelationStatus status = await(userInfo.getRelationStatus()).getData();
        // Any relation above zero passes; the test does not pin which value.
        assertTrue(status.getRelation() > 0);
    }

    @Test
    public void socialBannersComeFromTheContentList() throws Exception {
        UniverseViewModel viewModel = new UniverseViewModel();
        viewModel.requestBanners();
        assertFalse(await(viewModel.bannerList()).getData().isEmpty());
    }

    @Test
    public void singLyricsAreFoundForASongOfTheCatalog() throws Exception {
        KugouSingerViewModel viewModel = new KugouSingerViewModel();
        // Three empty strings, "1" and 6000 are passed. The reply must name as its proposal the id
        // of its first candidate.
        viewModel.searchKrc("", "", "", "1", 6000);
        SearchKrcInfo info = await(viewModel.getSearchKrcData()).getData();
        assertEquals(info.getProposal(), info.getCandidates().get(0).getId());
    }

    @Test
    public void uploadIsAuthorizedForASignedInUser() throws Exception {
        signIn("13800000004");
        BssViewModel viewModel = new BssViewModel();
        viewModel.requestAuthorization(1);
        Authorization authorization = await(viewModel.getAuthorization()).getData();
        assertFalse(authorization.getData().getAuthorization().isEmpty());
    }

    @Test
    public void appConfigCarriesTheServersSettings() throws Exception {
        MainViewModel viewModel = new MainViewModel();
        viewModel.clearAppConfig();
        assertEquals("1", await(viewModel.getAppConfig()).getData().getAppAgreementVersion().getValue());
        // Share type 2 with id 42 must yield the page URL carrying the id in its geji_audio_id
        // parameter.
        assertEquals("https://activity.example/page/v-8c0939f0/index.html?geji_audio_id=42", ShareUtil.INSTANCE.getShareUrl(2, "42"));
    }

    /** The lyric-video export downloads the singer style's picture as its background: the server serves it. */
    @Test
    public void singerStylePicturesAreServed() throws Exception {
        MainViewModel viewModel = new MainViewModel();
        viewModel.clearStyleList();
        // Awaited for its effect: once the style list has loaded, SingerConfigManager can answer
        // for the style id 513singer.
        await(viewModel.getStyleList());
        String url = SingerConfigManager.Companion.get().getSingerStyleConfigById("513singer").getImgUrl();
        byte[] png = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The bytes must decode as a bitmap 64 pixels wide. decodeByteArray returns null for bytes
        // that are not an image, which would fail here.
        assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void ackAndDeviceIdComeBackWithData() throws Exception {
        // The ACK request is made synchronously for network type wifi, and errorCode 0 is the
        // success expected.
        AckConfigEntity ack = new AckProtocol().requestAckService(new AckRequestConfig("wifi"), null);
        assertEquals(0, ack.errorCode);
        assertTrue(ack.data, ack.data.contains("\"service_id\":10000") && ack.data.contains(server.replaceAll(".*:(\\d+)/", "$1")));
        // the id is kept (the app's start may have asked first: then the kept one is valid and no callback comes)
        new QimeiModel().requestQimei(null);
        // Polls up to 900 times at 10 ms, about nine seconds, and stops as soon as an id has been
        // stored.
        for (int i = 0; i < 900 && AppPrefsBase.getSharedString("QIMEI_Q16_KEY").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(16, AppPrefsBase.getSharedString("QIMEI_Q16_KEY").length());
    }
}

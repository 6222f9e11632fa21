/*
 * Runs BaseWXEntryActivity's WeChat sign-in against a loopback HTTP server that stands in for the
 * WeChat API. EntryActivity records what handlerInfo or handlerError receives and then hands it to
 * the base class, and waitFor polls those fields while running the main looper. Each test builds
 * the activity, passes a SendAuth.Resp to onResp, and checks the user info, the error code and the
 * requests logged in asked. The server answers by path: an access token for oauth2/access_token,
 * errcode 0 for sns/auth, and a user-info body for anything else; signInWithUserInfo replaces that
 * handler to change the user-info reply.
 */
package com.zaltatro.moe.wx_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** WeChat sign-in: the code is exchanged for a token, the token checked, the user read. */
@RunWith(RobolectricTestRunner.class)
public class BaseWXEntryActivityTest {
    /**
     * The class is public and static so that Robolectric can create it by reflection in
     * buildActivity.
     */
    public static class EntryActivity extends BaseWXEntryActivity {
        WXUserInfo info;
        /**
         * 0 means no error has been reported yet, and waitFor stops as soon as this or info is
         * set.
         */
        int error = 0;

        @Override
        public void handlerInfo(WXUserInfo build) {
            info = build;
            super.handlerInfo(build);
        }

        @Override
        public void handlerError(int errCode) {
            error = errCode;
            super.handlerError(errCode);
        }
    }

    private HttpServer server;
    /**
     * Holds the URIs of the /sns/ requests in the order they arrived, so the first one is the code
     * exchange.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Only /sns/ paths are counted, so other requests that reach this server do not change
            // the expected total of 3.
            if (path.contains("/sns/")) {
                // WeChat's API (the app's own start also reports its push token to the setting's server)
                asked.add(ex.getRequestURI().toString());
            }
            String body;
            if (path.endsWith("/oauth2/access_token")) {
                body = "{\"openid\":\"o1\",\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"scope\":\"snsapi_userinfo\"}";
            } else if (path.endsWith("/sns/auth")) {
                body = "{\"errcode\":0}";
            } else {
                // This default branch answers the user-info request and also any other path.
                body = "{\"nickname\":\"Ann\",\"sex\":\"2\",\"city\":\"X\",\"unionid\":\"u1\"}";
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Sets the composesinger.server property to this server's address, including the trailing
        // slash, for the code under test; tearDown clears it again.
        System.setProperty("composesinger.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Sets an app secret for the token exchange.
        WeChatManager.APP_SECRET = "secret";
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("composesinger.server");
    }

    private void waitFor(EntryActivity activity) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 seconds. Each round runs the main looper so
        // results posted there can set info or error.
        for (int i = 0; i < 100 && activity.info == null && activity.error == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void authCodeLeadsToTheUserInfo() throws Exception {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c1";
        resp.state = "s";
        activity.onResp(resp);
        waitFor(activity);

        // The failure message includes the error code to show why no user info arrived.
        assertNotNull("no user info, error " + activity.error, activity.info);
        assertEquals("o1", activity.info.getOpenId());
        assertEquals("t1", activity.info.getAccessToken());
        assertTrue(activity.info.toString(), activity.info.toString().contains("Ann"));
        assertTrue(asked.get(0), asked.get(0).contains("code=c1"));
        // The three requests are the token exchange, the token check and the user-info read.
        assertEquals(3, asked.size());
        // After a successful sign-in the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAuthIsAnError() {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        activity.onResp(resp);
        // -4 is the SDK value of ERR_AUTH_DENIED, so the refused code reaches handlerError
        // unchanged.
        assertEquals(-4, activity.error);
        // A refusal makes no HTTP request at all.
        assertTrue(asked.isEmpty());
    }

    /** WeChat answers the user info with the given status and body; the sign-in goes through to it. */
    private EntryActivity signInWithUserInfo(int status, String body) throws Exception {
        // The old handler is removed first, because HttpServer does not allow two contexts with
        // the same path.
        server.removeContext("/");
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] out = (path.endsWith("/oauth2/access_token")
                    ? "{\"openid\":\"o1\",\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"scope\":\"snsapi_userinfo\"}"
                    : path.endsWith("/sns/auth") ? "{\"errcode\":0}" : body).getBytes(StandardCharsets.UTF_8);
            // The given status applies only to the user-info reply; the token exchange and the
            // token check still get 200.
            ex.sendResponseHeaders(path.endsWith("/sns/userinfo") ? status : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c1";
        activity.onResp(resp);
        waitFor(activity);
        return activity;
    }

    @Test
    public void chineseNicknameArrivesIntact() throws Exception {
        // The server encodes the body as UTF-8, so the nickname only matches if the client decodes
        // it as UTF-8 too.
        EntryActivity activity = signInWithUserInfo(200, "{\"nickname\":\"許谨\",\"unionid\":\"u1\"}");
        assertNotNull("no user info, error " + activity.error, activity.info);
        assertTrue(activity.info.toString(), activity.info.toString().contains("nickname='許谨'"));
    }

    @Test
    public void failedUserInfoIsAnError() throws Exception {
        EntryActivity activity = signInWithUserInfo(500, "{}");
        // A 500 answer to the user-info request ends in handlerError with -1.
        assertEquals(-1, activity.error);
    }
}

/*
 * Robolectric tests that feed MethodCalls into the FlutterBoost engine's Dart executor under a
 * channel name, as a Dart page would send them, then pump the main looper until the native handler
 * answers through a Result. The shared TestServer stub serves the network side. Some tests also
 * stand in for the Dart side of the app channel to see what native code tells it. Helpers build
 * argument maps, run an SMS sign-in followed by loginSuccess, and pass HTTP requests through the
 * bridge plugin channel. A few tests call the login API, the Retrofit service or the login
 * callback list directly instead of going through a channel.
 */
package com.zaltatro.composesinger.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.BaseUserInfo;
import com.zaltatro.composesinger.flutter.network.CommonApi;
import com.zaltatro.composesinger.flutter.network.ICommonService;
import com.zaltatro.composesinger.flutter.network.LoginApi;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;
import com.zaltatro.moe.wx_module.WXUserInfo;
import com.zaltatro.moe.wx_module.WeChatManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Flutter pages' native halves: a call on a channel, made as the Dart page makes it, reaches the app's
 * handler and is answered from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {

    /** The run's one stub server, which the app's setting points at. */
    @BeforeClass
    public static void startServer() {
        // Called only for its side effect; the returned URL is not used here.
        TestServer.url();
    }

    /** Starts the engine as the app does: FlutterBoost set up, then the first activity created. */
    private static void startFlutter() {
        FlutterBoostInitKt.flutterBoostInit();
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(Activity.class).setup();
    }

    /** A Dart page's call on the channel; the answer the native handler gives. */
    static Object call(String channel, String method, Object arguments) throws InterruptedException {
        // The outside step is a no-op here.
        return call(channel, method, arguments, () -> { });
    }

    /** As {@link #call}, with what the outside (WeChat, the user) does once the page has asked. */
    static Object call(String channel, String method, Object arguments, Runnable then) throws InterruptedException {
        // One-element arrays let the anonymous Result hand its answer back to this method.
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        // The MethodCall goes to the executor under the channel name, and the handler's reply
        // lands in the Result below.
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart(channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Errors and unimplemented methods come back as strings, so a test that
                        // casts the answer to a Map fails at the cast.
                        answer[0] = "error " + errorCode + " " + errorMessage;
                        done[0] = true;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                        done[0] = true;
                    }
                });
        // Runs right after the call is issued and before any looper pumping, so it can answer
        // something the handler is waiting for, such as a WeChat authorization.
        then.run();
        // Pumps the main looper every 10 ms for up to 15 seconds; if no answer came, the assert
        // fails and names the method.
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(method + " answered", done[0]);
        return answer[0];
    }

    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key, and a non-String key throws a ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void signInBySmsCodeThroughTheLoginChannel() throws Exception {
        startFlutter();
        // The code is sent first, and phoneLogin for the same phone then accepts it.
        Map<?, ?> sent = (Map<?, ?>) call("channel.name.login", "sendPhoneLoginSMSCode", args("phone", "13800000011"));
        // In these answers code 0 is success and 1 is a refusal, as the other tests check.
        assertEquals(0, sent.get("code"));

        Map<?, ?> login = (Map<?, ?>) call("channel.name.login", "phoneLogin", args("phone", "13800000011", "verifyCode", "2468"));
        assertEquals(0, login.get("code"));
        Map<?, ?> user = (Map<?, ?>) login.get("data");
        assertEquals("13800000011", user.get("mobile"));
        assertEquals(1, user.get("loginType"));
        assertFalse(((String) user.get("token")).isEmpty());
    }

    @Test
    public void aCodeThatWasNeverSentIsRefused() throws Exception {
        startFlutter();
        // No code was sent for this phone in this test, so the login gets code 1 and no data.
        Map<?, ?> login = (Map<?, ?>) call("channel.name.login", "phoneLogin", args("phone", "13800000012", "verifyCode", "2468"));
        assertEquals(1, login.get("code"));
        assertNull(login.get("data"));
    }

    @Test
    public void signInByWeChatPasswordAndTokenThenSignOut() throws Exception {
        startFlutter();
        WXUserInfo weChat = new WXUserInfo();
        weChat.setOpenId("wx-open-1");
        weChat.setAccessToken("wx-access-1");
        // The then step fires the WeChat auth callback's onSuccess with the prepared user, as the
        // SDK would after the user agrees.
        Map<?, ?> byWeChat = (Map<?, ?>) call("channel.name.login", "weChatAuthLogin", null,
                () -> WeChatManager.getInstance().getAuthCallback().onSuccess(weChat));
        assertEquals(0, byWeChat.get("code"));
        Map<?, ?> wxUser = (Map<?, ?>) byWeChat.get("data");
        assertEquals(3, wxUser.get("loginType"));
        assertEquals("wx-open-1", wxUser.get("thirdPartyId"));
        // The id of the account created through WeChat is used as the phone field of
        // passwordLogin.
        String userId = String.valueOf(wxUser.get("userid"));

        Map<?, ?> byPassword = (Map<?, ?>) call("channel.name.login", "passwordLogin", args("phone", userId, "password", "pw-1"));
        assertEquals(0, byPassword.get("code"));
        String token = (String) ((Map<?, ?>) byPassword.get("data")).get("token");
        // A different password for the same id is refused with code 1.
        Map<?, ?> wrong = (Map<?, ?>) call("channel.name.login", "passwordLogin", args("phone", userId, "password", "pw-2"));
        assertEquals(1, wrong.get("code"));

        // runBlocking runs the Kotlin suspend function from Java, passing the continuation as its
        // last argument.
        KGBaseResultEntity<BaseUserInfo> byToken = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new LoginApi().toLoginByToken(token, userId, continuation));
        assertTrue(byToken.isSuccess());
        assertEquals(token, byToken.getData().getToken());

        Map<?, ?> signedIn = (Map<?, ?>) byPassword.get("data");
        List<String> toldDart = new ArrayList<>();
        // Stands in for the Dart side of the app channel: it records each method native code calls
        // there and answers every one with the signed-in user map.
        FlutterBoost.instance().getEngine().getDartExecutor().setDartMessageHandler("com.zaltatro.composesinger",
                (dartCall, reply) -> {
                    toldDart.add(dartCall.method);
                    reply.success(signedIn);
                });
        call("channel.name.login", "loginSuccess", args("params", args("jumpToMainTab", true)));
        // isLogin reports the native login state that loginSuccess set.
        assertTrue(ChannelVirtualSingerKt.isLogin());
        call("channel.name.login", "logout", null);
        // The looper is drained once more so that a userLogout message posted during logout
        // reaches the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toldDart.contains("userLogout"));
        assertFalse(ChannelVirtualSingerKt.isLogin());
    }

    @Test
    public void aWeChatAuthorizationTheUserCancelsIsAnswered() throws Exception {
        startFlutter();
        // Both WeChat auth methods get the same cancellation through onError, and each must answer
        // code 1.
        for (String method : new String[]{"weChatAuthLogin", "wechatAuthInfo"}) {
            Map<?, ?> cancelled = (Map<?, ?>) call("channel.name.login", method, null,
                    () -> WeChatManager.getInstance().getAuthCallback().onError(-2));
            assertEquals(1, cancelled.get("code"));
        }
    }

    @Test
    public void aLoginCallbackThatRemovesItselfLeavesTheOthersTold() {
        List<Boolean> told = new ArrayList<>();
        OnLoginCallback[] once = new OnLoginCallback[1];
        // This callback removes itself while callbacks are being told; the second one must still
        // be told exactly once.
        once[0] = login -> LoginExtKt.removeLoginCallBack(once[0]);
        LoginExtKt.addLoginCallback(once[0]);
        LoginExtKt.addLoginCallback(told::add);
        LoginExtKt.postLoginCallBackEvent(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), told);
    }

    /** The login page's SMS sign-in, then its loginSuccess (the page's user answers getUserInfo). */
    private static Map<?, ?> signIn(String phone) throws InterruptedException {
        // Each signIn sends a code for the phone before logging in.
        call("channel.name.login", "sendPhoneLoginSMSCode", args("phone", phone));
        Map<?, ?> user = (Map<?, ?>) ((Map<?, ?>) call("channel.name.login", "phoneLogin", args("phone", phone, "verifyCode", "1357"))).get("data");
        // Replaces the app channel's Dart handler, so every later call from native code there is
        // answered with this user.
        FlutterBoost.instance().getEngine().getDartExecutor().setDartMessageHandler("com.zaltatro.composesinger",
                (dartCall, reply) -> reply.success(user));
        call("channel.name.login", "loginSuccess", args("params", args("jumpToMainTab", true)));
        return user;
    }

    /** A request of a Flutter page, sent by the native side: the server's answer (under "success"). */
    private static Map<?, ?> request(String path, int method, Map<String, Object> urlParams, Object body) throws InterruptedException {
        // android_request takes the full URL, the method as an int and the sign parameters split
        // into URL and body maps.
        Map<?, ?> answer = (Map<?, ?>) call("kg_brige_main_project_plugin", "android_request", args("url",
                "https://gsinger.tunebox.example/" + path, "method", method, "signParams", args("urlParams", urlParams, "bodyParams", body)));
        // The server's reply sits under success and then data; an answer without success throws a
        // NullPointerException here.
        return (Map<?, ?>) ((Map<?, ?>) answer.get("success")).get("data");
    }

    @Test
    public void settingsPagesEditTheProfileWithAnAvatarKeepPreferencesAndClearTheCache() throws Exception {
        startFlutter();
        Map<?, ?> user = signIn("13800000021");
        // The user id and token go with each request as URL parameters.
        Map<String, Object> who = args("userid", String.valueOf(user.get("userid")), "token", user.get("token"));
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Map<?, ?> uploaded = (Map<?, ?>) call("channel.name.media", "uploadImage", args("path", photo.getPath()));
        // The uploaded image's URL is saved as the profile pic and must come back unchanged from
        // get_user_info.
        String pic = (String) ((Map<?, ?>) uploaded.get("data")).get("url");
        request("v1/user/save_user_info", 1, who, args("nickname", "新名字", "pic", pic));
        Map<?, ?> profile = (Map<?, ?>) request("v1/user/get_user_info", 0, args("t_userid", who.get("userid")), null).get("data");
        assertEquals("新名字", profile.get("nickname"));
        assertEquals(pic, profile.get("pic"));

        // Settings are written as the string "0" but read back as the integer 0.
        call("channel.name.system.operate", "updateUserPreferencesSetting", args("key", "recommend_content", "value", "0"));
        call("channel.name.system.operate", "updateClipBoardSetting", args("key", "clipboard_setting", "value", "0"));
        assertEquals(0, ((Map<?, ?>) call("channel.name.system.operate", "getUserPreferencesSetting", args("key", "recommend_content"))).get("data"));
        assertEquals(0, ((Map<?, ?>) call("channel.name.system.operate", "getClipBoardSetting", args("key", "clipboard_setting"))).get("data"));

        // an upload of a missing file fails, and the next request still gets its own answer
        Map<?, ?> failed = (Map<?, ?>) call("channel.name.media", "uploadImage", args("path", photo.getPath() + ".gone"));
        assertEquals("网络异常", failed.get("errorMsg"));
        assertEquals("新名字", ((Map<?, ?>) request("v1/user/get_user_info", 0, args("t_userid", who.get("userid")), null)
                .get("data")).get("nickname"));

        // A 4096-byte file in the cache directory must lift the reported size to at least 4, and
        // clearAppCache must bring it back to 0.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk").toPath(), new byte[4096]);
        assertTrue((Integer) ((Map<?, ?>) call("channel.name.file_operate", "getAppCacheSize", null)).get("data") >= 4);
        call("channel.name.file_operate", "clearAppCache", null);
        assertEquals(0, ((Map<?, ?>) call("channel.name.file_operate", "getAppCacheSize", null)).get("data"));
    }

    @Test
    public void nativeGetAndPostCallsGoToTheUrlTheyAreGiven() throws Exception {
        // Built straight on CommonApi's shared client, without any channel, with TestServer as the
        // base URL.
        ICommonService service = new Retrofit.Builder().baseUrl(TestServer.url())
                .addConverterFactory(GsonConverterFactory.create()).client(CommonApi.Companion.getHttpClient())
                .build().create(ICommonService.class);
        String url = TestServer.url() + "v1/configure/get_app_config";
        Map<?, ?> got = (Map<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> service.getNativeNetCall(url, new HashMap<>(), continuation));
        assertTrue(((Map<?, ?>) got.get("data")).containsKey("oneclick_share"));
        // The POST sends an empty JSON object and must get the same config as the GET.
        Map<?, ?> posted = (Map<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> service.postNativeNetCall(url, new HashMap<>(),
                        RequestBody.create(MediaType.parse("application/json"), "{}"), continuation));
        assertTrue(((Map<?, ?>) posted.get("data")).containsKey("oneclick_share"));
    }

    @Test
    public void uploadsGoOverHttpsUnlessTheSettingNamesAServer() {
        // HttpUrl.get throws on a malformed URL, so the constant must also parse.
        assertEquals("https", HttpUrl.get(CommonApi.URL_BSS_UPLOAD).scheme());
    }
}

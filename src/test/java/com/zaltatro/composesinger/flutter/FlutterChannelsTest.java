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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter pages' native halves: a call on a channel, made as the Dart page makes it, reaches the app's
 * handler and is answered from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {

    /** The run's one stub server, which the app's setting points at. */
    @BeforeClass
    public static void startServer() {
        TestServer.url();
    }

    /** Starts the engine as the app does: FlutterBoost set up, then the first activity created. */
    private static void startFlutter() {
        FlutterBoostInitKt.flutterBoostInit();
        Robolectric.buildActivity(Activity.class).setup();
    }

    /** A Dart page's call on the channel; the answer the native handler gives. */
    static Object call(String channel, String method, Object arguments) throws InterruptedException {
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart(channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = "error " + errorCode + " " + errorMessage;
                        done[0] = true;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                        done[0] = true;
                    }
                });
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
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void signInBySmsCodeThroughTheLoginChannel() throws Exception {
        startFlutter();
        Map<?, ?> sent = (Map<?, ?>) call("channel.name.login", "sendPhoneLoginSMSCode", args("phone", "13800000011"));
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
        Map<?, ?> login = (Map<?, ?>) call("channel.name.login", "phoneLogin", args("phone", "13800000012", "verifyCode", "2468"));
        assertEquals(1, login.get("code"));
        assertNull(login.get("data"));
    }
}

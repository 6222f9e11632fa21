/*
 * Tests the app's push path end to end under Robolectric. setUp points a PushServer at short ping
 * bounds and signs one user in on both the Flutter channel and the push agent. It also counts
 * RefreshMessageEvent posts on RxBus through a lifecycle owner it holds in RESUMED. Each test
 * waits through await for MessagePusher to reach state 4, or for the server's counters to move,
 * then pushes notices built by notice and asserts the refresh count. tearDown moves the owner to
 * DESTROYED, clears the user and unregisters the agent.
 */
package com.zaltatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.utils.rxbus.RxBus;
import com.zaltatro.composesinger.utils.rxbus.event.RefreshMessageEvent;
import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.push.mi.MIPushReceiver;
import com.zaltatro.sdk.push.websocket.MessagePusher;
import com.zaltatro.sdk.push.websocket.utils.NetModeControler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.PushServer;

/**
 * Push messages reach the app's PushRuntime (as the Application joins it) over the websocket push and through a
 * vendor receiver: a notice refreshes the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The one user id used for login, as the push target, and matched as "uid":7 in the device
     * report.
     */
    private static final long UID = 7;
    /**
     * Counts RefreshMessageEvent posts seen by this test's subscription; each delivered notice
     * must add exactly one.
     */
    private final AtomicInteger refreshes = new AtomicInteger();
    /**
     * A hand-made owner whose state the test sets itself; the RxBus subscription in setUp is bound
     * to it.
     */
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    };
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // the push server of the app's own setting (made before the Application started)
        server = TestServer.push();
        // Small ping bounds, so the first test sees a ping inside await's window.
        server.pingMin = 1;
        server.pingDefault = 1;
        server.pingMax = 5;
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        RxBus.getInstance().toObservable(owner, RefreshMessageEvent.class).subscribe(e -> refreshes.incrementAndGet());
        // signed in as the Flutter side reports it; MainActivity then logs the push SDK in
        UserInfo user = new UserInfo();
        user.setUserId(String.valueOf(UID));
        user.setToken("token");
        // Both sides get the same user: the channel's user info here, then the push agent's login
        // with the same uid and token.
        ChannelVirtualSingerKt.setUserInfo(user);
        KGPushAgent.get().login(UID, "token");
    }

    @After
    public void tearDown() throws Exception {
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        // Clears the user the channel holds, so a later test does not start signed in.
        ChannelVirtualSingerKt.setUserInfo(null);
        KGPushAgent.get().unregister();
    }

    /** A notice of the app's message centre, as the server pushes it. */
    private static String notice(String msgid) {
        // Only msgid varies between calls and it is inserted unescaped, so callers pass plain ids
        // such as "m1"; the rest of the body is fixed.
        return "{\"msgid\":\"" + msgid + "\",\"tag\":\"vsingernotify\",\"addtime\":1,\"message\":{\"type\":1,\"data\":{}}}";
    }

    /** Lets the clock run (the push connection's delays follow it) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 900 rounds, each moving the main looper's clock 200 ms and sleeping 20 ms of real
        // time for the push threads: at most 180 s of looper time and about 18 s of real time.
        for (int i = 0; i < 900 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Checks once more, so a timeout ends in an assertion failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void websocketPushIsDispatchedAckedAndSurvivesAServerDrop() throws Exception {
        // Baseline read before the first wait; the check after the drop needs at least two
        // connects beyond it.
        int connects = server.connects.get();
        // Waits for the state every test reaches before pushing or toggling the network.
        await(() -> MessagePusher.getInstance().curRealTimePushState() == 4);

        server.push(UID, "msg", notice("m1"));
        // One wait covers both the single refresh and the server holding no unacked message for
        // this uid, which shows the client acked the notice.
        await(() -> refreshes.get() == 1 && server.unackedCount(UID) == 0);

        await(() -> server.pings.get() > 0);

        // Closing the connections on the server side leaves the client to reconnect on its own.
        server.dropConnections();
        await(() -> server.connects.get() > connects + 1 && MessagePusher.getInstance().curRealTimePushState() == 4);
        server.push(UID, "msg", notice("m2"));
        // A second notice after the reconnect moves the count from 1 to 2, so the new connection
        // delivers too.
        await(() -> refreshes.get() == 2);
    }

    @Test
    public void goingOfflineClosesThePushAndComingOnlineConnectsItAgain() throws Exception {
        await(() -> MessagePusher.getInstance().curRealTimePushState() == 4);
        // Feeds a network change straight to NetModeControler's observers, bypassing the shadowed
        // connectivity; the pusher must leave state 4.
        NetModeControler.getInstance().notifyObservers(new NetModeControler.StateObject(2, 1));
        await(() -> MessagePusher.getInstance().curRealTimePushState() != 4);
        // Only the second argument changes back to 0, and that alone must bring the connection up
        // again.
        NetModeControler.getInstance().notifyObservers(new NetModeControler.StateObject(2, 0));
        await(() -> MessagePusher.getInstance().curRealTimePushState() == 4);
    }

    @Test
    public void miRegistersReportsItsTokenAndAPassThroughMessageReachesTheRuntime() throws Exception {
        // the Xiaomi push the Application registered reports its token with the user to the server of the setting
        await(() -> ApiServer.reports().stream().anyMatch(r -> r.contains("v1/report/device") && r.contains("\"uid\":" + UID)));
        // a pass-through whose content is no JSON is dropped
        new MIPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("message_id", "mi0")
                        .putExtra("content", "晚安").putExtra("pass_through", 1));
        // No refresh: the non-JSON content was dropped, not dispatched.
        assertEquals(0, refreshes.get());
        new MIPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("message_id", "mi1")
                        .putExtra("content", notice("mi1")).putExtra("pass_through", 1));
        // The same kind of intent with a notice body as content reaches the runtime and refreshes
        // once.
        assertEquals(1, refreshes.get());
    }

    @Test
    public void networkNameOnMobileDataWithoutPhonePermission() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The active network is connected mobile data with subtype 0.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // With the permission denied, getCurrentNetworkName must still name the network "3G"
        // rather than fail.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        assertEquals("3G", com.zaltatro.sdk.external.base.push.service.util.NetworkUtil.getCurrentNetworkName(app));
    }
}

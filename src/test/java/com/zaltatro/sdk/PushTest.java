package com.zaltatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.agent.KGPushConfig;
import com.zaltatro.sdk.external.base.push.agent.KGPushRuntime;
import com.zaltatro.sdk.external.base.push.service.KGPushMessage;
import com.zaltatro.sdk.push.mi.MIPushReceiver;
import com.zaltatro.sdk.push.websocket.MessagePusher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.PushServer;

/** Push messages reach the host runtime over the websocket push and through a vendor receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final long UID = 7;
    private final List<KGPushMessage> received = new CopyOnWriteArrayList<>();
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        server = PushServer.start(0);
        server.pingMin = 1;
        server.pingDefault = 1;
        server.pingMax = 5;
        System.setProperty("composesinger.server", "http://127.0.0.1:" + server.getPort() + "/");
        KGPushAgent.get().init(RuntimeEnvironment.getApplication(), new KGPushRuntime.AbsDefaultRuntime() {
            public String getChannel() { return "test"; }
            public long getKuGouId() { return UID; }
            public String getKuGouToken() { return "token"; }
            public int getVersion() { return 1; }
            public String getDfid() { return ""; }
            public String getAndroidId() { return ""; }
            public void onNotificationMessageClicked(Context ctx, KGPushMessage msg) { received.add(msg); }
            public void onReceiveMessage(Context ctx, KGPushMessage msg, boolean exceeded) { received.add(msg); }
            public void postTaskToIOThread(Runnable r) { new Thread(r).start(); }
        }, new KGPushConfig.Builder().kugou("1", "key").build());
    }

    @After
    public void tearDown() throws Exception {
        KGPushAgent.get().unregister();
        server.stop();
        System.clearProperty("composesinger.server");
    }

    /** Lets the clock run (the push connection's delays follow it) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void websocketPushIsDispatchedAckedAndSurvivesAServerDrop() throws Exception {
        KGPushAgent.get().registerIM();
        await(() -> MessagePusher.getInstance().curRealTimePushState() == 4);

        String first = "{\"msgid\":\"m1\",\"message\":{\"title\":\"t\",\"alert\":\"hi\",\"extras\":{}}}";
        server.push(UID, "msg", first);
        await(() -> received.size() == 1 && server.unackedCount(UID) == 0);
        assertEquals(first, received.get(0).getContent());
        assertEquals("m1", received.get(0).getExtra().get("msgid"));

        await(() -> server.pings.get() > 0);

        server.dropConnections();
        await(() -> server.connects.get() == 2 && MessagePusher.getInstance().curRealTimePushState() == 4);
        server.push(UID, "msg", "{\"msgid\":\"m2\",\"message\":{\"alert\":\"again\"}}");
        await(() -> received.size() == 2);
        assertEquals("m2", received.get(1).getExtra().get("msgid"));
    }

    @Test
    public void miPassThroughMessageReachesTheRuntime() {
        String content = "{\"msgid\":\"mi1\",\"message\":{\"extras\":{\"k\":\"v\"}}}";
        new MIPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("message_id", "mi1")
                        .putExtra("content", content).putExtra("pass_through", 1));
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).getMessageType());
        assertEquals("v", received.get(0).getExtra().get("k"));
    }
}

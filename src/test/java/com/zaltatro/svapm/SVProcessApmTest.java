/*
 * Starts a JDK HttpServer on a loopback port, points the composesinger.server property at it and
 * initializes SVApmEntry. The tests then check what the APM and ack code send and how the ack
 * reply is parsed. The handler queues each request as its URI and URL-decoded body, and tests poll
 * that queue.
 */
package com.zaltatro.svapm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.SparseIntArray;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.svapm.core.ack.AckProtocol;
import com.zaltatro.svapm.core.ack.entity.AckConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** APM reports and the ack fetch against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SVProcessApmTest {
    private HttpServer server;
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    /**
     * The reply for /v4/ack, which a test sets before making the request. Every other path gets
     * {"status":1}.
     */
    private String ackAnswer = "{}";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            // The request is queued before the reply is sent, so once a synchronous call returns,
            // its post is already in posts.
            posts.add(ex.getRequestURI() + " " + URLDecoder.decode(bos.toString("UTF-8"), "UTF-8"));
            byte[] out = (ex.getRequestURI().getPath().equals("/v4/ack") ? ackAnswer : "{\"status\":1}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Set before init, so any server address read during init already points here.
        System.setProperty("composesinger.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SVApmEntry.init(RuntimeEnvironment.getApplication(), "test_channel", "abc", false);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests do not reach this stopped server through the property.
        System.clearProperty("composesinger.server");
    }

    @Test
    public void processFailIsQueuedAndPosted() throws Exception {
        SVProcessApm.apmMediaProcessFail("export", "encoder broke", "HardEncoder", SVProcessApm.ERROR_CREATE_ENCODER_FAIL);

        // Waits up to 10 s for the failure report to be posted.
        String post = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull("no statistics post", post);
        assertTrue(post, post.startsWith("/v1/cscc?type=10 "));
        assertTrue(post, post.contains("type=100034"));
        assertTrue(post, post.contains("state=0"));
        // The body was URL-decoded when recorded, so the space in "encoder broke" matches
        // literally.
        assertTrue(post, post.contains("te=encoder broke"));
        assertTrue(post, post.contains("fs=3"));
        assertTrue(post, post.contains("channelid=test_channel"));
    }

    @Test
    public void ackAnswerIsReadIntoTheEntity() throws Exception {
        String services = "[{\"service_id\":10000,\"version\":2,\"list\":[]}]";
        // data carries the service list as Base64 without line breaks, and the entity must hold it
        // decoded.
        ackAnswer = "{\"status\":1,\"error_code\":0,\"isp\":3,\"area\":7,\"data\":\""
                + Base64.encodeToString(services.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "\",\"url_host_map\":\"\"}";

        // The SparseIntArray maps service 10000 to 1, which the request body is expected to carry
        // as plats={"10000":"1"}.
        AckConfigEntity entity = new AckProtocol().requestAckService(new AckRequestConfig("wifi", new SparseIntArray() {{
            put(10000, 1);
        }}), null);

        assertEquals(1, entity.status);
        assertEquals(3, entity.isp);
        assertEquals(7, entity.area);
        assertEquals(services, entity.data);
        // A 1 s wait is enough: the call has already returned, and the handler queued the post
        // before answering.
        String post = posts.poll(1, TimeUnit.SECONDS);
        assertTrue(post, post.startsWith("/v4/ack ") && post.contains("plats={\"10000\":\"1\"}"));
    }
}

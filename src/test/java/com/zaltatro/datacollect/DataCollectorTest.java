/*
 * Runs the data collector against a local HTTP server that records every request as its path
 * followed by its URL-decoded body, queued in arrival order. The collector is pointed at that
 * server through the composesinger.server system property before DataCollector.init, and the
 * property is cleared after each test. The test sends one BI trace and then one APM record, and
 * expects them to arrive in that order, each within ten seconds.
 */
package com.zaltatro.datacollect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.datacollect.apm.ApmData;
import com.zaltatro.datacollect.bi.use.BiEvent;
import com.zaltatro.datacollect.bi.use.TraceTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** BI traces and APM records are queued and posted to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {
    private HttpServer server;
    /**
     * Filled by the server's handler thread and drained by the test. The blocking queue lets poll
     * wait for posts that arrive later.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bos);
            // The body is decoded as UTF-8 so the test can match Chinese values such as fo
            // directly.
            posts.add(ex.getRequestURI().getPath() + " " + URLDecoder.decode(bos.toString("UTF-8"), "UTF-8"));
            // Length -1 sends status 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // Set before init so that the collector reads this address.
        System.setProperty("composesinger.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        DataCollector.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("composesinger.server");
    }

    @Test
    public void traceAndApmArePostedInOrder() throws Exception {
        final BiEvent event = new BiEvent(20036, "播放", "play", "播放");
        DataCollector.trace(new TraceTask(event) {
            @Override
            public String toJson() {
                Map<String, Object> table = new HashMap<>();
                table.put("a", event.eventId);
                // An empty state is passed so the post can show that empty values are dropped.
                putValue("state", "", table);
                putValue("fo", "宇宙页-推荐", table);
                // getGetRequestParams turns the table into the form that arrives under
                // /v1/report/bi.
                return getGetRequestParams(table);
            }
        });
        ApmData apm = new ApmData(110123);
        apm.setState(0);
        apm.setTe("E2");
        apm.setFs("3000");
        // The user id is set before the APM record is sent and must come back as uid=42.
        DataCollector.setUserId("42");
        DataCollector.apm(apm);

        // Each poll waits up to ten seconds. The first post must be the trace and the second the
        // APM record.
        String bi = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull(bi);
        assertTrue(bi, bi.startsWith("/v1/report/bi ") && bi.contains("a=20036") && bi.contains("fo=宇宙页-推荐"));
        assertTrue("empty values are left out: " + bi, !bi.contains("state="));
        String apmPost = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull(apmPost);
        assertTrue(apmPost, apmPost.startsWith("/v1/report/apm ") && apmPost.contains("type=110123")
                && apmPost.contains("state=0") && apmPost.contains("te=E2") && apmPost.contains("fs=3000")
                && apmPost.contains("uid=42"));
    }
}

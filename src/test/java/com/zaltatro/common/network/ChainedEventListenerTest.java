/*
 * Checks three things: OkHttp call events reach a delegate registered on the HttpClientManager
 * singleton through ChainedEventListener, ConnectionTracker records the connected address, and an
 * Apache entity posted through HttpEntityRequestBody keeps its content type. A local server
 * records what it received in received.
 */
package com.zaltatro.common.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ChainedEventListenerTest {

    private HttpServer server;
    private String url;
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = new byte[4096];
                // A single read of at most 4096 bytes covers the small body; Math.max turns an
                // end-of-stream -1 into 0, so an empty body gives "" rather than a negative
                // length.
                int n = Math.max(in.read(body), 0);
                // Stored as "content type|body", the form the last assertion compares.
                received.add(exchange.getRequestHeaders().getFirst("Content-Type") + "|" + new String(body, 0, n, "UTF-8"));
            }
            // Length 2 matches the "ok" body.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the delegate on the singleton so later tests don't get these events.
        HttpClientManager.getInstance().setEventListener(null);
    }

    @Test
    public void callEventsReachTheDelegateAndTheConnectionIsTracked() throws IOException {
        // Events are logged in order, so the assertion also checks that connect start comes before
        // connect end and acquisition.
        List<String> events = new ArrayList<>();
        HttpClientManager.getInstance().setEventListener(new EventListener() {
            @Override
            public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
                events.add("connectStart");
            }

            @Override
            public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
                events.add("connectEnd");
            }

            @Override
            public void connectionAcquired(Call call, Connection connection) {
                events.add("connectionAcquired");
            }
        });
        // A new client has an empty connection pool, so the call must open a connection and the
        // connect events fire.
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListener(ChainedEventListener.getInstance().attachDelegate()).build();
        // an Apache entity posted as the request body, its own content type kept
        StringEntity entity = new StringEntity("{\"a\":1}", "UTF-8");
        entity.setContentType("application/json");
        // The second argument is null; the content type the server sees still comes from the
        // entity.
        Request request = new Request.Builder().url(url).post(new HttpEntityRequestBody(entity, null)).build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals("ok", response.body().string());
        }
        assertEquals("[connectStart, connectEnd, connectionAcquired]", events.toString());
        // Both the connect address and the route address must hold the loopback address after the
        // call.
        assertEquals("127.0.0.1", ConnectionTracker.connectAddress.get());
        assertEquals("127.0.0.1", ConnectionTracker.routeAddress.get());
        assertEquals("application/json|{\"a\":1}", received.get(0));
    }
}

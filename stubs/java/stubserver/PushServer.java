package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app maker's websocket push server, served on 127.0.0.1 (the app reaches it as
 * ws://host:port/mobile of its one setting, the system property composesinger.server). A client
 * connects with its uid in the query; the server answers the connect (and each later user report)
 * with _t=1 and its ping timings (seconds), answers pings with pongs, sends each message pushed to
 * a uid as _t=2 and keeps it until the client acks its id (_t=2 "ids"), so an unacked message is
 * sent again on the next connect. Start: PushServer.start(port) (0 = a free port); main(args)
 * takes the port from args[0].
 */
public final class PushServer extends WebSocketServer {

    private final Map<WebSocket, Long> users = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, JsonObject>> unacked = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    /** Connections made so far. */
    public final AtomicInteger connects = new AtomicInteger();
    /** Pings answered so far. */
    public final AtomicInteger pings = new AtomicInteger();
    /** Ping timings sent to each client, in seconds. */
    public volatile int pingMin = 10, pingMax = 240, pingDefault = 60;

    private PushServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    public static PushServer start(int port) throws Exception {
        PushServer server = new PushServer(port);
        server.start();
        for (int i = 0; i < 500 && server.getPort() <= 0; i++) {
            Thread.sleep(10);
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("push server on port " + server.getPort());
    }

    /** Queues a message for the uid and sends it to each of its open connections; returns its id. */
    public String push(long uid, String module, String message) {
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("md", module);
        m.addProperty("m", message);
        unacked.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(id, m);
        for (Map.Entry<WebSocket, Long> e : users.entrySet()) {
            if (e.getValue() == uid) {
                send(e.getKey(), uid, new JsonObject[]{m});
            }
        }
        return id;
    }

    /** Messages of the uid not acked yet. */
    public int unackedCount(long uid) {
        Map<String, JsonObject> m = unacked.get(uid);
        return m == null ? 0 : m.size();
    }

    /** Closes every connection from the server side, as a server restart would. */
    public void dropConnections() {
        for (WebSocket conn : connections()) {
            conn.close(CloseFrame.GOING_AWAY, "going away");
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connects.incrementAndGet();
        long uid = 0;
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("uid=")) {
                    uid = Long.parseLong(pair.substring(4));
                }
            }
        }
        userReport(conn, uid);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        int type = json.has("_t") ? json.get("_t").getAsInt() : -1;
        if (type == 1) {
            userReport(conn, json.get("uid").getAsLong());
        } else if (type == 2) {
            Map<String, JsonObject> pending = unacked.get(users.get(conn));
            if (pending != null && json.has("ids")) {
                for (JsonElement id : json.getAsJsonArray("ids")) {
                    pending.remove(id.getAsString());
                }
            }
        }
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        pings.incrementAndGet();
        super.onWebsocketPing(conn, f);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private void userReport(WebSocket conn, long uid) {
        users.put(conn, uid);
        JsonObject reply = new JsonObject();
        reply.addProperty("_t", 1);
        reply.addProperty("status", 1);
        reply.addProperty("page", connects.get());
        reply.addProperty("clientip", conn.getRemoteSocketAddress().getAddress().getHostAddress());
        reply.addProperty("min", pingMin);
        reply.addProperty("max", pingMax);
        reply.addProperty("default", pingDefault);
        conn.send(reply.toString());
        Map<String, JsonObject> pending = unacked.get(uid);
        if (pending != null && !pending.isEmpty()) {
            send(conn, uid, pending.values().toArray(new JsonObject[0]));
        }
    }

    private static void send(WebSocket conn, long uid, JsonObject[] messages) {
        JsonObject push = new JsonObject();
        push.addProperty("_t", 2);
        push.addProperty("uid", uid);
        JsonArray arr = new JsonArray();
        for (JsonObject m : messages) {
            arr.add(m);
        }
        push.add("messages", arr);
        conn.send(push.toString());
    }
}

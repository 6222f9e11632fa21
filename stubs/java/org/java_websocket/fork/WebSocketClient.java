// Stands in for the members that a vendor fork of Java-WebSocket adds to org.java_websocket.client.WebSocketClient
// and that no served version has: a subclass of the served 1.3.0 client with the connect latency handed to
// onOpen/onClose, sendFrame, isOpen, getRemoteSocketIp and closeBlocking(timeout). Callers import this class
// instead of org.java_websocket.client.WebSocketClient.
package org.java_websocket.fork;

import android.os.SystemClock;

import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclass of the library client that stamps SystemClock.elapsedRealtime() in connect() and hands
 * the milliseconds since then to the four-argument onOpen and onClose; onClose also releases a
 * one-shot latch that closeBlocking(timeout) waits on, and the other methods forward to
 * getConnection().
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    private final CountDownLatch closeLatch = new CountDownLatch(1);
    private long connectTime;

    public WebSocketClient(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
        super(serverUri, draft, headers, connectTimeout);
    }

    /** Called once the handshake is done; latency is the time in ms since connect. */
    public abstract void onOpen(ServerHandshake handshakedata, long latency);

    /** Called when the connection is closed or could not be made; latency is the time in ms since connect. */
    public abstract void onClose(int code, String reason, boolean remote, long latency);

    @Override
    public void connect() {
        connectTime = SystemClock.elapsedRealtime();
        super.connect();
    }

    @Override
    public final void onOpen(ServerHandshake handshakedata) {
        onOpen(handshakedata, SystemClock.elapsedRealtime() - connectTime);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        onClose(code, reason, remote, SystemClock.elapsedRealtime() - connectTime);
        closeLatch.countDown();
    }

    public void sendFrame(Framedata framedata) {
        getConnection().sendFrame(framedata);
    }

    public boolean isOpen() {
        return getConnection().isOpen();
    }

    /** The server's IP address while connected, otherwise null. */
    public String getRemoteSocketIp() {
        InetSocketAddress address = getConnection().getRemoteSocketAddress();
        return address == null || address.getAddress() == null ? null : address.getAddress().getHostAddress();
    }

    /** Closes and waits at most timeout ms for onClose; returns at once when connect was never called. */
    public void closeBlocking(long timeout) throws InterruptedException {
        close();
        if (connectTime != 0) {
            closeLatch.await(timeout, TimeUnit.MILLISECONDS);
        }
    }
}

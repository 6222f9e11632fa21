/*
 * Starts the stub servers once per JVM and writes their addresses into the system properties the
 * app reads. The stubserver.url property is the started flag. A JVM launched with it already set
 * starts nothing, and push() then returns null.
 */
package com.zaltatro.composesinger;

import java.util.UUID;

import stubserver.ApiServer;
import stubserver.PushServer;

/**
 * One stub server (and push server) for the whole test run: the app reads its setting once (constant.Constant), so
 * every test that goes through the app must reach the same server.
 */
public final class TestServer {
    private static PushServer push;

    private TestServer() {
    }

    /**
     * Starts the stub server and the push server once per JVM, points the app's setting at them (with the stats key
     * and IV that the app and the server share) and returns the server's base URL.
     */
    public static synchronized String url() {
        String url = System.getProperty("stubserver.url");
        if (url == null) {
            try {
                // The value that start returns is used as the port. A failure leaves
                // stubserver.url unset, so the next call tries again.
                url = "http://127.0.0.1:" + ApiServer.start(0) + "/";
                push = PushServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubserver.url", url);
            System.setProperty("stubserver.push", "ws://127.0.0.1:" + push.getPort() + "/");
            // Removing the dashes leaves 32 hex characters. The first 16 become the key and the
            // last 16 the IV.
            String key = UUID.randomUUID().toString().replace("-", "");
            System.setProperty("composesinger.aes_key", key.substring(0, 16));
            System.setProperty("composesinger.aes_iv", key.substring(16));
        }
        // These are written on every call, not only the first, so a test that changed the app's
        // setting gets it back.
        System.setProperty("composesinger.server", url);
        System.setProperty("composesinger.push", System.getProperty("stubserver.push"));
        return url;
    }

    /** The push server the app's setting points at (when this sandbox started it). */
    public static PushServer push() {
        url();
        return push;
    }
}

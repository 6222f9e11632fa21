package com.zaltatro.composesinger;

import stubserver.ApiServer;

/**
 * One stub server for the whole test run: the app reads its setting once (constant.Constant), so every test
 * that goes through the app must reach the same server.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stub server once per JVM, points the app's setting at it and returns its base URL. */
    public static synchronized String url() {
        String url = System.getProperty("stubserver.url");
        if (url == null) {
            try {
                url = "http://127.0.0.1:" + ApiServer.start(0) + "/";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubserver.url", url);
        }
        System.setProperty("composesinger.server", url);
        return url;
    }
}

/*
 * Builds each server url from a default host plus a fixed path, reading the override property on
 * every call so a later change takes effect.
 */
package com.zaltatro.svapm.core.common.constant;

/**
 * Server addresses of the APM library. The app's one server setting, the system property
 * "composesinger.server" (for example http://127.0.0.1:8080/), replaces the host of every one.
 */
public class FxConstant {
    private static String host(String defaultHost) {
        String server = System.getProperty("composesinger.server");
        if (server == null) {
            return defaultHost;
        }
        // Only one trailing slash is cut, so appending a path such as /v4/ack never yields a
        // double slash.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public static String getAckServerUrl() {
        return host("http://ack.svapm.example") + "/v4/ack";
    }

    /**
     * Extra ack servers, comma separated; none by default.
     */
    public static String getAckServerList() {
        return "";
    }

    /**
     * 30 * 60 = 1800 seconds.
     */
    public static long getAckRequestIntervalSec() {
        return 30 * 60;
    }

    public static String getStatisticsUrl() {
        return host("http://apm.svapm.example") + "/v1/cscc";
    }
}

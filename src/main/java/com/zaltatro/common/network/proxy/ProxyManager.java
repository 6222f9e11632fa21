/*
 * Registry of proxies keyed by "host:port", each mapped to a (name, type) pair, plus the pair of
 * the proxy currently in use. Every method locks the instance, so registration and lookup from
 * different threads see one consistent map, and getInstance hands out the single shared registry.
 */
package com.zaltatro.common.network.proxy;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Known proxies by host and port, each with its name and type, and the one a connection is
 * currently going through.
 */
public class ProxyManager {
    private static final ProxyManager INSTANCE = new ProxyManager();

    private final Map<String, Pair<String, String>> proxies = new HashMap<>();
    private Pair<String, String> currentProxy;

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addProxy(String host, int port, String name, String type) {
        // Adding the same host and port again replaces the earlier name and type; for example
        // addProxy("h", 80, name, type) stores under the key "h:80", the same key
        // getProxyInfo("h", 80) builds.
        proxies.put(host + ":" + port, new Pair<>(name, type));
    }

    /**
     * The name and type of a known proxy, null for an unknown one.
     */
    public synchronized Pair<String, String> getProxyInfo(String host, int port) {
        return proxies.get(host + ":" + port);
    }

    public synchronized void setCurrentProxy(String name, String type) {
        currentProxy = new Pair<>(name, type);
    }

    public synchronized void clearCurrentProxy() {
        currentProxy = null;
    }
}

/*
 * Unresolved HTTP proxy that remembers its exact host string and port, so they can be matched
 * against ProxyManager's "host:port" keys.
 */
package com.zaltatro.common.network.proxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * An HTTP proxy that keeps the host and port it was made from, so ProxyManager can tell which of
 * its proxies a connection went through.
 */
public class KGProxy extends Proxy {
    private final String proxyHost;
    private final int proxyPort;

    public KGProxy(String proxyHost, int proxyPort) {
        // createUnresolved does no DNS lookup, so building a proxy never blocks on name
        // resolution.
        super(Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }
}

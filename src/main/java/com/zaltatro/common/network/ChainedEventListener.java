/*
 * Fans a selected set of OkHttp call events out to two listeners: a built-in one that records
 * proxy and address state, and an optional delegate taken from HttpClientManager. The class is a
 * lazily created singleton, and attachDelegate must be called before the delegate sees any events;
 * calling it again replaces the delegate with whatever HttpClientManager returns at that moment.
 * Each forwarding override calls the base no-op first, then the built-in listener, then the
 * delegate, so ProxyManager and ConnectionTracker are already updated when the delegate runs.
 * Events not overridden here, such as the request and response phases, go only to the base class
 * and reach neither listener.
 */
package com.zaltatro.common.network;

import android.util.Pair;

import com.zaltatro.common.network.proxy.KGProxy;
import com.zaltatro.common.network.proxy.ProxyManager;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public final class ChainedEventListener extends EventListener {
    /**
     * Null until attachDelegate runs, and every forwarding method checks it, so events that come
     * before that call go only to proxyListener.
     */
    private EventListener delegate;
    // Records the proxy in use and the addresses actually connected to
    private EventListener proxyListener = new EventListener() { // from class: com.zaltatro.common.network.ChainedEventListener.1
        @Override // okhttp3.EventListener
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            super.connectStart(call, inetSocketAddress, proxy);
            // Only a KGProxy is looked up in ProxyManager; other proxy types, including a direct
            // connection, leave the current proxy unchanged.
            if (proxy instanceof KGProxy) {
                KGProxy kgProxy = (KGProxy) proxy;
                Pair pair = ProxyManager.getInstance().getProxyInfo(kgProxy.getProxyHost(), kgProxy.getProxyPort());
                // A null pair means ProxyManager has no entry for this host and port, so no
                // current proxy is set.
                if (pair != null) {
                    ProxyManager.getInstance().setCurrentProxy((String) pair.first, (String) pair.second);
                }
            }
        }

        @Override // okhttp3.EventListener
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException exception) {
            InetAddress address;
            // getAddress() is null for an unresolved socket address, so the text form is recorded
            // only when the target was resolved; the proxy is cleared either way.
            if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null) {
                ConnectionTracker.connectAddress.set(address.getHostAddress());
            }
            ProxyManager.getInstance().clearCurrentProxy();
        }

        @Override // okhttp3.EventListener
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            InetAddress address;
            if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null) {
                ConnectionTracker.connectAddress.set(address.getHostAddress());
            }
            // Success and failure end the attempt the same way: the address is recorded, then the
            // proxy set in connectStart is dropped, so a current proxy exists only while a connect
            // is in flight.
            ProxyManager.getInstance().clearCurrentProxy();
        }

        @Override // okhttp3.EventListener
        public void connectionAcquired(Call call, Connection connection) {
            InetAddress address;
            super.connectionAcquired(call, connection);
            // connectionAcquired also fires when a pooled connection is reused, so routeAddress is
            // refreshed even when no new connect happened; each link in the chain is checked for
            // null before it is used.
            if (connection != null && connection.route() != null && connection.route().socketAddress() != null && (address = connection.route().socketAddress().getAddress()) != null) {
                ConnectionTracker.routeAddress.set(address.getHostAddress());
            }
        }
    };

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization guarantees that creation happens once.
     */
    private static class SingletonHolder {
        static final ChainedEventListener INSTANCE = new ChainedEventListener();
    }

    private ChainedEventListener() {
    }

    public static ChainedEventListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns this so the call can be chained; the delegate is read once here and not refreshed
     * later, so a listener HttpClientManager hands out afterward is ignored until this is called
     * again.
     */
    public ChainedEventListener attachDelegate() {
        this.delegate = HttpClientManager.getInstance().getEventListener();
        return this;
    }

    @Override // okhttp3.EventListener
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        // Each field is read into a local once, so the null check and the call act on the same
        // object even if the field changes in between.
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.dnsStart(call, domainName);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.dnsStart(call, domainName);
        }
    }

    @Override // okhttp3.EventListener
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.connectionAcquired(call, connection);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    @Override // okhttp3.EventListener
    public void callFailed(Call call, IOException exception) {
        super.callFailed(call, exception);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.callFailed(call, exception);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.callFailed(call, exception);
        }
    }

    @Override // okhttp3.EventListener
    public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
        super.dnsEnd(call, domainName, list);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.dnsEnd(call, domainName, list);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, list);
        }
    }

    @Override // okhttp3.EventListener
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.connectStart(call, inetSocketAddress, proxy);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override // okhttp3.EventListener
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override // okhttp3.EventListener
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException exception) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, exception);
        EventListener proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.connectFailed(call, inetSocketAddress, proxy, protocol, exception);
        }
        EventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, exception);
        }
    }
}

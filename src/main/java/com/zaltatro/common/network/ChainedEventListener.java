package com.zaltatro.common.network;

import android.util.Pair;

import com.zaltatro.common.network.proxy.KGProxy;
import com.zaltatro.common.network.proxy.ProxyManager;

import f.e_2;
import f.i;
import f.p;
import f.z;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Singleton that forwards each event first to the internal proxyListener, then to the delegate, so
 * proxy and address bookkeeping is done before the delegate sees the event.
 */
public final class ChainedEventListener extends p {
    private p delegate;
    // Records the proxy in use and the addresses actually connected to
    private p proxyListener = new p() { // from class: com.zaltatro.common.network.ChainedEventListener.1
        @Override // f.p
        public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            super.a(call, inetSocketAddress, proxy);
            // Only KGProxy instances carry a host and port that ProxyManager can look up; other
            // proxies are ignored.
            if (proxy instanceof KGProxy) {
                KGProxy kgProxy = (KGProxy) proxy;
                Pair pair = ProxyManager.getInstance().getProxyInfo(kgProxy.getProxyHost(), kgProxy.getProxyPort());
                // A null pair means ProxyManager has no record of this proxy, so the current proxy
                // is left unchanged.
                if (pair != null) {
                    ProxyManager.getInstance().setCurrentProxy((String) pair.first, (String) pair.second);
                }
            }
        }

        @Override // f.p
        public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol, IOException exception) {
            InetAddress address;
            // The connect address is stored only when the socket address has resolved to an
            // InetAddress.
            if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null) {
                ConnectionTracker.connectAddress.set(address.getHostAddress());
            }
            // Cleared on failure too, so a failed attempt does not leave a stale current proxy.
            ProxyManager.getInstance().clearCurrentProxy();
        }

        @Override // f.p
        public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol) {
            InetAddress address;
            if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null) {
                ConnectionTracker.connectAddress.set(address.getHostAddress());
            }
            ProxyManager.getInstance().clearCurrentProxy();
        }

        @Override // f.p
        public void a(e_2 call, i connection) {
            InetAddress address;
            super.a(call, connection);
            // Each link in the chain is checked for null, since the connection may lack a route or
            // socket address.
            if (connection != null && connection.a() != null && connection.a().c() != null && (address = connection.a().c().getAddress()) != null) {
                ConnectionTracker.routeAddress.set(address.getHostAddress());
            }
        }
    };

    private static class SingletonHolder {
        static final ChainedEventListener INSTANCE = new ChainedEventListener();
    }

    private ChainedEventListener() {
    }

    public static ChainedEventListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The delegate is read once from HttpClientManager; later changes there are not seen until
     * this is called again. Until then, events reach only proxyListener.
     */
    public ChainedEventListener attachDelegate() {
        this.delegate = HttpClientManager.getInstance().getEventListener();
        return this;
    }

    @Override // f.p
    public void a(e_2 call, String domainName) {
        super.a(call, domainName);
        // Fields are copied to locals so each null check and call use the same reference.
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, domainName);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, domainName);
        }
    }

    @Override // f.p
    public void a(e_2 call, i connection) {
        super.a(call, connection);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, connection);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, connection);
        }
    }

    @Override // f.p
    public void a(e_2 call, IOException exception) {
        super.a(call, exception);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, exception);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, exception);
        }
    }

    @Override // f.p
    public void a(e_2 call, String domainName, List<InetAddress> list) {
        super.a(call, domainName, list);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, domainName, list);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, domainName, list);
        }
    }

    @Override // f.p
    public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.a(call, inetSocketAddress, proxy);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, inetSocketAddress, proxy);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, inetSocketAddress, proxy);
        }
    }

    @Override // f.p
    public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol) {
        super.a(call, inetSocketAddress, proxy, protocol);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, inetSocketAddress, proxy, protocol);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override // f.p
    public void a(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol, IOException exception) {
        super.a(call, inetSocketAddress, proxy, protocol, exception);
        p proxyListener = this.proxyListener;
        if (proxyListener != null) {
            proxyListener.a(call, inetSocketAddress, proxy, protocol, exception);
        }
        p delegate = this.delegate;
        if (delegate != null) {
            delegate.a(call, inetSocketAddress, proxy, protocol, exception);
        }
    }
}

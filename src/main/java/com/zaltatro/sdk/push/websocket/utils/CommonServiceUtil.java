/*
 * Thin static bridge to the host runtime, reached through KGPushAgent, for the websocket and LC
 * address lists and their availability marks. It also offers host, which can point a websocket URL
 * at a server named in system properties.
 */
package com.zaltatro.sdk.push.websocket.utils;

import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.NetworkUtil;

import java.net.URI;
import java.util.List;

/**
 * The push server addresses ("host:port") the host runtime keeps, and which of them work.
 */
public class CommonServiceUtil {

    public static List<String> getAckWSAddress() {
        return KGPushAgent.get().runtime().getAckWSAddress();
    }

    public static List<String> getAckLCAddress() {
        return KGPushAgent.get().runtime().getAckLCAddress();
    }

    public static boolean setAckWSAddressAvailable(String address, boolean available) {
        return KGPushAgent.get().runtime().setAckWSAddressAvailable(address, available);
    }

    public static boolean setAckLCAddressAvailable(String address, boolean available) {
        return KGPushAgent.get().runtime().setAckLCAddressAvailable(address, available);
    }

    /**
     * The given websocket URL, or, when the setting (system property composesinger.push, else
     * composesinger.server) names a server, that server's host and port with the URL's path.
     */
    public static String host(String url) {
        // The second property is only the fallback default, read when composesinger.push is unset.
        String server = System.getProperty("composesinger.push", System.getProperty("composesinger.server"));
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // Only the raw path of url is kept: the scheme becomes ws, and any query or fragment is
        // dropped. URI.create throws IllegalArgumentException if url cannot be parsed.
        return "ws://" + NetworkUtil.getServerOfUrl(server) + URI.create(url).getRawPath();
    }
}

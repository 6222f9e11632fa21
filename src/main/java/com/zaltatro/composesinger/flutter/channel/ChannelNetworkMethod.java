/*
 * Holds the single method name used over the channel to ask for network status.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelNetworkMethod {
    NETWORK_STATUS("networkStatus");
    
    private final String method;

    ChannelNetworkMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}

package com.zaltatro.common.network.monitor;

/**
 * Watches the device's network.
 */
public class NetworkMonitor {

    /**
     * Told of network changes.
     */
    public interface Listener {
    }
}

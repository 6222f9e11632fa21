/*
 * Network-layer failure typed as an IOException, so code already catching IOException handles it
 * without extra cases.
 */
package com.zaltatro.common.network;

import java.io.IOException;

/**
 * A request that failed in the network layer (no connection, refused by the network checks).
 */
public class NetworkException extends IOException {

    public NetworkException(String message) {
        super(message);
    }
}

package com.zaltatro.common.network.proxy;

/**
 * A proxy transport made for a request key.
 */
public class ProxyEntity {
}

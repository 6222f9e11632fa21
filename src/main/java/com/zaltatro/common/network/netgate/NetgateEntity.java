package com.zaltatro.common.network.netgate;

/**
 * A netgate (gateway) a request key may be sent through.
 */
public class NetgateEntity {
}

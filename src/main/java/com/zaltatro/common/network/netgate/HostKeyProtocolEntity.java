package com.zaltatro.common.network.netgate;

/**
 * The ACK protocol entry of a host key.
 */
public class HostKeyProtocolEntity {
}

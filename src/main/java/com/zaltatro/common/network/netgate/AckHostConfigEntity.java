/*
 * Holds a request key's ACK host settings; UrlHostEntity has no members.
 */
package com.zaltatro.common.network.netgate;

/**
 * ACK host configuration: the hosts a request key may use.
 */
public class AckHostConfigEntity {

    public static class UrlHostEntity {
    }
}

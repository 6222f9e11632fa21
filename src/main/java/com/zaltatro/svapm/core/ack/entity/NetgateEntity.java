/*
 * Mutable holder for one gateway's host and port, with no checks on either; toString prints them
 * joined as host:port.
 */
package com.zaltatro.svapm.core.ack.entity;

/**
 * One gateway the ack server hands out (service 108).
 */
public class NetgateEntity {
    public String host;
    public int port;

    public NetgateEntity(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "NetgateEntity{" + host + ":" + port + '}';
    }
}

/*
 * Keeps, per thread, the socket address and route address of the last connection, so requests on
 * separate threads never overwrite each other's values.
 */
package com.zaltatro.common.network;

/**
 * The addresses the current thread's request last connected to: the socket address of the
 * connect and the route address of the acquired connection.
 */
public class ConnectionTracker {
    public static final ThreadLocal<String> connectAddress = new ThreadLocal<>();
    public static final ThreadLocal<String> routeAddress = new ThreadLocal<>();
}

/*
 * Bare mutable holder: both fields are public, unchecked, and default to null and zero.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * A domain to connect to ahead of pulling a stream, and how many connections to open.
 */
public class PreloadInfo {
    public String domain;
    public int count;
}

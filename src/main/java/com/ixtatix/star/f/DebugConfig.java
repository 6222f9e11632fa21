/*
 * One volatile flag, so a change on any thread is visible to readers everywhere.
 */
package com.ixtatix.star.f;

/**
 * Process-wide debug switch set through IDebugger.
 */
public class DebugConfig {
    public static volatile boolean enabled = false;
}

/*
 * Two queries: whether growth is active, and the current added wait.
 */
package com.zaltatro.sdk.push.websocket.retry.event;

/**
 * A retry mode whose wait before the next connect grows while it is open.
 */
public interface TimeIncreaseProperty {

    boolean isOpen();

    long increaseTime();
}

/*
 * A start event is an event token with the copied type, delay and first time, plus three start
 * flags. The flags join equality when both sides are start events.
 */
package com.zaltatro.sdk.push.websocket.retry.event;

/**
 * A start of the push connection (type 5): whether it is the first, why it starts
 * (PushImpl.START_TYPE_*) and whether it is forced.
 */
public class StartEvent extends EventTimeToken {

    public final boolean isFirst;
    public final int startType;
    public final boolean force;

    public StartEvent(boolean isFirst, int startType, boolean force, EventTimeToken token) {
        // Only type, delay and firstTime are copied. sendTime stays 0 and handled stays false, so
        // the new event starts unsent.
        super(token.type, token.delay, token.firstTime);
        this.isFirst = isFirst;
        this.startType = startType;
        this.force = force;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof StartEvent)) {
            return true;
        }
        StartEvent other = (StartEvent) o;
        return isFirst == other.isFirst && startType == other.startType && force == other.force;
    }

    @Override
    public int hashCode() {
        // Reuses the parent hash, which the flags never affect, so start events that are equal
        // still hash alike.
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "StartEvent{isFirst=" + isFirst + ", startType=" + startType + ", force=" + force + ", delay=" + delay + '}';
    }
}

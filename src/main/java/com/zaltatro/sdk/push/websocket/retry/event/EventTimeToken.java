/*
 * Value object for one scheduled push-connection event. It records the type, the delay, when its
 * chain began and when it was sent, and it can be packed into a Bundle and rebuilt from one.
 * canHandler decides from the connection state and retry mode whether the event may run now, and
 * canFollow decides whether a newer event may replace it. Equality covers every field except the
 * handled flag.
 */
package com.zaltatro.sdk.push.websocket.retry.event;

import android.os.Bundle;
import android.os.SystemClock;

import com.zaltatro.sdk.push.websocket.retry.AbstractRetryMode;
import com.zaltatro.sdk.push.websocket.retry.ConnectedState;
import com.zaltatro.sdk.push.websocket.retry.IConnectState;
import com.zaltatro.sdk.push.websocket.retry.QuicklyRetryMode;
import com.zaltatro.sdk.push.websocket.retry.WaittingState;

/**
 * A delayed event of the push connection: ping (type 0), connect (4) or start (5). Only one event
 * is current; a later one takes its place once it is handled, or when it ranks at least as high
 * (start over connect over ping). Tokens are equal by value, so one rebuilt from an alarm's
 * extras still matches the current event.
 */
public class EventTimeToken {

    public final int type;
    public final long delay;
    /**
     * When the chain of events this one belongs to began (a ping and its retries share it).
     */
    public final long firstTime;
    /**
     * Set by send. It takes part in equals and hashCode, so changing it while the token sits in a
     * hash-based collection loses the token there.
     */
    public long sendTime;
    /**
     * Not written to the Bundle, so a token rebuilt from one always starts unhandled.
     */
    private boolean handled;

    public EventTimeToken(int type, long delay) {
        // elapsedRealtime counts from boot and keeps running in deep sleep, unlike uptime.
        this(type, delay, SystemClock.elapsedRealtime());
    }

    public EventTimeToken(int type, long delay, long firstTime) {
        this.type = type;
        this.delay = delay;
        this.firstTime = firstTime;
    }

    public EventTimeToken(Bundle bundle) {
        this(bundle.getInt("type"), bundle.getLong("delay"), bundle.getLong("firstTime"));
        // sendTime is restored after the main constructor runs, so the rebuilt token equals the
        // one that was packed.
        sendTime = bundle.getLong("sendTime");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("delay", delay);
        bundle.putLong("firstTime", firstTime);
        bundle.putLong("sendTime", sendTime);
        return bundle;
    }

    public void send(long time) {
        sendTime = time;
    }

    public boolean isHandle() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * A ping needs a live connection in quick-retry mode, a connect needs the waiting state and a
     * retry mode; a start is always taken.
     */
    public boolean canHandler(IConnectState state, AbstractRetryMode retryMode) {
        switch (type) {
            case 0:
                return state.getState() == ConnectedState.STATE && retryMode instanceof QuicklyRetryMode;
            case 4:
                return state.getState() == WaittingState.STATE && retryMode != null;
            case 5:
                return true;
            default:
                return false;
        }
    }

    public boolean canFollow(EventTimeToken next, IConnectState state, AbstractRetryMode retryMode) {
        // A handled event can always be replaced; otherwise the newcomer must rank at least as
        // high. Example: an unhandled ping (rank 0) gives way to a connect (rank 1), but an
        // unhandled start (rank 2) refuses a ping.
        return handled || rank(next.type) >= rank(type);
    }

    private static int rank(int type) {
        return type == 5 ? 2 : type == 4 ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventTimeToken)) {
            return false;
        }
        EventTimeToken other = (EventTimeToken) o;
        return type == other.type && delay == other.delay && firstTime == other.firstTime
                && sendTime == other.sendTime;
    }

    @Override
    public int hashCode() {
        // Uses only sendTime and type, both of which equals compares, so equal tokens always hash
        // the same.
        return (int) (sendTime ^ (sendTime >>> 32)) * 31 + type;
    }
}

/*
 * Immutable record of a close whose values come only from the constructor. The no-argument form
 * leaves code 0, reason null and remote false.
 */
package com.zaltatro.sdk.push.websocket.retry;

/**
 * State id 1, closed on purpose: the code, reason and side of the close are kept for the
 * listener.
 */
public class ClosedState extends AbsConnectState {

    /**
     * Public, so callers can compare getState() results against it without an instance.
     */
    public final static int STATE = 1;

    private int code;
    private String reason;
    private boolean remote;

    public ClosedState() {
    }

    public ClosedState(int _code, String _reason, boolean _remote) {
        code = _code;
        reason = _reason;
        remote = _remote;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public boolean isRemote() {
        return remote;
    }

    @Override
    public int getState() {
        return STATE;
    }
}

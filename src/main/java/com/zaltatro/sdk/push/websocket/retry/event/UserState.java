/*
 * Immutable identity of the user a connection belongs to, compared by uid, user type and token.
 */
package com.zaltatro.sdk.push.websocket.retry.event;

import android.text.TextUtils;

/**
 * The user a connection is made for; uid 0 with an empty token is the logged-out user.
 */
public class UserState {

    public final long uid;
    public final String token;
    public final int userType;

    public UserState(long uid, String token, int userType) {
        this.uid = uid;
        this.token = token;
        this.userType = userType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserState)) {
            return false;
        }
        UserState other = (UserState) o;
        // TextUtils.equals treats two null tokens as equal, while a null token and a non-null
        // token differ.
        return uid == other.uid && userType == other.userType && TextUtils.equals(token, other.token);
    }

    @Override
    public int hashCode() {
        // Leaves the token out, which stays consistent with equals because equal states share uid
        // and userType.
        return (int) (uid ^ (uid >>> 32)) * 31 + userType;
    }
}

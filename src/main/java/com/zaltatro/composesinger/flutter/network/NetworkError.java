/*
 * Maps the single network error case to the code string "500", which getCode returns.
 */
package com.zaltatro.composesinger.flutter.network;

public enum NetworkError {
    NETWORK_CODE("500");
    private final String code;

    NetworkError(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}

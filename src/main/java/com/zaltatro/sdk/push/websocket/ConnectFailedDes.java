/*
 * Turns the outcome of a failed connection attempt into one of the CODE_ constants. An
 * OfflineModeException is checked first, then the unknown-network response code, then a token
 * error; anything else counts as a network error. isConnectSucc is not read.
 */
package com.zaltatro.sdk.push.websocket;

import com.zaltatro.sdk.push.websocket.protocol.exception.ConnectionErrorDes;
import com.zaltatro.sdk.push.websocket.protocol.exception.OfflineModeException;

public class ConnectFailedDes {

    public static final int CODE_INIT = 0;
    public static final int CODE_NETWORK_UNKOWN = 1;
    public static final int CODE_OFFLINE = 2;
    public static final int CODE_NETWORK_ERROR = 3;
    public static final int CODE_TOKEN_ERROR = 4;
    public static final int CODE_INVALID_NETWORK = 5;

    public static int getFailedCode(int responseCode, String response, boolean isConnectSucc,
            Exception exception) {
        // Every branch below overwrites this value, so CODE_INIT is never returned.
        int code = CODE_INIT;
        if (exception instanceof OfflineModeException) {
            // 没有网络连接
            code = CODE_OFFLINE;
        } else if (responseCode == ConnectionErrorDes.CODE_NETWORK_UNKOWN) {
            code = CODE_NETWORK_UNKOWN;
        } else if (exception instanceof IllegalArgumentException
                && "token error".equals(exception.getMessage())
                || "token error".equals(response)) {
            // token错误
            code = CODE_TOKEN_ERROR;
        } else {
            // Reached also with a null exception. Because && binds before ||, a response of
            // exactly "token error" on its own already selects CODE_TOKEN_ERROR above.
            code = CODE_NETWORK_ERROR;
        }

        return code;
    }

}

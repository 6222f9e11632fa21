/*
 * Turns one camera auto-focus result into a Handler message. requestAutoFocus arms a handler and a
 * message code. onAutoFocus posts that message 1.5 seconds later, with the success flag as its
 * object, and then disarms.
 */
package com.zaltatro.composesinger.ui.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DecodeThread implements Camera.AutoFocusCallback {

    private static final String TAG = "a";

    private Handler handler;
    private int message;

    void requestAutoFocus(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message m = handler.obtainMessage(message, success);
            handler.sendMessageDelayed(m, 1500L);
            // Clearing the handler makes each arming yield at most one message.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

    public Handler getHandler() {
        return handler;
    }
}

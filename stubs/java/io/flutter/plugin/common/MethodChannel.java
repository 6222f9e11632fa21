// Stands in for io.flutter.plugin.common.MethodChannel (with Result and MethodCallHandler) of the Flutter embedding
// (not served): a named channel over a BinaryMessenger.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls method on the Dart side; the answer comes back on callback. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // The arguments go over as the same object with no codec, so values that Flutter's
        // standard codec rejects with an IllegalArgumentException pass here.
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    /** Calls from the Dart side go to handler; a handler that throws answers with an error. */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, Result result) {
                try {
                    handler.onMethodCall(call, result);
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                    result.error("error", e.getMessage(), Log.getStackTraceString(e));
                }
            }
        });
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}

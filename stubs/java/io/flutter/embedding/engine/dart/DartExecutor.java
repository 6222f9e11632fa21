// Stands in for io.flutter.embedding.engine.dart.DartExecutor of the Flutter embedding (not served). No Dart code
// runs: the messenger keeps the platform handlers of each channel and lets a caller act as the Dart side
// (handleMessageFromDart delivers a page's call to the platform handler; setDartMessageHandler answers the
// platform's calls). Calls nobody handles are answered with notImplemented, as Flutter does.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // The handler runs at once on the caller's thread, unlike Flutter, where the reply comes
        // back later from the Dart isolate.
        deliver(dartHandlers.get(channel), call, callback);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** A call from a Dart page on the channel: goes to the platform handler, whose answer comes back on reply. */
    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        deliver(platformHandlers.get(channel), call, reply);
    }

    /** The Dart side of the channel: handler answers the calls the platform sends; null removes it. */
    public void setDartMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result reply) {
        if (reply == null) {
            reply = new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            };
        }
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}

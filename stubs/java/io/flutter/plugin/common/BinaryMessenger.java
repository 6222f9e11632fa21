// Stands in for io.flutter.plugin.common.BinaryMessenger of the Flutter embedding (not served). No Dart VM runs
// here, so messages travel as MethodCall objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a call to the Dart side of the channel; its answer comes back on callback (may be null). */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets the platform handler for calls that arrive from the Dart side on the channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}

// Stands in for com.idlefish.flutterboost.FlutterBoostPlugin of FlutterBoost 1.x (not served): events that a Dart
// page sends on the "flutter_boost" channel (method "__event__", arguments "name" and "arguments") reach the
// listeners added for that name; "openPage" (url, urlParams, exts) goes to the app's INativeRouter.
package com.idlefish.flutterboost;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostPlugin {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    void attach(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter_boost").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("openPage".equals(call.method)) {
                    FlutterBoost boost = FlutterBoost.instance();
                    Context context = boost.currentActivity() != null ? boost.currentActivity() : boost.platform.application;
                    boost.platform.router.openContainer(context, (String) call.argument("url"),
                            (Map<String, Object>) call.argument("urlParams"), 0, (Map<String, Object>) call.argument("exts"));
                    // Answers at once with null, whereas FlutterBoost answers openPage only when
                    // the opened page closes, passing back that page's result.
                    result.success(null);
                    return;
                }
                if (!"__event__".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                String name = call.argument("name");
                Map args = call.argument("arguments");
                List<EventListener> list = listeners.get(name);
                if (list != null) {
                    for (EventListener listener : new ArrayList<>(list)) {
                        listener.onEvent(name, args);
                    }
                }
                result.success(null);
            }
        });
    }

    public void addEventListener(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public interface EventListener {
        void onEvent(String name, Map args);
    }
}

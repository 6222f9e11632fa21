// Stands in for io.flutter.embedding.engine.FlutterEngine of the Flutter embedding (not served): no Dart VM or
// renderer, only the DartExecutor that carries the channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * The context goes unused here; Flutter's engine starts the Dart VM from it.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

// Stands in for com.idlefish.flutterboost.Platform of FlutterBoost 1.x (not served): the settings ConfigBuilder made.
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.RenderMode;

public class Platform {
    Application application;
    INativeRouter router;
    boolean isDebug;
    int whenEngineStart;
    RenderMode renderMode;
    FlutterBoost.BoostLifecycleListener lifecycleListener;
}

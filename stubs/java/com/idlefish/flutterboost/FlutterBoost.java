// Stands in for com.idlefish.flutterboost.FlutterBoost (with ConfigBuilder and BoostLifecycleListener) of
// FlutterBoost 1.x (not served). It keeps the activity in front and makes the engine stand-in, whose channels reach
// the app's handlers, when the configured moment comes.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static FlutterBoost sInstance;

    Platform platform;
    private FlutterEngine engine;
    private Activity currentActivity;
    private final FlutterBoostPlugin plugin = new FlutterBoostPlugin();

    public static FlutterBoost instance() {
        if (sInstance == null) {
            sInstance = new FlutterBoost();
        }
        return sInstance;
    }

    public void init(Platform platform) {
        this.platform = platform;
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                if (FlutterBoost.this.platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED) {
                    doInitialFlutter();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void doInitialFlutter() {
        if (engine != null) {
            return;
        }
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        engine = new FlutterEngine(platform.application);
        if (listener != null) {
            listener.onEngineCreated();
        }
        plugin.attach(engine.getDartExecutor());
        if (listener != null) {
            listener.onPluginsRegistered();
        }
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostPlugin channel() {
        return plugin;
    }

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class ConfigBuilder {
        public static final int ANY_ACTIVITY_CREATED = 2;

        private final Platform platform = new Platform();

        public ConfigBuilder(Application app, INativeRouter router) {
            platform.application = app;
            platform.router = router;
        }

        public ConfigBuilder isDebug(boolean isDebug) {
            platform.isDebug = isDebug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            platform.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(RenderMode renderMode) {
            platform.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            platform.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            return platform;
        }
    }
}

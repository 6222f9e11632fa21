/*
 * Configures FlutterBoost for the app and registers the native method channels once its Flutter
 * engine exists. flutterBoostInit builds a Platform from three parts: the application instance, a
 * URL handler that passes page opens to PageRouter, and a lifecycle listener. It then hands the
 * Platform to FlutterBoost. When the engine reports creation, the listener calls initChannel,
 * which registers the channel handlers. The file channel reads the engine's Dart executor, so
 * registration has to follow engine creation.
 */
package com.zaltatro.composesinger.flutter;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.channel.ChannelFileOperateKt;
import com.zaltatro.composesinger.flutter.channel.ChannelMainProjectKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameLoginKtKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameMediaKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameNatKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameNetworkKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNamePageNavigationKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameReportKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameSystemOperateKt;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;

import io.flutter.embedding.android.RenderMode;

/**
 * @Description: FlutterBoost 初始化
 **/
public final class FlutterBoostInitKt {

    /**
     * Strips any query off the incoming URL via Utils.assembleUrl with urlParams, then routes through PageRouter
     * with the same params; the request code and extras are not forwarded.
     */
    private final static INativeRouter urlHandler = (INativeRouter) (context, url, urlParams, requestCode, extras) -> PageRouter.openPageByUrl(context, Utils.assembleUrl(url, urlParams), urlParams);

    /**
     * Only onEngineCreated does any work; the other three hooks are empty, so plugin registration
     * and engine teardown trigger nothing here.
     */
    private final static FlutterBoost.BoostLifecycleListener lifecycleListener = new FlutterBoost.BoostLifecycleListener() {
        @Override
        public void onEngineCreated() {
            // Registering here rather than at init time means the engine is already available to
            // the channel constructors that read it.
            initChannel();
        }

        @Override
        public void onPluginsRegistered() {
        }

        @Override
        public void onEngineDestroy() {
        }

        @Override
        public void beforeCreateEngine() {
        }
    };

    /**
     * Reads the app instance and casts it to Application, so that instance must be available
     * first. The builder turns debug mode on, starts the engine once any activity is created, and
     * uses texture rendering.
     */
    public static final void flutterBoostInit() {
        Platform platform = new FlutterBoost.ConfigBuilder((Application) ComposeSingerApp.Companion.getInstance(), urlHandler)
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(RenderMode.texture)
                .lifecycleListener(lifecycleListener)
                .build();
        // Passing the Platform to init starts FlutterBoost. The engine is created later, when an
        // activity is created, which then fires onEngineCreated.
        FlutterBoost.instance().init(platform);
    }

    /**
     * Public and callable directly, but it relies on FlutterBoost already holding an engine.
     */
    public static final void initChannel() {
        ChannelMainProjectKt.mainProjectChannel();
        ChannelFileOperateKt.channelFileOperate();
        ChannelNameSystemOperateKt.channelFileSystemOperate();
        ChannelNameLoginKtKt.channelNameLogin();
        ChannelNameNatKt.channelNameNat();
        ChannelNameMediaKt.channelNameMedia();
        ChannelVirtualSingerKt.channelVirtualSinger();
        ChannelNamePageNavigationKt.channelNamePageNavigation();
        ChannelNameNetworkKt.channelNameNetworkStatus();
        ChannelNameReportKt.channelNameReport();
        ChannelVirtualSingerKt.channelVirtualSinger();
    }
}

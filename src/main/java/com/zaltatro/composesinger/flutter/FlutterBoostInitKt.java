package com.zaltatro.composesinger.flutter;

import android.app.Application;

import com.idlefish.flutterboost.a.d_2;
import com.idlefish.flutterboost.e_2;
import com.idlefish.flutterboost.h_2;
import com.idlefish.flutterboost.j;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.channel.ChannelFileOperateKt;
import com.zaltatro.composesinger.flutter.channel.ChannelMainProjectKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameLoginKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameMediaKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameNatKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameNetworkKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNamePageNavigationKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameReportKt;
import com.zaltatro.composesinger.flutter.channel.ChannelNameSystemOperateKt;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;

import io.flutter.embedding.android.k;

/**
 * @Description: FlutterBoost 初始化
 **/
public final class FlutterBoostInitKt {

    /**
     * Strips any query off the incoming URL via j.a with urlParams, then routes through PageRouter
     * with the same params; the request code and extras are not forwarded.
     */
    private final static d_2 urlHandler = (d_2) (context, url, urlParams, requestCode, extras) -> PageRouter.openPageByUrl(context, j.a(url, urlParams), urlParams);

    private final static e_2.a_2 lifecycleListener = new e_2.a_2() {
        @Override
        public void onEngineCreated() {
            // Channels are registered only once an engine exists, since each channel binds to the
            // engine's messenger.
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
     * Builds the platform from the application instance and hands it to the boost singleton; the
     * instance must already exist when this runs.
     */
    public static final void flutterBoostInit() {
        h_2 platform = new e_2.b_2((Application) ComposeSingerApp.Companion.getInstance(), urlHandler)
                .a(true)
                .a(e_2.b_2.b)
                .a(k.texture)
                .a(lifecycleListener)
                .a();
        e_2.a().a(platform);
    }

    /**
     * Each call registers one method channel on the current engine; channelVirtualSinger is called
     * twice, so its handler is set again by the last call.
     */
    public static final void initChannel() {
        ChannelMainProjectKt.mainProjectChannel();
        ChannelFileOperateKt.channelFileOperate();
        ChannelNameSystemOperateKt.channelFileSystemOperate();
        ChannelNameLoginKt.channelNameLogin();
        ChannelNameNatKt.channelNameNat();
        ChannelNameMediaKt.channelNameMedia();
        ChannelVirtualSingerKt.channelVirtualSinger();
        ChannelNamePageNavigationKt.channelNamePageNavigation();
        ChannelNameNetworkKt.channelNameNetworkStatus();
        ChannelNameReportKt.channelNameReport();
        ChannelVirtualSingerKt.channelVirtualSinger();
    }
}

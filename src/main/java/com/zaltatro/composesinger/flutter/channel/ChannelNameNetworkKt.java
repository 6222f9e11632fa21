/*
 * Answers the Flutter side's network-status query over the network channel.
 * channelNameNetworkStatus registers a handler on the FlutterBoost engine's Dart executor, so that
 * engine must already exist. getNetworkStatus replies with a nested map holding a numeric
 * connection state.
 */
package com.zaltatro.composesinger.flutter.channel;

import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.IsNetWorkConnectedKt;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class ChannelNameNetworkKt {

    public static final void channelNameNetworkStatus() {
        final MethodChannel channel = new MethodChannel((BinaryMessenger) FlutterBoost.instance().getEngine().getDartExecutor(), ChannelName.CHANNEL_NAME_NETWORK.getChannelName());
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Only the network-status method is handled; calls with any other method name get
                // no reply through result.
                if (Intrinsics.areEqual(call.method, ChannelNetworkMethod.NETWORK_STATUS.getMethod())) {
                    getNetworkStatus(call, result);
                }
            }
        });
    }

    public static final void getNetworkStatus(MethodCall call, MethodChannel.Result result) {
        HashMap response = new HashMap();
        HashMap data = new HashMap();
        // 0: not connected, 1: Wi-Fi, 2: mobile network
        data.put("status",0);
        // Wi-Fi is tested before mobile, so a device reporting both gives 1, and a connection that
        // is neither keeps the default 0.
        if (IsNetWorkConnectedKt.isNetWorkConnected(ComposeSingerApp.Companion.getInstance())){
            if (IsNetWorkConnectedKt.isWifiConnected(ComposeSingerApp.Companion.getInstance())){
                data.put("status",1);
            } else if (IsNetWorkConnectedKt.isMobilConnected(ComposeSingerApp.Companion.getInstance())){
                data.put("status",2);
            }
        }
        // Reply shape is {data: {status: n}}; for example, on mobile data it is {data: {status:
        // 2}}.
        response.put("data", data);
        result.success(response);
    }

}

/*
 * Singleton entry point that a host app initialises with its Application, a KGPushRuntime and a
 * KGPushConfig. Setup then picks one vendor push wrapper, plus an optional WebSocket wrapper, and
 * hands both to the static PushProxy. init must run before register, login or logout, because
 * PushProxy passes the stored Application to the wrappers and would otherwise pass null. register
 * and unregister drive both channels. registerIM, unregisterIM and unregisterExceptIM let the
 * WebSocket side be handled apart from the vendor side, and the two flags they set are what
 * isPushEnable and isIMEnable report.
 */
package com.zaltatro.sdk.external.base.push.agent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.zaltatro.sdk.external.base.push.service.util.BuildPropertiesUtil;
import com.zaltatro.sdk.push.huawei.HWPushWrapper;
import com.zaltatro.sdk.push.mi.MIPushWrapper;
import com.zaltatro.sdk.push.oppo.OPPushWrapper;
import com.zaltatro.sdk.push.vivo.VVPushWrapper;
import com.zaltatro.sdk.push.websocket.WebSocketPushWrapper;

import java.io.IOException;
import java.io.InputStream;

public class KGPushAgent {

    private Application app;
    private KGPushRuntime runtime;
    private KGPushConfig config;
    private boolean pushOnWork;
    /**
     * Guards initialInternal so that wrapper selection runs once per instance. A second init still
     * replaces app, runtime and config but keeps the wrappers chosen the first time.
     */
    private boolean sInited;
    private boolean imOnWork;

    /**
     * The nested holder class creates the instance on first access, so every call returns the same
     * agent.
     */
    public static KGPushAgent get() {
        return SingleTon.impl;
    }

    public void init(Application application, KGPushRuntime runtimeImpl, KGPushConfig kgpushConfig) {
        if (application == null || runtimeImpl == null || kgpushConfig == null) {
            throw new RuntimeException("params cannot be null!");
        }

        app = application;
        runtime = runtimeImpl;
        config = kgpushConfig;
        initialInternal();
    }

    public Application getApplication() {
        return app;
    }

    public KGPushRuntime runtime() {
        // Throws instead of returning null, so callers that reach the runtime before init fail
        // here; InternalLogUtil catches this exception.
        if (runtime == null) {
            throw new RuntimeException("KGPushRuntime is null");
        }
        return runtime;
    }

    public KGPushConfig config() {
        // Falls back to a default-built config, with isNeedKGPush true and every key null. After
        // init this branch is not taken, because init rejects a null config.
        if (config == null){
            config = new KGPushConfig.Builder().build();
        }
        return config;
    }

    public void register() {
        pushOnWork = true;
        imOnWork = true;
        PushProxy.start();
    }

    public void unregister() {
        pushOnWork = false;
        imOnWork = false;
        PushProxy.release();
    }

    public void registerIM() {
        imOnWork = true;
        PushProxy.startKGWebSocket();
    }

    /**
     * Only clears the flag; no PushProxy call is made, so the WebSocket wrapper is not released
     * here.
     */
    public void unregisterIM() {
        imOnWork = false;
    }

    /**
     * Releases the vendor wrapper alone, leaving imOnWork and the WebSocket wrapper untouched.
     */
    public void unregisterExceptIM() {
        pushOnWork = false;
        PushProxy.releaseExceptKGWebSocket();
    }

    public void login(long uid, String deviceToken) {
        PushProxy.login(app, uid, deviceToken);
    }

    public void logout() {
        PushProxy.logout(app);
    }

    private void initialInternal() {
        InternalLogUtil.d("kgpush", "initialInternal 0");
        if (sInited) {
            return;
        }

        // The checks run in a fixed order: HW, then OP, then VV, with the MI wrapper as the
        // fallback when none reports support. Each run of this method therefore installs exactly
        // one factory wrapper.
        if (HWPushWrapper.isSupport()) {
            PushProxy.setFactoryPush(new HWPushWrapper());
            InternalLogUtil.d("kgpush", "initialInternal HWPushWrapper");
        } else if (OPPushWrapper.isSupport()) {
            PushProxy.setFactoryPush(new OPPushWrapper());
            InternalLogUtil.d("kgpush", "initialInternal OPPushWrapper");
        } else if (VVPushWrapper.isSupport()) {
            PushProxy.setFactoryPush(new VVPushWrapper());
            InternalLogUtil.d("kgpush", "initialInternal VVPushWrapper");
        } else {
            String key = config().MI_ALIAS_PUSH_KEY;
            String testKey = config().MI_ALIAS_PUSH_KEY_TEST;
            MIPushWrapper miPush = new MIPushWrapper();
            // setPushType is called only when both MI alias keys are non-empty; otherwise the
            // wrapper is installed without that call.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(testKey)) {
                // Push type 1 on MIUI newer than 7, otherwise 0
                if (BuildPropertiesUtil.isMIUI() && BuildPropertiesUtil.isGreaterThanMIUI7()) {
                    miPush.setPushType(1, key, testKey);
                } else {
                    miPush.setPushType(0, key, testKey);
                }
            }
            PushProxy.setFactoryPush(miPush);
            InternalLogUtil.d("kgpush", "initialInternal MIPushWrapper");
        }
        // Reads the field directly, which is non-null after init. Because isNeedKGPush defaults to
        // true, the WebSocket wrapper is added unless needKgPush(false) was used.
        if (config!=null&&config.isNeedKGPush){
            Log.d("kgpush", "initialInternal WebSocketPushWrapper");
            PushProxy.setWebSocketPush(new WebSocketPushWrapper());
        }

        sInited = true;
    }

    /**
     * Static and independent of init: it turns on PushProxy.DEBUG and the Log calls in
     * InternalLogUtil.
     */
    public static void switchToDebugMode() {
        PushProxy.DEBUG = true;
        InternalLogUtil.enableLog(true);
    }

    private static class SingleTon {
        private static KGPushAgent impl = new KGPushAgent();
    }

    public boolean isPushEnable() {
        return pushOnWork;
    }

    public boolean isIMEnable() {
        return imOnWork;
    }

    public void clearAllNotifications(Context ctx){
        PushProxy.clearAllNotifications(ctx);
    }

    public static class App {
        public static void attachBaseContext(Context base) {
            // Only when the HW wrapper reports support, the AGConnect services config for this
            // context is overlaid with the agconnect-services.json asset. The asset is opened
            // lazily when the library asks for it, and an IOException yields a null stream.
            if (HWPushWrapper.isSupport()) {
                AGConnectServicesConfig.fromContext(base).overlayWith(new LazyInputStream(base) {
                    @Override
                    public InputStream get(Context context) {
                        try {
                            return context.getAssets().open("agconnect-services.json");
                        } catch (IOException e) {
                            return null;
                        }
                    }
                });
            }
        }
    }
}

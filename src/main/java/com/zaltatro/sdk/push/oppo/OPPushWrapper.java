/*
 * Adapts the HeyTap push SDK to the IFactoryPush interface and reports the push registration id
 * together with the current user id. register reads an app key and secret from the manifest
 * meta-data and asks PushManager to register, handing a successful id to PushProxy. The static
 * sRegId holds the id once onReceiveToken stores it, and login, logout, release and onReceiveToken
 * all send it through OPReportDeviceProtocol. The registered flag gates login and logout: before
 * register has run they only update kugouId, and release clears the flag, the id and the user id
 * together.
 */
package com.zaltatro.sdk.push.oppo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.IFactoryPush;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.zaltatro.sdk.external.base.push.service.util.BuildPropertiesUtil;
import com.zaltatro.sdk.push.helper.HttpCallback;

public class OPPushWrapper implements IFactoryPush {

    private static final String TAG = "PushWrapper";

    /**
     * Set once register gets past the steps that can throw, even when the keys were missing and no
     * SDK registration was attempted; only release clears it.
     */
    private boolean registered;
    /**
     * User id sent with each report; logout and release reset it to 0, which is the uid reported
     * for a signed-out device.
     */
    private long kugouId = 0;
    /**
     * Shared by every instance and read across threads; an empty string means no id yet, which
     * makes register contact the SDK and makes reportToken skip the request.
     */
    private static volatile String sRegId = "";

    private final OPReportDeviceProtocol protocol;

    public OPPushWrapper() {
        protocol = new OPReportDeviceProtocol(
            KGPushAgent.get().config().KUGOU_API_KEY_OPPO,
            KGPushAgent.get().config().KUGOU_SECRET_KEY_OPPO
        );
    }

    @Override
    public void register(Context context) {
        try {
            // The SDK is asked to register only while no id is stored; with an id already known,
            // register just marks the wrapper registered.
            if (TextUtils.isEmpty(sRegId)) {
                String appKey = null;
                String appSecret = null;
                try {
                    // If the manifest has no meta-data block, metaData is null and the resulting
                    // exception reaches the outer catch, so registered stays unchanged.
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    appKey = appInfo.metaData.getString("com.zaltatro.sdk.push.oppo.appkey");
                    appSecret = appInfo.metaData.getString("com.zaltatro.sdk.push.oppo.appsecret");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    InternalLogUtil.i(TAG, "can't find info in AndroidManifest.xml");
                }
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    PushManager.getInstance().register(context, appKey, appSecret, new PushCallback() {
                        @Override
                        public void onRegister(int responseCode, String registerID) {
                            InternalLogUtil.d(TAG, "onRegister code: " + responseCode + "\tregId: " + registerID);
                            // Only response code 0 with a non-empty id is forwarded; any other
                            // result is just logged.
                            if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
                                // token上报
                                PushProxy.onReceiveToken(registerID);
                            }
                        }
                    });
                } else {
                    InternalLogUtil.e(TAG, "keys error!");
                }
            }
            registered = true;
        } catch (Exception e) {
            InternalLogUtil.d(TAG, e.toString());
        }
    }

    @Override
    public void login(Context context, long kugouId, String token) {
        InternalLogUtil.d(TAG, "login");
        this.kugouId = kugouId;

        // Before register has run, login only records the user id so a later report carries it.
        if (!registered) {
            return;
        }

        // With no id yet, login retries registration instead of reporting.
        if (TextUtils.isEmpty(sRegId)) {
            register(context);
        } else {
            reportToken(sRegId, kugouId);
        }
    }

    @Override
    public void logout(Context context) {
        InternalLogUtil.d(TAG, "logout");
        kugouId = 0;

        if (!registered) {
            return;
        }

        reportToken(sRegId, kugouId);
    }

    @Override
    public void release(Context context) {
        InternalLogUtil.d(TAG, "release");

        try {
            // Failures from unRegister are ignored so the report and the state reset below still
            // run.
            PushManager.getInstance().unRegister();
        } catch (Exception e) {
        }

        kugouId = 0;
        // Must run before sRegId is cleared, because reportToken skips an empty id and swapping
        // the two lines would send nothing.
        reportToken(sRegId, 0);
        sRegId = "";
        registered = false;
    }

    @Override
    public void onReceiveToken(String token) {
        // Storing the id lets later login, logout and release calls report it; it is reported now
        // with whatever user id is current, 0 if nobody is logged in.
        sRegId = token;
        reportToken(token, kugouId);
    }

    @Override
    public void clearAllNotifications(Context context) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty token returns without a request; the result of the request is only logged,
     * with no retry.
     */
    private void reportToken(String token, final long kugouId) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        protocol.request(token, kugouId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                InternalLogUtil.d(TAG, "reportToken success! kugouId: " + kugouId);
            }

            @Override
            public void onFail(Integer code, String message) {
                InternalLogUtil.d(TAG, "reportToken error:" + code);
            }
        });
    }

    /**
     * True only when one of the three device-brand checks passes and the SDK reports push support;
     * any exception counts as unsupported.
     */
    public static boolean isSupport() {
        try {
            return (BuildPropertiesUtil.isOppoDevice() || BuildPropertiesUtil.isOnePlus() || BuildPropertiesUtil.isRealme())
                && PushManager.isSupportPush(KGPushAgent.get().getApplication());
        } catch (Exception e) {
            return false;
        }
    }
}

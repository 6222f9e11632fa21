/*
 * Adapts the vivo PushClient to IFactoryPush and reports its registration id with the current user
 * id through VVReportDeviceProtocol. This wrapper keeps no id of its own: each method reads the
 * current one from PushClient.getRegId. register initializes the client, turns push on, marks the
 * wrapper registered and reports any id already available, while ids arriving later come through
 * onReceiveToken. The registered flag gates login and logout, and release reports uid 0, turns
 * push off and clears the flag.
 */
package com.zaltatro.sdk.push.vivo;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.IFactoryPush;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.BuildPropertiesUtil;
import com.zaltatro.sdk.push.helper.HttpCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VVPushWrapper implements IFactoryPush {

    public static final String TAG = "PushWrapper";

    /**
     * Set at the end of register even if initialize threw; cleared only by release.
     */
    private boolean registered;
    private long kugouId = 0;

    private final VVReportDeviceProtocol protocol;

    public VVPushWrapper() {
        protocol = new VVReportDeviceProtocol(
            KGPushAgent.get().config().KUGOU_API_KEY_VIVO,
            KGPushAgent.get().config().KUGOU_SECRET_KEY_VIVO
        );
    }

    @Override
    public void register(Context context) {
        try {
            // An initialize failure is only logged; register still turns push on and marks itself
            // registered.
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            InternalLogUtil.d(TAG, "initialize error:" + Log.getStackTraceString(e));
        }

        // 打开PUSH开关
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                InternalLogUtil.d(TAG, "turnOnPush stateChanged:" + state);
            }
        });

        registered = true;
        // The id may still be empty right after turning push on; then nothing is reported here and
        // the report waits for onReceiveToken.
        String token = PushClient.getInstance(context).getRegId();
        if (!TextUtils.isEmpty(token)) {
            reportToken(token, kugouId);
        }
    }

    @Override
    public void login(Context context, long kugouId, String token) {
        InternalLogUtil.d(TAG, "login");
        this.kugouId = kugouId;

        if (!registered) {
            return;
        }

        // With no id yet, login reruns register, which reports only if an id exists by then.
        String rst = PushClient.getInstance(context).getRegId();
        if (TextUtils.isEmpty(rst)) {
            register(context);
        } else {
            reportToken(rst, kugouId);
        }
    }

    @Override
    public void logout(Context context) {
        InternalLogUtil.d(TAG, "logout");
        kugouId = 0;

        if (!registered) {
            return;
        }

        String token = PushClient.getInstance(context).getRegId();
        // Sends uid 0, matching the kugouId just cleared.
        reportToken(token, 0);
    }

    @Override
    public void release(Context context) {
        InternalLogUtil.d(TAG, "release");
        kugouId = 0;
        String token = PushClient.getInstance(context).getRegId();
        // The report goes out before push is turned off, using whatever id the client still
        // returns.
        reportToken(token, 0);

        // Uses the application context from the agent rather than the context passed in.
        PushClient.getInstance(KGPushAgent.get().getApplication()).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                InternalLogUtil.d(TAG, "turnOffPush stateChanged:" + state);
            }
        });

        registered = false;
    }

    @Override
    public void onReceiveToken(String token) {
        InternalLogUtil.d(TAG, "onReceiveToken " + token);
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
     * Logs every call before the empty check, so skipped reports also appear in the log.
     */
    private void reportToken(String token, final long kugouId) {
        InternalLogUtil.d(TAG, "reportToken " + token + " uid " + kugouId);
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
     * True only on a device passing the vivo brand check whose push client reports support; any
     * exception counts as unsupported.
     */
    public static boolean isSupport() {
        try {
            return BuildPropertiesUtil.isVivoDevice()
                && PushClient.getInstance(KGPushAgent.get().getApplication()).isSupport();
        } catch (Exception e) {
            return false;
        }
    }
}

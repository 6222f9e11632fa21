/*
 * Connects HMS push to the IFactoryPush lifecycle. register fetches a token on the IO thread,
 * using the app id from the AGConnect config, and passes it to onReceiveToken. onReceiveToken
 * stores the token and reports it with the last known kugouId through HWReportDeviceProtocol.
 * login and logout change kugouId and report again. release reports 0, clears local state and
 * deletes the token asynchronously. The caller thread and the IO-thread tasks share sRegId,
 * kugouId, registered and appId.
 */
package com.zaltatro.sdk.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.IFactoryPush;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.BuildPropertiesUtil;
import com.zaltatro.sdk.push.helper.HttpCallback;

/**
 * 华为的推送
 */
public class HWPushWrapper implements IFactoryPush {

    /**
     * HWPushService logs under this tag, and MIPushWrapper uses the same string, so lines from
     * every push path share one log tag.
     */
    public static final String TAG = "PushWrapper";
    Context mContext;

    /**
     * Written only inside the register task. If release runs before that task has read it, the
     * empty snapshot makes release skip deleting the token.
     */
    private String appId;

    /**
     * 获得到的RegId
     */
    private volatile String sRegId = "";

    /**
     * Becomes true as soon as register has posted its task, before any token exists. login and
     * logout do nothing until this is set, and release clears it.
     */
    private boolean registered;

    /**
     * Built when the wrapper is constructed, so KGPushAgent config must already be available at
     * that point.
     */
    private final HWReportDeviceProtocol protocol = new HWReportDeviceProtocol(KGPushAgent.get().config().KUGOU_API_KEY_HW,
            KGPushAgent.get().config().KUGOU_SECRET_KEY_HW);

    /**
     * 用来记录最近一次登陆的酷狗ID
     *
     * 默认0，代表未登录状态
     */
    private long kugouId = 0L;

    @Override
    public void register(Context context) {
        // A null context returns before registered is set, so later login and logout calls stay
        // no-ops.
        if (context == null) {
            return;
        }
        mContext = context;

        // Fetching the token is blocking HMS work, so it runs on the IO thread. register returns
        // before any token is known.
        KGPushAgent.get().runtime().postTaskToIOThread(new Runnable() {
            @Override
            public void run() {
                try {
                    appId = AGConnectServicesConfig.fromContext(context.getApplicationContext()).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(
                            context.getApplicationContext()).getToken(appId, "HCM");
                    // An empty token is neither stored nor reported, so sRegId keeps its old
                    // value.
                    if (!TextUtils.isEmpty(token)) {
                        InternalLogUtil.d(TAG, "获取token成功，token = " + token);
                        onReceiveToken(token);
                    }
                } catch (Exception e) {
                    // A failure is only logged. Because registered is still set, a later login
                    // with an empty sRegId calls register again and retries the fetch.
                    InternalLogUtil.i(TAG, "getToken failed, " + e);
                }
            }
        });
        registered = true;
    }

    @Override
    public void login(Context context, long kugouID, String extra) {
        // Stored before the registered check, so a token that arrives later is reported with this
        // user id.
        this.kugouId = kugouID;
        if (!registered) {
            return;
        }
        // With no token yet, register is retried. When the token comes, onReceiveToken reports it
        // with the kugouId stored above.
        if (TextUtils.isEmpty(sRegId)) {
            register(context);
        } else {
            reportToken(sRegId, kugouID);
        }
    }

    @Override
    public void logout(Context context) {
        this.kugouId = 0L;
        if (!registered) {
            return;
        }
        // Reports 0 for the logged-out state. reportToken skips the request if no token has been
        // received.
        reportToken(sRegId, 0L);
    }

    @Override
    public void release(Context context) {
        this.kugouId = 0L;
        // Must run before sRegId is cleared, because reportToken ignores an empty id.
        reportToken(sRegId, 0L);
        sRegId = "";
        registered = false;
        // A snapshot of appId is taken, so the task deletes the token for the app id that was
        // current when release was called.
        final String tempAppId = appId;
        if (!TextUtils.isEmpty(tempAppId)) {
            KGPushAgent.get().runtime().postTaskToIOThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 判断在已经register的的状况下是不能delete token的
                        if (registered) {
                            // Runs later on the IO thread. If register was called again in the
                            // meantime, the token is kept instead of deleted.
                            return;
                        }
                        HmsInstanceId.getInstance(context).deleteToken(tempAppId, "HCM");
                        InternalLogUtil.d(TAG, "deleteToken成功");
                    } catch (ApiException e) {
                        InternalLogUtil.i(TAG, "deleteToken  failed, " + e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onReceiveToken(String sRegId) {
        this.sRegId = sRegId;
        reportToken(sRegId, kugouId);
    }

    @Override
    public void clearAllNotifications(Context context) {
        try {
            // Every exception is caught and printed, so clearing notifications never throws to the
            // caller.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both callbacks only log, so a failed report is not retried here. The final keyword captures
     * kugouId for the success log.
     */
    private void reportToken(String regId, final long kugouId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        protocol.request(regId, kugouId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                InternalLogUtil.d(TAG, "reportToken success! kugouId: " + kugouId);
            }

            @Override
            public void onFail(Integer responseCode, String errorMessage) {
                InternalLogUtil.d(TAG, "reportToken error:" + responseCode + " errorMessage " + errorMessage);
            }
        });
    }

    /**
     * Chooses this implementation by device type alone. Whether the HMS services are installed is
     * not checked.
     */
    public static boolean isSupport() {
        return BuildPropertiesUtil.isHWDevice();
    }
}

/*
 * Connects MiPush to the IFactoryPush lifecycle. register reads the app id and key from manifest
 * meta-data and starts MiPushClient registration. onReceiveToken stores the reg id, reports it
 * with the current kugouId through MIReportDeviceProtocol, and then sets or clears the alias.
 * Aliases are MD5 hashes built from the user id and a key. They are used only after setPushType
 * has supplied both keys. login, logout and release keep kugouId, the alias and the server report
 * consistent.
 */
package com.zaltatro.sdk.push.mi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.IFactoryPush;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.HttpCallback;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米的推送
 */
public class MIPushWrapper implements IFactoryPush {

    public static final String TAG = "PushWrapper";

    private volatile String sRegId = "";

    private boolean registered;

    /**
     * 第三方透传通知栏通知
     */
    public static final int PUSH_TYE_NOTIFICATION_BAR = 1;

    /**
     * 第三方透传
     */
    public static final int PUSH_TYE_PASS_THROUGH = 0;

    /**
     * Defaults to 0, which is PUSH_TYE_PASS_THROUGH, so without setPushType the alias has no sys_
     * prefix.
     */
    private int mPushTye;

    /**
     * 生成别名用的key
     */
    private String PUSH_KEY;
    /**
     * Both PUSH_KEY and PUSH_KEY_TEST must be non-empty. If either is empty, registerAlias and
     * clearAlias return false without touching any alias.
     */
    private String PUSH_KEY_TEST;

    /**
     * 用来记录最近一次登陆的酷狗ID
     * <p>
     * 默认0，代表未登录状态
     */
    private long kugouId = 0L;

    private final MIReportDeviceProtocol protocol = new MIReportDeviceProtocol(KGPushAgent.get().config().KUGOU_API_KEY_MI,
            KGPushAgent.get().config().KUGOU_SECRET_KEY_MI);

    @Override
    public void register(Context context) {
        String appId = null;
        String appKey = null;

        try {
            // If metaData or the package info is missing, the exception is caught and logged, and
            // the keys stay null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData.getString("com.zaltatro.sdk.push.mi.appid");
            appKey = info.metaData.getString("com.zaltatro.sdk.push.mi.appkey");
        } catch (Exception e) {
            e.printStackTrace();
            InternalLogUtil.i(TAG, "can't find info in AndroidManifest.xml");
        }
        // Missing keys skip registerPush, but registered is still set below, so login and logout
        // are not blocked.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            InternalLogUtil.e(TAG, "keys error!");
        } else {
            // Surrounding whitespace from the manifest values is trimmed before registering.
            MiPushClient.registerPush(context, appId.trim(), appKey.trim());
        }
        registered = true;
    }

    /**
     * @deprecated 设置推送类型及生成别名用的key
     */
    @Deprecated
    public void setPushType(int mPushTye, String PUSH_KEY, String PUSH_KEY_TEST) {
        this.mPushTye = mPushTye;
        this.PUSH_KEY = PUSH_KEY;
        this.PUSH_KEY_TEST = PUSH_KEY_TEST;
    }

    @Override
    public void login(Context context, long kugouID, String extra) {
        InternalLogUtil.d(TAG, "login success");
        this.kugouId = kugouID;
        if (!registered) {
            return;
        }
        // The alias is set before the token check, so it is bound even when no reg id has arrived
        // yet.
        registerAlias(context, kugouID);

        if (TextUtils.isEmpty(sRegId)) {
            register(context);
        } else {
            reportToken(sRegId, kugouID);
        }
    }

    @Override
    public void logout(Context context) {
        InternalLogUtil.d(TAG, "logout success");
        this.kugouId = 0L;
        if (!registered) {
            return;
        }
        // Passing a null alias matches nothing, so every alias on the device is unset.
        clearAlias(context, null);
        reportToken(sRegId, 0L);
    }

    @Override
    public void release(Context context) {
        // The aliases are cleared and registration is undone first. The 0 report then goes out
        // before sRegId is cleared, because reportToken skips an empty id.
        clearAlias(context, null);
        MiPushClient.unregisterPush(context);
        this.kugouId = 0L;
        reportToken(sRegId, 0L);
        sRegId = "";
        registered = false;
    }

    @Override
    public void onReceiveToken(String sRegId) {
        this.sRegId = sRegId;
        reportToken(sRegId, kugouId);
        // kugouId > 0 means a user is logged in, so the alias follows the current login state when
        // the token arrives.
        if (kugouId > 0) {
            registerAlias(KGPushAgent.get().getApplication(), kugouId);
        } else {
            clearAlias(KGPushAgent.get().getApplication(), null);
        }
    }

    @Override
    public void clearAllNotifications(Context context) {
        MiPushClient.clearNotification(context);

    }

    /**
     * Both callbacks only log, so a failed report is not retried.
     */
    private void reportToken(String regId, final long laskKuGouId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        protocol.request(regId, laskKuGouId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                InternalLogUtil.d(TAG, "reportToken success! kugouId: " + laskKuGouId);
            }

            @Override
            public void onFail(Integer responseCode, String errorMessage) {
                InternalLogUtil.d(TAG, "reportToken error:" + responseCode);
            }
        });
    }

    /**
     * 判断当前设备是否已经绑定该别名，并清理其余别名
     *
     * @param alias 当前设备绑定的别名
     * @return true 已经绑定（不需要注册），false 未绑定
     */
    private boolean clearAlias(Context context, String alias) {
        // This local shadows the registered field. It only records whether the given alias was
        // found.
        boolean registered = false;

        if (TextUtils.isEmpty(PUSH_KEY) || TextUtils.isEmpty(PUSH_KEY_TEST)) {
            return registered;
        }

        // Each alias equal to the given one is kept and makes the result true. Every other alias,
        // including nulls, is unset.
        for (String item : MiPushClient.getAllAlias(context)) {
            if (item != null && item.equals(alias)) {
                registered = true;
            } else {
                MiPushClient.unsetAlias(context, item, null);// 清理多余的alias
            }
        }
        return registered;
    }

    private static final String SYS = "sys_";

    /**
     * 注册别名
     */
    private boolean registerAlias(Context context, long kugouId) {
        if (TextUtils.isEmpty(PUSH_KEY) || TextUtils.isEmpty(PUSH_KEY_TEST)) {
            return false;
        }
        String alias = getAlias(kugouId);
        InternalLogUtil.d(TAG, "alias:" + alias);
        // A true result from clearAlias means the alias is already bound, so setAlias is skipped
        // and false is returned.
        if (!clearAlias(context, alias)) { // 已经注册过不需要再注册
            MiPushClient.setAlias(context, alias, null);
            return true;
        }
        return false;
    }

    /**
     * 别名：md5（通知栏类型加前缀 sys_ + 用户id + 推送key）
     */
    private String getAlias(long kugouId) {
        String alias;
        // PushProxy.DEBUG selects the test key.
        boolean isTest = PushProxy.DEBUG;
        String preKey = isTest ? PUSH_KEY_TEST : PUSH_KEY;
        if (mPushTye == PUSH_TYE_PASS_THROUGH) {
            // For example, with kugouId 123 and key "k", pass-through gives "123k" and the
            // notification type gives "sys_123k". The chosen string is then hashed with MD5.
            alias = kugouId + preKey;
        } else {
            alias = SYS + kugouId + preKey;
        }
        return InternalUtils.getMd5(alias);
    }
}

/*
 * Holds one lazily created Tencent SDK instance and the listener that receives login,
 * re-authorization and share results. startLogin checks the activity, the SDK, whether QQ is
 * installed and whether it supports SSO, then stores the caller's listener and opens
 * BaseQQShareActivity, which calls login2. The SDK result returns through that activity's
 * onActivityResult to the stored listener. SDK creation failures are swallowed, so the methods
 * here check getTencent() for null.
 */
package com.zaltatro.composesinger.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.toast.ToastUtil;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareManager {
    private String appId;
    private boolean enabled = true;
    /**
     * Null until created; initSdk and reinitSdk each replace it.
     */
    private Tencent tencent;
    /**
     * Set only by startLogin; share and reAuthorize use the listener stored last, or null if
     * startLogin never got past its checks.
     */
    private IUiListener listener;

    private QQShareManager() {
        this.appId = "YOUR_QQ_APP_ID";
    }

    public static QQShareManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initTencent(Context context) {
        if (context == null) return;
        try {
            tencent = Tencent.createInstance(appId, context.getApplicationContext());
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    public void initSdk(Context context) {
        appId = "YOUR_QQ_APP_ID";
        initTencent(context);
    }

    public void reinitSdk(Context context) {
        appId = "YOUR_QQ_APP_ID";
        initTencent(context);
    }

    public Tencent getTencent() {
        if (tencent == null) {
            // Each call retries creation while the instance is null, using the application's base
            // context.
            initTencent(ComposeSingerApp.Companion.getInstance().getBaseContext());
        }
        return tencent;
    }

    public IUiListener getListener() {
        return listener;
    }

    public void reAuthorize(Activity activity) {
        if (getTencent() != null) {
            getTencent().reAuth(activity, "all", listener);
        }
    }

    public void startLogin(Activity activity, IUiListener listener) {
        if (activity == null) {
            ToastUtil.showToast(ComposeSingerApp.Companion.getInstance().getBaseContext(), "数据异常，请重启app后再试");
            return;
        }
        if (getTencent() == null) {
            ToastUtil.showToast(activity.getApplicationContext(), "QQ初始化失败，请试下其他登录方式");
            return;
        }
        if (!getTencent().isQQInstalled(activity.getApplicationContext())) {
            ToastUtil.showToast(activity.getApplicationContext(), "当前手机未安装QQ");
            return;
        }
        if (!getTencent().isSupportSSOLogin(activity)) {
            ToastUtil.showToast(activity.getApplicationContext(), "当前QQ不支持第三方登录，请升级QQ");
            return;
        }
        // Stored only after every check passes, so a rejected login leaves the previous listener
        // in place.
        this.listener = listener;
        Intent intent = new Intent(activity.getApplicationContext(), BaseQQShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KG_ACTION_TYPE", 11101);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void login2(Activity activity) {
        if (activity == null) {
            ToastUtil.showToast(ComposeSingerApp.Companion.getInstance().getBaseContext(), "数据异常，请重启app后再试");
            return;
        }
        // Login runs only when an instance exists and its session is not valid; otherwise a toast
        // is shown and the hosting activity finishes.
        if (getTencent() != null && !getTencent().isSessionValid()) {
            getTencent().login(activity, "all", listener, true);
        } else {
            ToastUtil.showToast(activity, "QQ登录失败，请试下其他登录方式");
            activity.finish();
        }
    }

    /**
     * The holder class loads on the first getInstance call, which creates the single instance
     * lazily.
     */
    private static class SingletonHolder {
        static final QQShareManager INSTANCE = new QQShareManager();
    }

}

/*
 * Default AuthListener tied to one Activity. It supplies fixed type, app-config and account values
 * and two third-party login flows, and leaves only onH5Result to subclasses. loginQq starts a
 * login through QQShareManager on the stored activity and reports the openid and token. loginWx
 * registers a callback with WeChatManager, then registers and sends an auth request with the
 * application context. Both report success through AuthCallback with code 1 and a source tag of
 * "1" or "2", and errors show a toast. The notification and lifecycle methods are empty.
 */
package com.zaltatro.composesinger.network.authenticate.openplatform;

import android.app.Activity;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.network.authenticate.result.AuthAccount;
import com.zaltatro.composesinger.network.authenticate.result.AuthAppConfig;
import com.zaltatro.composesinger.network.authenticate.result.AuthType;
import com.zaltatro.composesinger.qq.QQShareManager;
import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WXUserInfo;
import com.zaltatro.moe.wx_module.WeChatManager;
import com.zaltatro.toast.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 三方授权基类
 */
public abstract class AbstractAuthListener implements AuthListener {

    /**
     * Used only as the host activity for the QQ login; toasts and the WeChat calls use the
     * application context.
     */
    private Activity activity;

    public AbstractAuthListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 授权登录方式类型
     */
    @Override
    public AuthType getAuthType() {
        // Each call builds a new object; nothing is cached.
        AuthType authType = new AuthType();
        authType.setType("1");
        return authType;
    }

    /**
     * 获取应用配置信息
     */
    @Override
    public AuthAppConfig getAppConfig() {
        AuthAppConfig authAppConfig = new AuthAppConfig();
        authAppConfig.setAppType("1");
        authAppConfig.setAppId("YOUR_APP_ID");
        return authAppConfig;
    }

    @Override
    public AuthAccount getAccount() {
        AuthAccount authAccount = new AuthAccount();
        authAccount.setAccount("-");
        return authAccount;
    }

    /**
     * The callback is not stored; results go only to the callback passed to loginQq or loginWx.
     */
    @Override
    public void setCallback(AuthCallback callback) {

    }

    /**
     * QQ授权
     */
    @Override
    public void loginQq(AuthCallback callback) {
        // The SDK is initialised with the application context on each call, before login starts.
        QQShareManager.getInstance().initSdk(ComposeSingerApp.Companion.getContext());
        QQShareManager.getInstance().startLogin(activity, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Only a JSONObject response is handled; any other type is dropped without calling
                // back, and missing fields become empty strings.
                if (response instanceof JSONObject) {
                    String token;
                    String expiresTime;
                    String expiresIn;
                    String openId;
                    JSONObject jsonObject = (JSONObject) response;
                    token = jsonObject.optString("access_token", "");
                    expiresTime = jsonObject.optString("expires_time", "");
                    expiresIn = jsonObject.optString("expires_in", "");
                    openId = jsonObject.optString("openid", "");

                    if (callback != null) {
                        // Argument order is code, openId, token, appId, from; from is "1" here and
                        // "2" in loginWx.
                        callback.onAuthResult(1, openId, token, "YOUR_QQ_APP_ID", "1");
                    }
                }

            }

            @Override
            public void onError(UiError uiError) {
                // Shows the SDK error code; neither this nor onCancel calls the callback, so its
                // owner gets no result.
                ToastUtil.showToast(ComposeSingerApp.Companion.getContext(), String.format("发生未知错误:%s", uiError.errorCode));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int warningCode) {

            }
        });
    }

    /**
     * 微信授权
     */
    @Override
    public void loginWx(AuthCallback callback) {
        // The callback is set before register and sendAuthRequest so the result has a receiver
        // when it arrives.
        WeChatManager.getInstance().setAuthCallback(new com.zaltatro.moe.wx_module.AuthCallback() {
            @Override
            public void onSuccess(WXUserInfo wxUserInfo) {
                if (callback != null) {
                    callback.onAuthResult(1, wxUserInfo.getOpenId(), wxUserInfo.getAccessToken(), "YOUR_WECHAT_APP_ID", "2");
                }
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(ComposeSingerApp.Companion.getContext(), String.format("发生未知错误:%s", error));
            }
        });

        WeChatManager.getInstance().register(ComposeSingerApp.Companion.getContext());
        // Resets the static lastWhat on BaseWXEntryActivity to -1 before each auth request is
        // sent.
        BaseWXEntryActivity.lastWhat = -1;
        WeChatManager.getInstance().sendAuthRequest(ComposeSingerApp.Companion.getContext());
    }

    @Override
    public void reset() {

    }

    @Override
    public void showError(int error, String s) {
        // Only the message is shown; the error number is not used.
        ToastUtil.showToast(ComposeSingerApp.Companion.getContext(), s);
    }

    @Override
    public void release() {

    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onGetUserInfo() {

    }

    @Override
    public void onGetVersion() {

    }

    @Override
    public void onGetDeviceInfo() {

    }


}

/*
 * Contract for a receiver of authentication events. It supplies type, app config and account, and
 * runs QQ and WeChat logins that report through AuthCallback. It also takes H5 verification
 * results through onH5Result and gets page notifications. AuthManager stores one instance, and
 * AbstractAuthListener implements every method except onH5Result.
 */
package com.zaltatro.composesinger.network.authenticate.openplatform;

import com.zaltatro.composesinger.network.authenticate.result.AuthAccount;
import com.zaltatro.composesinger.network.authenticate.result.AuthAppConfig;
import com.zaltatro.composesinger.network.authenticate.result.AuthType;
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity;

public interface AuthListener {

    /**
     * 登录的类型
     */
    AuthType getAuthType();

    /**
     * 获取应用配置信息
     */
    AuthAppConfig getAppConfig();

    /**
     * 获取账号
     */
    AuthAccount getAccount();

    /**
     * 设置回调
     */
    void setCallback(AuthCallback callback);

    /**
     * H5方式授权结果回调
     */
    void onH5Result(final H5ResultEntity h5Result);

    /**
     * 错误提示
     */
    void showError(int  error, String errMsg);

    /**
     * qq授权登录
     */
    void loginQq(AuthCallback callback);


    /**
     * 微信授权登录
     */
    void loginWx(AuthCallback callback);

    /**
     * Lifecycle hooks; AbstractAuthListener leaves both empty.
     */
    void reset();

    void release();

    /**
     * 页面通知：认证成功、取用户信息、取版本、取设备信息
     */
    void onAuthSuccess();

    void onGetUserInfo();

    void onGetVersion();

    void onGetDeviceInfo();
}

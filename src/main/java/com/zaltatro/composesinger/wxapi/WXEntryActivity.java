/*
 * Activity that receives a third-party login result and forwards either the user info or the error
 * code to the AuthCallback held by WeChatManager, if one is set. The base class handles the result
 * afterwards in both cases.
 */
package com.zaltatro.composesinger.wxapi;

import com.zaltatro.moe.wx_module.AuthCallback;
import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WXUserInfo;
import com.zaltatro.moe.wx_module.WeChatManager;

/**
 * 微信回调页面：授权结果交给登录时设置的 AuthCallback
 */
public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    public void handlerInfo(WXUserInfo build) {
        AuthCallback authCallback = WeChatManager.getInstance().getAuthCallback();
        if (authCallback != null) {
            authCallback.onSuccess(build);
        }
        super.handlerInfo(build);
    }

    @Override
    public void handlerError(int errCode) {
        AuthCallback authCallback = WeChatManager.getInstance().getAuthCallback();
        if (authCallback != null) {
            authCallback.onError(errCode);
        }
        super.handlerError(errCode);
    }
}

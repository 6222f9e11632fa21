/*
 * Process-wide singleton that owns one IWXAPI and the auth and share callbacks. getApi creates the
 * API lazily from the application context, while register replaces it and registers APP_ID with
 * WeChat. sendAuthRequest checks that WeChat is installed and new enough, then sends a SendAuth
 * request. The answer arrives at BaseWXEntryActivity through handleIntent.
 */
package com.zaltatro.moe.wx_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.toast.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatManager {

    /**
     * Public and non-final, but register assigns both again before creating the API, so any values
     * set elsewhere beforehand are overwritten.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI api;
    private AuthCallback authCallback;
    private ShareCallback shareCallback;

    private WeChatManager() {
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public boolean handleIntent(Intent intent, Activity activity, IWXAPIEventHandler wxapiEventHandler) {
        return getApi(activity).handleIntent(intent, wxapiEventHandler);
    }

    /**
     * The holder builds INSTANCE on the first getInstance call, and the class loader's
     * initialization lock makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final WeChatManager INSTANCE = new WeChatManager();
    }

    public static WeChatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized with createApi, so two threads cannot create separate instances. Using the
     * application context avoids holding on to an activity.
     */
    public synchronized IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        }
        return api;
    }

    /**
     * Unlike getApi, this always builds a new API and replaces the old one.
     */
    public synchronized IWXAPI createApi(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        return api;
    }

    public void register(Context context) {
        APP_ID = "YOUR_WECHAT_APP_ID";
        APP_SECRET = "YOUR_WECHAT_APP_SECRET";
        createApi(context).registerApp(APP_ID);
    }

    public void sendAuthRequest(Context context) {
        if (!checkWeChatAvailable(context)) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        SendAuth.Resp resp = new SendAuth.Resp();
        req.scope = "snsapi_userinfo";
        // state is sent with the request and returned in the response, where handlerOauth stores
        // it.
        req.state = "wechat_sdk_shanbao_wx_login";
        getApi(context).sendReq(req);
    }

    /**
     * A null context returns false with no message. Both version checks show the same toast, and
     * any value below the first threshold is also below the second, so the second threshold alone
     * decides.
     */
    private boolean checkWeChatAvailable(Context context) {
        if (context == null) return false;
        // minimum WeChat API levels required
        if (!getApi(context).isWXAppInstalled()) {
            ToastUtil.show(context, "当前手机未安装微信");
            return false;
        } else if (getApi(context).getWXAppSupportAPI() < 553713665) {
            ToastUtil.show(context, "当前微信版本不支持，请升级微信！");
            return false;
        } else if (getApi(context).getWXAppSupportAPI() < 553779201) {
            ToastUtil.show(context, "当前微信版本不支持，请升级微信！");
            return false;
        }
        return true;
    }

}

/*
 * Activity that receives WeChat SDK responses and, for a login, runs a chain of HTTP calls through
 * NetworkUtil2. Each call's result comes back to WxHandler as a Message whose what picks the next
 * step: 1 token exchange, 2 token check, 3 refresh, 4 user info, and 6 for any failure. Values
 * from every step accumulate in one WXUserInfo. The chain ends in handlerInfo or handlerError,
 * which finish the activity unless a subclass overrides them. Share responses go to the
 * WeChatManager share callback, and the activity then finishes at once.
 */
package com.zaltatro.moe.wx_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.toast.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * One instance per activity, filled piece by piece across the steps and handed to handlerInfo
     * at the end.
     */
    private WXUserInfo build = new WXUserInfo();

    /**
     * Created once in toInit on the thread running onCreate. Its messages, including those posted
     * from NetworkUtil2 worker threads, are therefore handled on that thread.
     */
    public WxHandler handler;
    /**
     * Static, so it is shared by every instance; it is set to 2 whenever a token-check result
     * arrives.
     */
    public static int lastWhat = -1;
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    private String code;
    private String state;

    /**
     * Success end of the login chain. The default only finishes the activity, and skips finish if
     * the activity is already finishing or destroyed.
     */
    public void handlerInfo(WXUserInfo build) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Failure end of the chain. It receives an SDK error code such as -2 or -4, or -1 from
     * WxHandler when a request or parse fails.
     */
    public void handlerError(int errCode) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Holds the activity weakly so that a worker thread's late message cannot keep a closed
     * activity alive. Each case rechecks the reference and drops the message if the activity is
     * gone.
     */
    private static class WxHandler extends Handler {
        private final WeakReference<BaseWXEntryActivity> activityRef;

        public WxHandler(BaseWXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (data != null && activityRef.get() != null) {
                        activityRef.get().getTokenHandler(data);
                    }
                    break;
                // lastWhat is recorded before the null checks, so it changes even when the message
                // is dropped.
                case 2:
                    lastWhat = 2;
                    if (data != null && activityRef.get() != null) {
                        activityRef.get().checkTokenHandler(data);
                    }
                    break;
                case 3:
                    if (data != null && activityRef.get() != null) {
                        activityRef.get().refreshTokenHandler(data);
                    }
                    break;
                case 4:
                    if (data != null && activityRef.get() != null) {
                        activityRef.get().getInfo(data); //读取用户信息
                    }
                    break;
                // Sent by NetworkUtil2 on a non-200 reply or an exception, and by this class when
                // a response fails to parse. It carries no data, so only the activity is checked.
                case 6:
                    if (activityRef.get() != null) {
                        ToastUtil.show(activityRef.get(), "请求信息出错了!");
                        activityRef.get().handlerError(-1);
                    }
                    break;
            }
        }
    }

    /**
     * 获取个人信息
     */
    private void getInfo(Bundle data) {
        try {
            // A missing result becomes "", which JSONObject rejects, so an empty message ends in
            // the error path. Missing profile keys default to empty strings.
            JSONObject response = new JSONObject(data.getString("result", ""));
            String headImgUrl = response.optString("headimgurl", "");

            // NetworkUtil2 reads the answer as ISO-8859-1: its bytes are UTF-8.
            String nickname = new String(response.optString("nickname", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String sex = response.optString("sex", "");
            String province = response.optString("province", "");
            String city = response.optString("city", "");
            String country = response.optString("country", "");
            String unionid = response.optString("unionid", "");
            build.setHeadImgUrl(headImgUrl);
            build.setNickname(nickname);
            build.setSex(sex);
            build.setProvince(province);
            build.setCity(city);
            build.setCountry(country);
            build.setUnionId(unionid);
            // Last successful step: the filled WXUserInfo leaves the chain here.
            handlerInfo(build);
        } catch (Exception e) {
            // Failures go through the handler rather than straight to handlerError, so
            // handlerError runs as a separate message after this method returns.
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 获取token
     */
    private void getTokenHandler(Bundle data) {
        try {
            // getString throws when any of the four keys is absent, so a reply without tokens goes
            // to message 6.
            JSONObject response = new JSONObject(data.getString("result", ""));
            this.openId = response.getString("openid");
            this.accessToken = response.getString("access_token");
            this.refreshToken = response.getString("refresh_token");
            this.scope = response.getString("scope");
            build.setOpenId(openId);
            build.setAccessToken(accessToken);
            build.setRefreshToken(refreshToken);
            build.setScope(scope);
            if (accessToken == null || openId == null) {
                ToastUtil.show(this, "请先获取code");
                return;
            }
            String format = String.format(
                    "https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s",
                    accessToken, openId);
            // Next step, what 2: ask the auth endpoint whether the new access token is valid.
            NetworkUtil2.fetch(handler, format, 2);

        } catch (Exception e) {
            handler.sendEmptyMessage(6);
        }
    }

    private void refreshTokenHandler(Bundle data) {
        if (data == null) {
            return;
        }
        try {
            // Uses optString, so absent keys become empty strings instead of failing; only
            // JSONException is caught here.
            JSONObject response = new JSONObject(data.getString("result", ""));
            openId = response.optString("openid", "");
            accessToken = response.optString("access_token", "");
            refreshToken = response.optString("refresh_token", "");
            scope = response.optString("scope", "");
            // The refreshed values update this activity's fields only; build keeps the tokens
            // stored by getTokenHandler.
            String format = String.format(
                    "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                    accessToken, openId);
            NetworkUtil2.fetch(handler, format, 4);
        } catch (JSONException e) {
            handler.sendEmptyMessage(6);
        }
    }

    private void checkTokenHandler(Bundle data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject response = new JSONObject(data.getString("result", ""));
            // An absent errcode counts as 0. With 0 the current token is used to fetch user info
            // (what 4). Any other value triggers a refresh with the refresh token saved in step 1
            // (what 3), and that handler then also requests user info.
            int errorCode = response.optInt("errcode", 0);
            if (errorCode == 0) {
                String format = String.format(
                        "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                        accessToken, openId);
                NetworkUtil2.fetch(handler, format, 4);
            } else {
                String format = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                        WeChatManager.APP_ID, refreshToken);
                NetworkUtil2.fetch(handler, format, 3);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 微信响应
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // A null response finishes the activity at once without calling handlerError.
        if (baseResp == null) {
            finish();
            return;
        }
        // Login responses keep the activity open while the HTTP chain runs; everything else is
        // treated as a share result and finishes right away.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handlerOauth(baseResp);
        } else {
            handleShare(baseResp);
            finish();
        }
    }

    private void handlerOauth(BaseResp baseResp) {
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // Only ERR_OK carries a usable code. The other branches all pass the SDK error code to
        // handlerError unchanged.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            code = resp.code;
            state = resp.state;
            build.setCode(code);
            build.setState(state);
            // With no secret set, the token exchange is skipped and handlerInfo receives only code
            // and state.
            if (!TextUtils.isEmpty(WeChatManager.APP_SECRET)) {
                String format = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WeChatManager.APP_ID, WeChatManager.APP_SECRET, code);
                NetworkUtil2.fetch(handler, format, 1);
            } else {
                handlerInfo(build);
            }
        } else if (baseResp.errCode == -4) { // 用户拒绝了该权限
            handlerError(-4);
        } else if (baseResp.errCode == -2) {// 用户取消
            handlerError(-2);
        } else {
            handlerError(baseResp.errCode);
        }
    }

    private void handleShare(BaseResp baseResp) {
        // Without a registered share callback, the result is dropped silently.
        if (WeChatManager.getInstance().getShareCallback() != null) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//分享成功
                WeChatManager.getInstance().getShareCallback().onShareSuccess(BaseResp.ErrCode.ERR_OK);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消分享
                WeChatManager.getInstance().getShareCallback().onShareCancel(baseResp.errCode, "取消分享");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                WeChatManager.getInstance().getShareCallback().onShareFailed(baseResp.errCode, "发送失败");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                WeChatManager.getInstance().getShareCallback().onShareFailed(baseResp.errCode, "当前版本不支持该操作");
            } else {
                WeChatManager.getInstance().getShareCallback().onShareFailed(baseResp.errCode, "分享出错了，errCode:" + baseResp.errCode);
            }
        }
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent from here on.
        setIntent(intent);
        toInit();
    }

    /**
     * The handler null check makes this run once per instance. The first call creates the handler,
     * then WeChatManager passes the intent to the SDK, which calls back onReq or onResp.
     * Exceptions are printed and swallowed.
     */
    private void toInit() {
        if (handler == null) {
            handler = new WxHandler(this);
            try {
                WeChatManager.getInstance().handleIntent(getIntent(), this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Exposes Java methods to the authentication page through @JavascriptInterface. Through them the
 * page can ask for the app version, device ids and the current user, report verification results,
 * change the title, close itself and start third-party login. Most view-related requests become
 * Messages on the supplied Handler, identified by a what code with an optional arg1 or obj, so
 * they run on the handler's looper thread instead of the bridge thread that calls in. Results and
 * events go to the shared listener from AuthManager.getListener(). Third-party login outcomes come
 * back through openPlatformCallback and are pushed into the page by running JavaScript on webView.
 */
package com.zaltatro.composesinger.network.authenticate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.PageRouter;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.channel.OnGetUserInfoCallBack;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.authenticate.openplatform.AuthCallback;
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity;
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel;
import com.zaltatro.composesinger.utils.RSAUtil;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.svapm.common.utils.SystemUtils;
import com.zaltatro.toast.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthJsBridge {

    /**
     * Sent unchanged as the appid field of every superCall(101) reply, for logged-in and
     * logged-out users alike.
     */
    private static final int APP_ID = 0; // 占位值

    private String cachedResult="";

    private Activity activity;
    private Topic host;
    private Handler handler;

    private AuthWebView webView;

    /**
     * activity is finished on code 158 and supplies the version name. host holds the title and the
     * public key used for the token. handler receives every posted Message, and webView runs the
     * JavaScript built by openPlatformCallback.
     */
    public AuthJsBridge(Activity activity, Topic host, Handler handler, AuthWebView webView) {
        this.activity = activity;
        this.host = host;
        this.handler = handler;
        this.webView = webView;
    }



    /**
     * Posts what 65557 with the page's int in arg1; the handler decides what it means. Any
     * failure, such as a null handler, is swallowed and printed only in debug builds.
     */
    @JavascriptInterface
    public void closeRefreshIcon(int i)
    {
        try {
            Message message = handler.obtainMessage();
            message.arg1 = i;
            message.what = 65557;
            handler.sendMessage(message);
        } catch (Exception e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }

    }
    /**
     * Sends an empty message with what 65545, carrying no payload.
     */
    @JavascriptInterface
    public void refresh()
    {
        try {
            handler.sendEmptyMessage(65545);
        } catch (Exception e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as closeRefreshIcon but with what 65556, and here the stack trace prints in
     * every build.
     */
    @JavascriptInterface
    public void interceptQuitPage(int i)
    {

        try {
            Message message = handler.obtainMessage();
            message.arg1 = i;
            message.what = 65556;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the user asynchronously and opens the login page when the lookup reports no
     * logged-in user; lookup errors are ignored. The return value is always the empty string,
     * whatever the lookup later finds.
     */
    @JavascriptInterface
    public String getSign() {
        ChannelVirtualSingerKt.getUserInfo(new OnGetUserInfoCallBack() {
            @Override
            public void isUserInfoLoginSuccess(UserInfo userinfo, boolean isSuccess) {
                if (!isSuccess){
                    PageRouter.openPageByUrl(ComposeSingerApp.Companion.getContext(),"login",new HashMap<>());
                }
            }

            @Override
            public void userInfoError(String errorcode, String msg, Object arguments) {

            }
        });
        return "";
    }
    /**
     * Returns the app's version name, or an empty string if reading it throws.
     */
    @JavascriptInterface
    public String getClientVar() {
        try {
            return SystemUtils.getVersionName(activity);
        } catch (Exception e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
            return "";
        }
    }


    /**
     * Posts what 65541; handleAuthResult posts the same code when the page sets close_webview to
     * 1.
     */
    @JavascriptInterface
    public void closeWindow() {
        Message message = null;
        try {
            message = handler.obtainMessage();

            message.what = 65541;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object such as {"title":"Verify"}, and a missing or empty title stops here.
     * Otherwise the handler gets what 65559 with the title in obj on every call. The host's title
     * is set only while it is still empty, so after titles A then B the host keeps A.
     */
    @JavascriptInterface
    public void setTitle(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String title = jsonObject.optString("title", "");

            if (TextUtils.isEmpty(title)) {
                return;
            }

            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = title;
                message.what = 65559;
                handler.sendMessage(message);
            }

            if (TextUtils.isEmpty(host.getTitle())) {
                host.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches page calls that carry a JSON argument, chosen by numeric code. Unknown codes do
     * nothing, and the return is always the empty string.
     */
    @JavascriptInterface
    public String superCall(int i, String jsonStr) {

        if(KGLog.isDebug()) {
            KGLog.d("BLUE","网页回调2"+"  代号："+i+"  jsonStr:"+ jsonStr);
        }

        switch (i) {
            case 166:
                setTitle(jsonStr);
                break;
            // Hands openPlatformCallback to the listener so that later third-party login results
            // are delivered back into this page.
            case 821:
                AuthManager.getListener().setCallback(openPlatformCallback);
                break;
            // Finishes the activity if there is one, then releases the listener in either case.
            case 158:
                if(activity!=null){
                    activity.finish();
                }
                AuthManager.getListener().release();
               break;
            case 794:
                    handleAuthResult(jsonStr);
              break;
            case 795:
                    handlePartnerLogin(jsonStr);
                break;
            case 827:
                    onAuthSuccess(jsonStr);
                break;
        }
        return "";
    }

    /**
     * Calls the listener's onAuthSuccess only when status is exactly 1. A missing status counts as
     * 0, and invalid JSON is swallowed.
     */
    private void onAuthSuccess(String jsonStr)
    {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int status = jsonObject.optInt("status", 0);
            if(status==1){
                AuthManager.getListener().onAuthSuccess();
            }

        } catch (JSONException e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers synchronous page queries with a JSON string. Each known code first notifies the
     * matching listener hook and then builds the reply. Unknown codes and JSON failures both
     * return an empty string, because resultStr is assigned only after every put has succeeded.
     */
    @JavascriptInterface
    public String superCall(int i) {
        if(KGLog.isDebug()) {
            KGLog.d("BLUE","网页回调"+"  代号："+i);
        }
        String resultStr = "";
        switch (i) {
            case 101:
                AuthManager.getListener().onGetUserInfo();
                JSONObject jsonObject = new JSONObject();
                //返回给H5的登录信息
                try {
                    // A non-null user yields status 1 with nickname, user id and the token
                    // encrypted by RSAUtil under the host's public key; the other identity fields
                    // are blank or zero.
                    UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                    if(userInfo!=null){
                        jsonObject.put("status", 1);
                        jsonObject.put("nickName", userInfo.getNickname());
                        jsonObject.put("kugouID", userInfo.getUserId());
                        jsonObject.put("photo", "");
                        jsonObject.put("userName",userInfo.getNickname());
                        jsonObject.put("mail","");
                        jsonObject.put("isVIP",0);
                        jsonObject.put("token", RSAUtil.encryptToken(host.getPublicKey(), userInfo.getToken()));
                        jsonObject.put("phone", "");
                    }else{
                        // The logged-out reply is status 0 with every field empty, plus a wechat
                        // key that the logged-in reply leaves out.
                        jsonObject.put("status", 0);
                        jsonObject.put("nickName", "");
                        jsonObject.put("kugouID", 0);
                        jsonObject.put("photo", "");
                        jsonObject.put("userName","");
                        jsonObject.put("mail","");
                        jsonObject.put("isVIP",0);
                        jsonObject.put("token","");
                        jsonObject.put("phone", "");
                        jsonObject.put("wechat", "");
                    }

                    jsonObject.put("appid", APP_ID);
                    resultStr = jsonObject.toString();
                    if(KGLog.isDebug()) {
                        KGLog.d("101  resultStr :"+resultStr);
                    }

                } catch (JSONException e) {
                    if (KGLog.isDebug()){
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                AuthManager.getListener().onGetVersion();
                JSONObject jsonObject2 = new JSONObject();

                try {
                    // status here is the string "0", and version is a fixed number sent as a
                    // string.
                    jsonObject2.put("status", "0");
                    jsonObject2.put("version", String.valueOf(34600));
                    resultStr = jsonObject2.toString();
                    if(KGLog.isDebug()) {
                        KGLog.d("122  resultStr :"+resultStr);
                    }

                } catch (JSONException e) {
                    if (KGLog.isDebug()){
                        e.printStackTrace();
                    }
                }
                break;
            case 124:
                AuthManager.getListener().onGetDeviceInfo();
                JSONObject jsonObject3 = new JSONObject();
                try {
                    // Reports the device mid and the default dfid; mid_v2 is always empty.
                    jsonObject3.put("mid", SystemUtil.getMid(ComposeSingerApp.Companion.getContext()));
                    jsonObject3.put("mid_v2", "");
                    jsonObject3.put("dfid", UpdateDeviceIdModel.getDefaultDfid());
                    resultStr = jsonObject3.toString();
                    if(KGLog.isDebug()) {
                        KGLog.d("124  resultStr :"+resultStr);
                    }
                } catch (JSONException e) {
                    if (KGLog.isDebug()){
                        e.printStackTrace();
                    }
                }
                break;
        }

        return resultStr;
    }

    /**
     * Copies the page's verification result into an H5ResultEntity, mapping vType, error_code,
     * error_msg and verify_data, with 0 or empty defaults for missing keys. The listener sees the
     * result before any close is requested. Unparseable JSON is reported through showError with
     * code 1 instead.
     */
    private void handleAuthResult(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int status = jsonObject.optInt("status", 0);
            int type = jsonObject.optInt("vType", 0);
            int errorCode = jsonObject.optInt("error_code", 0);
            String errorMsg = jsonObject.optString("error_msg", "");
            String certifyId = jsonObject.optString("verify_data", "");
            int isClose = jsonObject.optInt("close_webview", 0);

            H5ResultEntity authBaseEntry = new H5ResultEntity();
            authBaseEntry.setStatus(status);
            authBaseEntry.setVType(type);
            authBaseEntry.setErrorCode(errorCode);
            authBaseEntry.setErrorMsg(errorMsg);
            authBaseEntry.setVerifyData(certifyId);
            AuthManager.getListener().onH5Result(authBaseEntry);
            // Only close_webview equal to 1 closes the page, using the same what 65541 as
            // closeWindow; 0, a missing key, or any other value keeps it open.
            if (isClose ==1){
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 65541;
                    handler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
            AuthManager.getListener().showError(1,"数据有误");
        }
    }

    /**
     * Picks the login provider from partner, read as a string so that both 1 and "1" match. A
     * missing partner defaults to "0" and, like any other value, only shows a toast. Invalid JSON
     * is ignored.
     */
    private void handlePartnerLogin(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String partnerStr = jsonObject.optString("partner", "0");

            if ("1".equals(partnerStr)) {
                AuthManager.getListener().loginQq(openPlatformCallback);
            }else if ("2".equals(partnerStr)) {
                AuthManager.getListener().loginWx(openPlatformCallback);
            }else {
                ToastUtil.show(ComposeSingerApp.Companion.getContext(),
                        "未知数据,请联系客服");
            }
        } catch (JSONException e) {
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }
    }

    /**
     * Used both by code 821 and by partner login. It turns the provider's result into {status,
     * data:{openid, access_token, third_appid, partner}} and passes that object literal straight
     * to the page's getOpenplatInfoStatus function. org.json drops keys whose value is null, so a
     * null openId leaves openid out of data.
     */
    AuthCallback openPlatformCallback = new AuthCallback() {
        @Override
        public void onAuthResult(int status, String openId, String openKey, String sourceId, String clientId) {
            JSONObject publicJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            try {
                publicJson.put("status", status);
                dataJson.put("openid", openId);
                dataJson.put("access_token", openKey);
                dataJson.put("third_appid", sourceId);
                dataJson.put("partner", clientId);
                publicJson.put("data", dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Even if building the JSON fails partway, whatever was put so far is still sent to
            // the page.
            webView.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus("+publicJson.toString()+")");
        }
    };
}

// Stands in for com.tencent.tauth.Tencent of the QQ open SDK (not served). Sign-in and share are not rebuilt: as the
// SDK does, they go to the QQ app (package com.tencent.mobileqq) for a result - login/reAuth with request code
// 11101, share with 10103 - and fail with UiError -6 when QQ is not installed. onActivityResultData hands QQ's
// answer to the listener: RESULT_OK with the extra "key_response" (JSON text) is onComplete, "key_error_code" /
// "key_error_msg" is onError, anything else onCancel. A login answer with access_token and expires_in makes the
// session valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static String accessToken;
    private static long expiresAt;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * This makes a new object on every call and ignores context, while the SDK keeps one instance
     * per app id; the session fields are static, so every instance shares them.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return isQQInstalled(activity);
    }

    public boolean isSessionValid() {
        return accessToken != null && SystemClock.elapsedRealtime() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        // qrcode is ignored here; the SDK uses it to offer sign-in by QR code.
        return startQQ(activity, "login", scope, null, REQUEST_LOGIN, listener);
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return startQQ(activity, "login", scope, null, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "shareToQQ", null, params, REQUEST_QQ_SHARE, listener);
    }

    private int startQQ(Activity activity, String action, String scope, Bundle params, int requestCode, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            }
            return ERROR_QQ_NOT_INSTALLED;
        }
        Intent intent = new Intent().setComponent(new ComponentName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity"))
                .putExtra("key_action", action).putExtra("client_id", appId).putExtra("scope", scope);
        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("key_error_code")) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", -1), data.getStringExtra("key_error_msg"), null));
        } else {
            try {
                JSONObject response = new JSONObject(String.valueOf(data.getStringExtra("key_response")));
                if (requestCode == REQUEST_LOGIN && response.has("access_token")) {
                    accessToken = response.getString("access_token");
                    expiresAt = SystemClock.elapsedRealtime() + response.optLong("expires_in") * 1000L;
                }
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "response is not JSON", e.getMessage()));
            }
        }
        return true;
    }
}

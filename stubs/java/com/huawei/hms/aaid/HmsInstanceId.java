// Stands in for com.huawei.hms.aaid.HmsInstanceId of Huawei HMS push (not served): the push token is made on this
// machine and kept per app id until it is deleted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences tokens;

    private HmsInstanceId(Context context) {
        tokens = context.getApplicationContext().getSharedPreferences("hms_push_tokens", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("appId is empty");
        }
        String key = appId + "/" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(key, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("appId is empty");
        }
        tokens.edit().remove(appId + "/" + scope).apply();
    }
}

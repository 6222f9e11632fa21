// Stands in for com.vivo.push.sdk.OpenClientPushMessageReceiver of vivo push (not served). The stand-in is given
// messages as broadcasts to the app's receiver with the action com.vivo.pushclient.action.RECEIVE: the extra
// "reg_id" is a registration id; otherwise the extra "params" (a Bundle) is a clicked notification's params.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        Bundle bundle = intent.getBundleExtra("params");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        onNotificationMessageClicked(context, new UPSNotificationMessage(params));
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}

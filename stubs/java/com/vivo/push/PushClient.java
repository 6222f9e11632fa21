// Stands in for com.vivo.push.PushClient of vivo push (not served): turning push on makes a registration id on this
// machine and hands it to the app's OpenClientPushMessageReceiver; turning it off drops the id.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1);
            return;
        }
        String regId = getRegId();
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("reg_id", regId).apply();
        }
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra("reg_id", regId));
    }

    public void turnOffPush(IPushActionListener listener) {
        prefs().edit().remove("reg_id").apply();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    /**
     * Always true here; the SDK answers false on phones that do not support vivo push.
     */
    public boolean isSupport() {
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_client", Context.MODE_PRIVATE);
    }
}

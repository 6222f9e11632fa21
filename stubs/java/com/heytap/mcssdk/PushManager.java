// Stands in for com.heytap.mcssdk.PushManager of OPPO push 2.x (not served): registering makes a registration id on
// this machine and answers it on the callback; unregistering drops it.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;

    private SharedPreferences prefs;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Always true here; OPPO's SDK answers whether the device supports its push service.
     */
    public static boolean isSupportPush(Context context) {
        return true;
    }

    public void register(Context context, String appKey, String appSecret, final PushCallback callback) {
        prefs = context.getApplicationContext().getSharedPreferences("mcs_push_manager", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        final String registerId = regId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerId);
            }
        });
    }

    /**
     * No callback follows here, while OPPO's SDK reports through onUnRegister.
     */
    public void unRegister() {
        if (prefs != null) {
            prefs.edit().remove("reg_id").apply();
        }
    }
}

// Stands in for com.huawei.hms.push.HmsMessageService of Huawei HMS push (not served). The stand-in is given
// messages by starting the app's service with the extra "message_type": "new_token" (with "device_token") calls
// onNewToken, "received_message" calls onMessageReceived with the intent's extras.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("message_type");
            if ("new_token".equals(type)) {
                onNewToken(intent.getStringExtra("device_token"));
            } else if ("received_message".equals(type) && intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}

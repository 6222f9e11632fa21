// Stands in for com.huawei.hms.push.RemoteMessage of Huawei HMS push (not served): a message read from the extras
// "data", "notification_title" and "notification_body".
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    public Notification getNotification() {
        return bundle.containsKey("notification_body") ? new Notification(bundle.getString("notification_body")) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

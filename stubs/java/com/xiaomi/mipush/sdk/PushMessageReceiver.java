// Stands in for com.xiaomi.mipush.sdk.PushMessageReceiver of Xiaomi MiPush (not served). The stand-in is given
// messages as broadcasts to the app's receiver with the action com.xiaomi.mipush.RECEIVE_MESSAGE: the extra "command"
// (with "command_arguments", "result_code", "reason") is a command result; otherwise the extras "message_id",
// "content", "title", "description", "notify_id", "pass_through", "extra" (a Bundle) and "event" ("arrived" or
// "clicked"; none for a pass-through message) make the message.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra("command");
        if (command != null) {
            String[] arguments = intent.getStringArrayExtra("command_arguments");
            MiPushCommandMessage message = new MiPushCommandMessage(command,
                    arguments == null ? null : new ArrayList<>(Arrays.asList(arguments)),
                    intent.getLongExtra("result_code", 0), intent.getStringExtra("reason"));
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
            return;
        }
        Map<String, String> extra = new HashMap<>();
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extra.put(key, String.valueOf(bundle.get(key)));
            }
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("message_id"), intent.getStringExtra("content"),
                intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getIntExtra("notify_id", 0),
                intent.getIntExtra("pass_through", 0), extra);
        String event = intent.getStringExtra("event");
        if ("clicked".equals(event)) {
            onNotificationMessageClicked(context, message);
        } else if ("arrived".equals(event)) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

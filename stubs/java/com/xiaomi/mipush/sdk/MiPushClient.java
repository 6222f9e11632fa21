// Stands in for com.xiaomi.mipush.sdk.MiPushClient of Xiaomi MiPush (not served): the registration id is made on
// this machine, aliases are kept locally, and each command's result is broadcast to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class MiPushClient {
    static final String COMMAND_REGISTER = "register";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
    }

    /**
     * appKey is ignored here, and appId is stored only when no id exists yet; the SDK sends both
     * to register.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        sendCommandResult(context, COMMAND_REGISTER, regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Cancels every notification the app has posted; the SDK's clearNotification clears only the
     * ones MiPush posted.
     */
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        sendCommandResult(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        sendCommandResult(context, "unset-alias", alias);
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra("command", command)
                .putExtra("command_arguments", new String[]{argument})
                .putExtra("result_code", 0L));
    }
}

/*
 * Answers whether single permissions are granted through one private helper that treats a null
 * context as not granted, requests the phone-state permission when it is missing, and opens the
 * app's notification settings page. The result of request 1001 arrives in the activity's
 * onRequestPermissionsResult, not here.
 */
package com.zaltatro.composesinger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltatro.composesinger.ComposeSingerApp;

/**
 * Checks of single runtime permissions, and the way to the notification settings.
 */
public final class PermissionsUtils {

    private static final int REQUEST_PHONE_STATE = 1001;

    private PermissionsUtils() {
    }

    private static boolean granted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPhoneStatePermission() {
        // Uses the application context, so it works without an activity at hand.
        return granted(ComposeSingerApp.getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkReadStoragePermission(Activity activity) {
        return granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return granted(activity, Manifest.permission.CAMERA);
    }

    /** Asks for the phone state permission when it is missing; true when it is already granted. */
    public static boolean checkPhoneStatusPermission(Activity activity) {
        if (granted(activity, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        if (activity != null) {
            // The request runs asynchronously, so false only means not granted yet; the caller has
            // to act on the activity's permission result.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
        return false;
    }

    public static boolean isNotificationPermissionOpen(Context context) {
        return NotificationsUtils.isNotificationEnabled(context);
    }

    public static void openNotificationPermissionSetting(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the system throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

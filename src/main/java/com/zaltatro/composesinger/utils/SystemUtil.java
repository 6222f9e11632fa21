/*
 * Static helpers for device and app facts and input: unit conversion and screen size from display
 * metrics, version info from PackageManager, device ids with fallbacks, and clipboard and soft
 * keyboard control. Lookups that can fail give 0 or "" instead of throwing.
 */
package com.zaltatro.composesinger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.encrypt.MD5Util;

/**
 * Device and app facts (version, ids, screen) and the soft keyboard and clipboard.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 makes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package makes the version getters fall back to 0 and "".
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The device id, or "" without the phone-state permission. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getDeviceId throws SecurityException, which the
            // catch turns into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The machine id: MD5 of the device id, else of the Android id, else of the install UUID. */
    @SuppressLint("HardwareIds")
    public static String getMid(Context context) {
        // Each source is tried only when the one before came back empty, so the hash stays the
        // same for a device while its first available source stays the same.
        String source = getIMEI(context);
        if (TextUtils.isEmpty(source)) {
            source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(source)) {
            source = getUUID(context);
        }
        return MD5Util.getMd5(source);
    }

    public static String getUUID(Context context) {
        return CommonSettingPrefs.getInstance().getUUID();
    }

    public static long currentSystemTimeSeconds() {
        // Whole seconds, with the milliseconds dropped by integer division.
        return System.currentTimeMillis() / 1000;
    }

    public static void copyText(String text) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager)
                ComposeSingerApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first because the input method attaches to the focused view;
        // SHOW_IMPLICIT asks without forcing.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // Falls back to the decor view when nothing has focus.
            showSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the window token matters here, so any view in the window, the decor view
            // included, hides the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }
}

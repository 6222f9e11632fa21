/*
 * Answers Flutter calls on the system-operate method channel: permission and notification status
 * queries, the app version, user preference and clipboard settings, and requests to open system
 * settings pages. The single handler registered in channelFileSystemOperate compares call.method
 * with each ChannelSystemOperateMethod string in turn and replies with a map holding a "code"
 * entry and usually a "data" entry. Status checks go through lacksPermission, which tests the
 * application context, while settings navigation goes through goToPermissionSetting or
 * requestNotify and launches from FlutterBoost's current activity. Preference updates are written
 * locally first and, for a logged-in user, also saved through SingerRepository, with the recommend
 * setting rolled back if that save reports an error.
 */
package com.zaltatro.composesinger.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.repository.SingerRepository;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.DateUtil;
import com.zaltatro.composesinger.utils.NotificationsUtils;
import com.zaltatro.composesinger.utils.PackageUtils;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.composesinger.utils.UserAppConfigManager;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.UserAppConfig;
import com.zaltatro.composesinger.widgets.PermissionDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

public final class ChannelNameSystemOperateKt {
    /**
     * Must run after FlutterBoost's engine exists, because the channel takes that engine's
     * DartExecutor as its messenger; calling it again replaces the handler registered under the
     * same channel name.
     */
    public static final void channelFileSystemOperate() {
        new MethodChannel((BinaryMessenger) FlutterBoost.instance().getEngine().getDartExecutor(), ChannelName.CHANNEL_NAME_SYSTEM_OPERATE.getChannelName()).setMethodCallHandler((call, result) -> {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(result, "result");
            String method = call.method;
            // Branches are tried in order and the first matching method name wins; a name that
            // matches none of them gets no reply from this handler.
            if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_APP_ALBUM_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // Storage counts as granted only when both the read and the write external storage
                // permissions are held; if either is denied, the reply is notDetermined rather
                // than a separate denied value.
                if (lacksPermission("android.permission.READ_EXTERNAL_STORAGE") || lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                } else {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_APP_CAMERA_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                if (lacksPermission("android.permission.CAMERA")) {
                    response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                } else {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_SOUND_RECORD_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                if (lacksPermission("android.permission.RECORD_AUDIO")) {
                    response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                } else {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_APP_CONTACT_BOOK_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // Contacts are not checked at all, so this branch always reports notDetermined.
                response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_NOTIFICATION_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // Notification status comes from NotificationsUtils for the application context,
                // not from a runtime permission check.
                if (!NotificationsUtils.isNotificationEnabled((Context) ComposeSingerApp.Companion.getInstance())) {
                    response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                } else {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.REQUEST_APP_ALBUM_STORE_PERMISSION.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // Unlike the album status query above, this asks
                // PermissionsUtils.checkReadStoragePermission with the current activity and
                // reports enabled only when that returns true.
                if (!PermissionsUtils.checkReadStoragePermission(FlutterBoost.instance().currentActivity())) {
                    response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                } else {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.OPEN_APP_SYSTEM_SETTINGS.getMethod())) {
                // A missing permissionType becomes -1, so only an explicit 0 opens the
                // notification settings; any other value, including none, opens the brand-specific
                // permission page.
                Integer permissionType = (Integer) call.argument("permissionType");
                if (permissionType == null) {
                    permissionType = -1;
                }
                if (permissionType.intValue() == 0) {
                    Activity activity = FlutterBoost.instance().currentActivity();
                    // Throws NullPointerException here if FlutterBoost has no current activity.
                    Intrinsics.checkNotNullExpressionValue(activity, "instance().currentActivity()");
                    requestNotify((Context) activity);
                } else {
                    goToPermissionSetting();
                }
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_APP_VERSION.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                String versionName = PackageUtils.getVersionName((Context) ComposeSingerApp.Companion.getInstance());
                Intrinsics.checkNotNullExpressionValue(versionName, "getVersionName(ComposeSingerApp.getInstance())");
                response.put("data", versionName);
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.REQUEST_PHONE_STATUS_PERMISSION.getMethod())) {
                // Below Android Q this call does nothing. From Q on, the prompt is rate-limited
                // through the shared long KEY_LOGIN_PHONE_STATE_ALERT_TIME and shows only when
                // DateUtil.getOffectHour between now and the stored time is at least 48.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    long cachedTime = AppPrefsBase.INSTANCE.getSharedLong("KEY_LOGIN_PHONE_STATE_ALERT_TIME");
                    long curTime = System.currentTimeMillis();
                    if (DateUtil.getOffectHour(System.currentTimeMillis(), cachedTime) >= 48) {
                        // The timestamp is stored before the dialog is shown, so a further call
                        // inside the window shows nothing even if the user never answered this
                        // one.
                        AppPrefsBase.INSTANCE.putSharedLong("KEY_LOGIN_PHONE_STATE_ALERT_TIME", curTime);
                        List permissions = CollectionsKt.listOf("android.permission.READ_PHONE_STATE");
                        Activity activity2 = FlutterBoost.instance().currentActivity();
                        Intrinsics.checkNotNullExpressionValue(activity2, "instance().currentActivity()");
                        PermissionDialog dialog = new PermissionDialog.Builder(activity2, permissions).setTitle(R.string.permission_setting_title).setContent(R.string.permission_need_phone_state_tips).setDescription(R.string.permission_setting_cancel_tips).setButtonRightText(R.string.permission_to_authorize).setButtonLeftText(R.string.permission_not_authorize).build();
                        dialog.show();
                        // Only the right button gets a listener here; it runs the phone-state
                        // check from PermissionsUtils on Android M and newer and then dismisses
                        // the dialog.
                        dialog.setOnButtonRightClickListener(view -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                PermissionsUtils.checkPhoneStatusPermission(FlutterBoost.instance().currentActivity());
                            }
                            dialog.dismiss();
                        });
                    }
                }
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_PHONE_STATUS_STATUS.getMethod())) {
                HashMap response = new HashMap();
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // Mirrors the request throttle: below Q, and on Q or later while still inside the
                // 48 window after a prompt, it reports enabled without checking; only after the
                // window has passed does it report the real READ_PHONE_STATE grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                } else {
                    long cachedTime2 = AppPrefsBase.INSTANCE.getSharedLong("KEY_LOGIN_PHONE_STATE_ALERT_TIME");
                    if (DateUtil.getOffectHour(System.currentTimeMillis(), cachedTime2) >= 48) {
                        if (PermissionsUtils.hasReadPhoneStatePermission()) {
                            response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                        } else {
                            response.put("data", AppPermissionStatus.notDetermined.getAppPermissionStatus());
                        }
                    } else {
                        response.put("data", AppPermissionStatus.enabled.getAppPermissionStatus());
                    }
                }
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.UPDATE_USER_PREFERENCES_SETTING.getMethod())) {
                HashMap response = new HashMap();
                // Ref.ObjectRef holds the config so the observer lambda below can read and change
                // it after this handler returns; a missing current config is replaced by a new
                // UserAppConfig.
                Ref.ObjectRef userAppConfig = new Ref.ObjectRef();
                userAppConfig.element = UserAppConfigManager.Companion.get().getCurrentUserAppConfig();
                if (userAppConfig.element == null) {
                    userAppConfig.element = new UserAppConfig();
                }
                // Captured before any change so that an ERROR from the server save can restore it.
                String previousRecommendContent = ((UserAppConfig) userAppConfig.element).getRecommendContent();
                // Only the HomeRecommendContent key changes a value; any other key still stores
                // and, when logged in, re-saves the unchanged config. A missing value defaults to
                // "1".
                if (Intrinsics.areEqual(call.argument("key"), (Object) KGFlutterUserPreferencesKey.HomeRecommendContent.getKey())) {
                    String value = (String) call.argument("value");
                    if (value == null) {
                        value = "1";
                    }
                    ((UserAppConfig) userAppConfig.element).setRecommendContent(value);
                }
                // The local config is set first, so a following get call sees the new value at
                // once, and the reply below goes out before the server has answered.
                UserAppConfigManager.Companion.get().setUserAppConfig((UserAppConfig) userAppConfig.element);
                if (ChannelVirtualSingerKt.isLogin()) {
                    LiveData setUserAppConfigResult = SingerRepository.Companion.getInstance().saveUserAppConfig((UserAppConfig) userAppConfig.element);
                    // The observer is also held in an ObjectRef so the lambda can refer to itself
                    // and unregister once a final status arrives; element is assigned before
                    // observeForever, so it is set whenever the lambda runs.
                    Ref.ObjectRef observer = new Ref.ObjectRef();
                    observer.element = (Observer<Resource>) resource -> {
                        Status status = resource.getStatus();
                        switch (status) {
                            case ERROR:
                                // Saving on the server failed: revert the local setting
                                ((UserAppConfig) userAppConfig.element).setRecommendContent(previousRecommendContent);
                                UserAppConfigManager.Companion.get().setUserAppConfig((UserAppConfig) userAppConfig.element);
                                if (observer.element != null) {
                                    setUserAppConfigResult.removeObserver((Observer) observer.element);
                                }
                                break;
                            case SUCCESS:
                                if (observer.element != null) {
                                    setUserAppConfigResult.removeObserver((Observer) observer.element);
                                }
                                break;
                            // Any other status leaves the observer attached, waiting for SUCCESS
                            // or ERROR.
                            default:
                                break;
                        }
                    };
                    // observeForever is not tied to a lifecycle, so the observer stays registered
                    // until one of the branches above removes it.
                    setUserAppConfigResult.observeForever((Observer) observer.element);
                }
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                // data is always 1 here, whether or not a server save was started and whatever it
                // later reports.
                response.put("data", 1);
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_USER_PREFERENCES_SETTING.getMethod())) {
                HashMap response = new HashMap();
                // For the HomeRecommendContent key, data is 1 when the stored content is "1" and 0
                // for any other string, e.g. "2" gives 0; no config or no stored value counts as
                // "1". Any other key yields a reply holding only code.
                if (Intrinsics.areEqual(call.argument("key"), (Object) KGFlutterUserPreferencesKey.HomeRecommendContent.getKey())) {
                    UserAppConfig ownerUserAppConfig = UserAppConfigManager.Companion.get().getCurrentUserAppConfig();
                    String recommendContent = ownerUserAppConfig != null ? ownerUserAppConfig.getRecommendContent() : null;
                    if (recommendContent == null) {
                        recommendContent = "1";
                    }
                    response.put("data", Intrinsics.areEqual((Object) recommendContent, (Object) "1") ? 1 : 0);
                }
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.GET_CLIPBOARD_SETTING.getMethod())) {
                HashMap response = new HashMap();
                if (Intrinsics.areEqual(call.argument("key"), (Object) KGFlutterUserPreferencesKey.ClipboardSetting.getKey())) {
                    // The clipboard permission is sent as the integer UserAppConfigManager holds;
                    // with any other key the reply has no data entry.
                    response.put("data", Integer.valueOf(UserAppConfigManager.Companion.get().getClipboardPermission()));
                }
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                result.success(response);
            } else if (Intrinsics.areEqual((Object) method, (Object) ChannelSystemOperateMethod.UPDATE_CLIPBOARD_SETTING.getMethod())) {
                HashMap response = new HashMap();
                if (Intrinsics.areEqual(call.argument("key"), (Object) KGFlutterUserPreferencesKey.ClipboardSetting.getKey())) {
                    // The value arrives as a string and defaults to "1" when absent; a non-numeric
                    // string makes Integer.parseInt below throw NumberFormatException.
                    String value = (String) call.argument("value");
                    if (value == null) {
                        value = "1";
                    }
                    UserAppConfigManager.Companion.get().setClipboardPermission(Integer.parseInt(value));
                }
                response.put("code", KGFlutterResponseCode.success.getFlutterResponseCode());
                response.put("data", 1);
                result.success(response);
            }
        });
    }

    /**
     * Chooses a settings screen by the lowercased Build.BRAND: "Redmi" becomes "redmi" and, like
     * "xiaomi", goes to the MIUI editor; "meizu" goes to its security screen; "huawei" and "honor"
     * go to gotoHuaweiPermission; any other brand goes straight to the standard app details page.
     */
    public static final void goToPermissionSetting() {
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "brand");
        String deviceBrand = brand;
        String lowerCase = deviceBrand.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        if (TextUtils.equals(lowerCase, "redmi")) {
            gotoMiuiPermission();
            return;
        }
        String lowerCase2 = deviceBrand.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase()");
        if (TextUtils.equals(lowerCase2, "xiaomi")) {
            gotoMiuiPermission();
            return;
        }
        String lowerCase3 = deviceBrand.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase()");
        if (TextUtils.equals(lowerCase3, "meizu")) {
            gotoMeizuPermission();
            return;
        }
        String lowerCase4 = deviceBrand.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase()");
        if (TextUtils.equals(lowerCase4, "huawei")) {
            gotoHuaweiPermission();
            return;
        }
        String lowerCase5 = deviceBrand.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase5, "this as java.lang.String).toLowerCase()");
        if (TextUtils.equals(lowerCase5, "honor")) {
            gotoHuaweiPermission();
        } else {
            FlutterBoost.instance().currentActivity().startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * Tries two MIUI permission editor activities in order, then the app details page;
     * startActivity throws when the named component does not exist, and that exception is what
     * moves control to the next catch.
     */
    private static final void gotoMiuiPermission() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", "com.zaltatro.composesinger");
            FlutterBoost.instance().currentActivity().startActivity(intent);
        } catch (Exception e1) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", "com.zaltatro.composesinger");
                FlutterBoost.instance().currentActivity().startActivity(intent);
            } catch (Exception e2) {
                FlutterBoost.instance().currentActivity().startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * Opens the Meizu security screen for this package; if starting it throws, the stack trace is
     * printed and the standard app details page is opened instead.
     */
    private static final void gotoMeizuPermission() {
        try {
            Intent meizuIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            meizuIntent.addCategory("android.intent.category.DEFAULT");
            meizuIntent.putExtra("packageName", "com.zaltatro.composesinger");
            FlutterBoost.instance().currentActivity().startActivity(meizuIntent);
        } catch (Exception e) {
            e.printStackTrace();
            FlutterBoost.instance().currentActivity().startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * Opens the standard application details page for the app's own package read from the
     * application, with FLAG_ACTIVITY_NEW_TASK; if that throws, it falls back to the same page
     * built by getAppDetailSettingIntent.
     */
    private static final void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", ComposeSingerApp.Companion.getInstance().getPackageName(), (String) null));
            FlutterBoost.instance().currentActivity().startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
            FlutterBoost.instance().currentActivity().startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * Builds the standard application details intent for the package com.zaltatro.composesinger,
     * written out here rather than read from a context, with FLAG_ACTIVITY_NEW_TASK set.
     */
    private static final Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", "com.zaltatro.composesinger", (String) null));
        return localIntent;
    }

    /**
     * Picks a settings intent by API level: O and newer pass the package in the APP_PACKAGE extra;
     * Lollipop up to N use the "app_package" and "app_uid" extras; KitKat opens the app details
     * page through a package: URI.
     */
    public static final void requestNotify(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(Intrinsics.stringPlus("package:", context.getPackageName())));
        } else {
            // Reached for API 20 and for levels below KitKat. Only this branch adds
            // FLAG_ACTIVITY_NEW_TASK, so the other branches need an activity context, which the
            // OPEN_APP_SYSTEM_SETTINGS caller supplies.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction("android.intent.action.VIEW");
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Returns true only when the application context gets PERMISSION_DENIED (-1) for the
     * permission; it only checks and never requests anything.
     */
    public static final boolean lacksPermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        return ContextCompat.checkSelfPermission((Context) ComposeSingerApp.Companion.getInstance(), permission) == -1;
    }
}

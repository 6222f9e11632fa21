package dualsim.internal;

import android.content.Context;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;

/**
 * The host the SDK runs in: its context, whether this is its main process, and the settings the
 * vendor's cloud gives it.
 */
@SdkMark(code = 58)
public final class AppEnv {
    static final String KEY_APPLY_URL = "kc_apply_url";

    public static Context getContext() {
        return GourdEnv.getInstance().getHostContext();
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        return context.getPackageName().equals(ContextTag.getProcessName(context));
    }

    /** The card's apply page; "" until the cloud gives one. */
    public static String getApplyUrl() {
        return getSetting(KEY_APPLY_URL);
    }

    public static String getSetting(String key) {
        return ServiceLocator.get(ConfigProvider.class).getConfig().getString(key, "");
    }
}

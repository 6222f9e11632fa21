package dualsim.internal;

import android.content.Context;

import sdk.SdkMark;

/**
 * The SDK's two preference files: its own settings (state, times) and the configuration the
 * vendor's cloud sets (intervals, page addresses).
 */
@SdkMark(code = 58)
public final class ConfigProvider {
    private SettingsStore settings;
    private SettingsStore config;

    public synchronized SettingsStore getSettings() {
        if (settings == null) {
            settings = new SettingsStore(AppEnv.getContext().getSharedPreferences("kc_settings", Context.MODE_PRIVATE));
        }
        return settings;
    }

    public synchronized SettingsStore getConfig() {
        if (config == null) {
            config = new SettingsStore(AppEnv.getContext().getSharedPreferences("kc_config", Context.MODE_PRIVATE));
        }
        return config;
    }
}

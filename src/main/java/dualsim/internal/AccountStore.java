package dualsim.internal;

import android.content.Context;

import sdk.SdkMark;

/**
 * The phone number the user signed in with on the card's pages.
 */
@SdkMark(code = 58)
public final class AccountStore {
    private static final AccountStore instance = new AccountStore();
    private static SettingsStore prefs;

    public static AccountStore getInstance() {
        return instance;
    }

    public static synchronized SettingsStore getPrefs() {
        if (prefs == null) {
            prefs = new SettingsStore(AppEnv.getContext().getSharedPreferences("kc_account", Context.MODE_PRIVATE));
        }
        return prefs;
    }
}

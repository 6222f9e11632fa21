// Stands in for dualsim.internal.SignStore of the Tencent KingCard SDK: the vendor's signs per phone number (the
// maker's signing; not here). The stand-in only keeps what a card page hands over, in the SDK's preferences; it
// makes no sign.
package dualsim.internal;

import android.content.Context;

public final class SignStore {
    private SettingsStore prefs;

    public static final class Holder {
        public static final SignStore INSTANCE = new SignStore();
    }

    public synchronized SettingsStore getPrefs() {
        if (prefs == null) {
            prefs = new SettingsStore(AppEnv.getContext().getSharedPreferences("kc_sign", Context.MODE_PRIVATE));
        }
        return prefs;
    }

    public String getSign(String phone) {
        return getPrefs().getString(PrefKeys.Sign.SIGN_PREFIX + HashUtil.hash(phone), null);
    }

    public long getTimestamp(String phone) {
        return getPrefs().getLong(PrefKeys.Sign.SIGN_TIMESTAMP_PREFIX + HashUtil.hash(phone), 0L);
    }

    public void saveSign(String phone, String sign) {
        getPrefs().putString(PrefKeys.Sign.SIGN_PREFIX + HashUtil.hash(phone), sign);
    }

    public void saveTimestamp(String phone, long timestamp) {
        getPrefs().putLong(PrefKeys.Sign.SIGN_TIMESTAMP_PREFIX + HashUtil.hash(phone), timestamp);
    }

    public void saveUpdateTime(String phone, long time) {
        getPrefs().putLong(PrefKeys.Sign.SIGN_TIME_PREFIX + HashUtil.hash(phone), time);
    }
}

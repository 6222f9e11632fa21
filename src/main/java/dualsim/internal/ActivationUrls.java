package dualsim.internal;

import android.text.TextUtils;

import sdk.SdkMark;

/**
 * The card's activation page: the one the order check answered with, else the one the vendor's
 * cloud set ("" until it does).
 */
@SdkMark(code = 58)
public final class ActivationUrls {
    static final String KEY_URL = "kc_activation_url";
    static final String KEY_TEST_URL = "kc_activation_test_url";

    public static String getUrl(boolean test) {
        return AppEnv.getSetting(test ? KEY_TEST_URL : KEY_URL);
    }

    public static String getUrl(ActivationState state, boolean test) {
        if (state != null && state.unicomResult != null && !TextUtils.isEmpty(state.unicomResult.activationUrl)) {
            return state.unicomResult.activationUrl;
        }
        return getUrl(test);
    }
}

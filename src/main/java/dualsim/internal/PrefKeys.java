/*
 * Key names for the SDK's stored preferences, grouped by topic; the sign keys are prefixes that a
 * per-number suffix completes.
 */
package dualsim.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class PrefKeys {

    @SdkMark(code = 58)
    public static final class Account {
        /**
         * The number the user signed in with; when it is set, StateFactory checks by it instead of
         * by the IMSI.
         */
        public static final String PHONE = "kc_phone";
    }

    @SdkMark(code = 58)
    public static final class Sign {
        /** How long a fetched sign is reused, in seconds (config). */
        public static final String SIGN_CACHE_SECONDS = "kc_sign_cache_seconds";
        /** Sign per number: prefix + HashUtil.hash(number). */
        public static final String SIGN_PREFIX = "kc_sign_";
        /** When the sign of a number was stored. */
        public static final String SIGN_TIME_PREFIX = "kc_sign_time_";
        /** The sign's own timestamp. */
        public static final String SIGN_TIMESTAMP_PREFIX = "kc_sign_ts_";
    }
}

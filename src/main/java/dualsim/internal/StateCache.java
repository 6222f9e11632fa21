/*
 * Keeps the last order-check state in memory and as JSON in the SDK settings. The first read loads
 * it lazily, and save and clear update both copies. The caller judges freshness from the check
 * time with one of two windows.
 */
package dualsim.internal;

import com.google.gson.Gson;

import sdk.SdkMark;

/**
 * The last order-check state, kept in the SDK settings so it outlives the process.
 */
@SdkMark(code = 58)
public final class StateCache {
    private static final String KEY_STATE = "kc_state";
    /** How long a state of check type 1 (asked by IMSI) stays valid: one day. */
    private static final long PRIMARY_TTL = 24 * 60 * 60 * 1000L;
    /** How long every other state stays valid: one hour. */
    private static final long SECONDARY_TTL = 60 * 60 * 1000L;
    private static final StateCache instance = new StateCache();
    private static final Gson gson = new Gson();
    private static ActivationState cached;
    /**
     * loaded tells an unread store apart from a null state, so the settings are read at most once
     * per process.
     */
    private static boolean loaded;

    public static StateCache getInstance() {
        return instance;
    }

    private static SettingsStore settings() {
        return ServiceLocator.get(ConfigProvider.class).getSettings();
    }

    public static synchronized ActivationState getCached() {
        if (!loaded) {
            String json = settings().getString(KEY_STATE, null);
            // A missing key gives a null state.
            cached = json == null ? null : gson.fromJson(json, ActivationState.class);
            loaded = true;
        }
        return cached;
    }

    public static synchronized void save(ActivationState state) {
        cached = state;
        loaded = true;
        settings().putString(KEY_STATE, gson.toJson(state));
    }

    public static synchronized void clear() {
        cached = null;
        loaded = true;
        settings().remove(KEY_STATE);
    }

    public static boolean isWithinPrimaryTtl(long checkTime) {
        // abs lets a check time in the future pass too. For example, 30 minutes ago passes both
        // windows, while 2 hours ago passes only the day-long one.
        return Math.abs(System.currentTimeMillis() - checkTime) < PRIMARY_TTL;
    }

    public static boolean isWithinSecondaryTtl(long checkTime) {
        return Math.abs(System.currentTimeMillis() - checkTime) < SECONDARY_TTL;
    }
}

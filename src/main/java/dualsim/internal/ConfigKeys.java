package dualsim.internal;

import sdk.SdkMark;

/**
 * Preference keys of the dual-SIM adapter and the card state.
 */
@SdkMark(code = 58)
public final class ConfigKeys {

    @SdkMark(code = 58)
    public static final class NumericKeys {
        public static final String solutionKeyPrefix = "dual_solution_";
        /** Last report time per adapter: the reporter reads what setSolutionTime writes. */
        public static final String solutionTimeKeyPrefix = "dual_report_time_";
        public static final String REPORT_TIME_PREFIX = solutionTimeKeyPrefix;
        public static final String solutionVersionKey = "dual_solution_version";
        public static final String prefsNameSuffix = "_dualsim";
        /** Time of the last successful fetch: written as FETCH_TIME, read as lastFetchTimeKey. */
        public static final String lastFetchTimeKey = "dual_fetch_time";
        public static final String FETCH_TIME = lastFetchTimeKey;
        public static final String fetchIntervalKey = "dual_fetch_interval";
        public static final String cleanIntervalKey = "dual_clean_interval";
        public static final String reportIntervalKey = "dual_report_interval";
        // the three times a conch push (command 6050) sets
        public static final String CONCH_TIME_A = "conch_over_target_time";
        public static final String CONCH_TIME_B = "conch_has_report_slot_time";
        public static final String CONCH_TIME_C = "conch_need_report_time";
        public static final String CACHE_CLEAR_FLAG = "kc_cache_clear_flag";
        public static final String NET_CHANGE_MIN_INTERVAL = "kc_net_change_min_interval";
        public static final String NET_CHANGE_DEFAULT_INTERVAL = "kc_net_change_default_interval";
    }

    @SdkMark(code = 58)
    public static final class StateKeys {
        public static final String NET_CHANGE_CLEAR_ENABLED = "kc_net_change_clear";
        public static final String LAST_NET_CHANGE_CLEAR_TIME = "kc_last_net_change_clear_time";
        public static final String LAST_SIM_SLOT = "kc_last_sim_slot";
    }
}

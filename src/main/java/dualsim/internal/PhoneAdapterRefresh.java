/*
 * Re-fetches dual SIM adapter info through DualSimFetchHelper unless a stored fetch time exists
 * and the clean interval from SolutionPrefs has not yet passed.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PhoneAdapterRefresh {
    public static long lastFetchTime;

    static {
        SdkLoadIndicator_58.trigger();
    }

    // 按需重新拉取适配器信息
    public static boolean shouldRefetchAdapter(boolean force) {
        try {
            Logger.log("PhoneAdapterUtil", "reFetchAdapterIfNeed ");
            // A forced call fetches regardless of the stored fetch time.
            if (!force && SolutionPrefs.getInstance().getLastFetchTime() != 0
                    && System.currentTimeMillis() <= SolutionPrefs.getInstance()
                            .getLastFetchTime() + SolutionPrefs.getInstance().getCleanInterval()) {
                // Example: last fetch 1,000,000 ms and interval 3,600,000 ms give false until the
                // clock passes 4,600,000.
                return false;
            }

            DualSimFetchHelper.fetchAdapterInfo();
            Logger.log("PhoneAdapterUtil", "reFetchAdapterIfNeed exec...");
        } catch (Exception e) {
            // A failure in the prefs reads or in the fetch itself is reported as false, the same
            // as a skipped fetch.
            return false;
        }

        return true;
    }

}

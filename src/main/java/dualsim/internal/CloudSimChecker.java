package dualsim.internal;

import android.os.Build;

import sdk.SdkMark;

/**
 * Tells a cloud (virtual) SIM device, on which local telephony must not be read, and whether the
 * system-property reads are switched off.
 */
@SdkMark(code = 58)
public final class CloudSimChecker {
    /** Set to switch the reflective system-property reads off. */
    static volatile boolean disabled = false;

    public static boolean isCloudSim() {
        return "cloudsim".equalsIgnoreCase(OperatorUtils.getProperty("ro.vendor.sim.type"))
                || Build.MODEL != null && Build.MODEL.toLowerCase().contains("cloudsim");
    }

    public static boolean isDisabled() {
        return disabled;
    }
}

/*
 * Static helpers for device facts: hidden system properties read by reflection, the carrier behind
 * an IMSI by its leading digits, and the device id from the telephony service.
 */
package dualsim.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import sdk.SdkMark;

/**
 * System properties, the carrier an IMSI belongs to, and the device id.
 */
@SdkMark(code = 58)
public final class OperatorUtils {

    /** Reads a system property; "" when missing or unreadable. */
    public static String getProperty(String key) {
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection; any failure
            // there, including a missing class, yields "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The carrier by the IMSI's MCC+MNC: 1 China Unicom, 2 China Mobile, 3 China Telecom, 0 unknown.
     */
    public static int getOperator(String imsi) {
        if (TextUtils.isEmpty(imsi) || imsi.length() < 5) {
            return 0;
        }
        // The first five digits are the three-digit MCC and two-digit MNC; for example
        // "460011234567890" gives "46001" and so 1.
        String mccMnc = imsi.substring(0, 5);
        switch (mccMnc) {
            case "46001":
            case "46006":
            case "46009":
                return 1;
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Any failure, such as a SecurityException for a missing permission, returns null
            // instead of throwing.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }
}

/*
 * Reads the default SIM's subscriber id from TelephonyManager and returns null on any failure,
 * such as a missing permission or a null context.
 */
package dualsim.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ImsiReader {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static String getSubscriberId3(final Context ctx) {
        try {
            String subscriberId = null;
            subscriberId = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return subscriberId;
        }
        catch (Throwable th) {
            return null;
        }
    }    
}

/*
 * Gets the hidden ITelephony interface by calling TelephonyManager's non-public getITelephony
 * through reflection. It returns null when CloudSimChecker reports a cloud SIM, when the method
 * cannot be found, or when the call fails.
 */
package dualsim.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TelephonyHelper {
    static {
        SdkLoadIndicator_58.trigger();
    }
    
    public static ITelephony getTelephony(Context context) {
        Method method = null;
        ITelephony iTelephony = null;
        if (!CloudSimChecker.isCloudSim()) {
            try {
                // A null parameter type array asks for the no-argument overload.
                method  = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
                method.setAccessible(true);
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e2) {
            }

            try {
                // Only reflection exceptions are caught, so a null context ends in a
                // NullPointerException thrown to the caller.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (method != null) {
                    iTelephony = (ITelephony) method.invoke(telephonyManager, (Object[]) null);
                }
            } catch (IllegalArgumentException e3) {
            } catch (IllegalAccessException e4) {
            } catch (InvocationTargetException e5) {
            }
        }
        return iTelephony;
    }
}

/*
 * Fetches system service binders by name through reflection on the hidden ServiceManager; any
 * reflection failure is thrown to the caller.
 */
package dualsim.internal;

import android.os.IBinder;

import sdk.SdkMark;

/** System service binders by name, from the hidden ServiceManager. */
@SdkMark(code = 58)
public final class ServiceHandles {

    public static IBinder getService(String name) throws Exception {
        return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, name);
    }
}

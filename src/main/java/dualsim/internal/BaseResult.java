/*
 * Holds a result code with the permission names and numeric codes it requires; subclasses set all
 * three once through the constructor, and both arrays are kept as passed.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class BaseResult implements SimCallbacks {
    public final int code;
    public final String[] requiredPermissions;
    public final int[] requiredCodes;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public BaseResult(int code, String[] perms, int[] codes) {
        this.code = code;
        this.requiredPermissions = perms;
        this.requiredCodes = codes;
    }
}

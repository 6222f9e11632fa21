/*
 * Maps an integer permission key to a fixed name string, returning null for any key other than 21,
 * 24, 7, 14 and 11. Keys 11, 14 and 21 are the ones AppOpsPermissionChecker routes to App Ops
 * checks.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PermissionNames{
    static {
        SdkLoadIndicator_58.trigger();
    }

    //获取权限key
    public static String permissionName(int perKey){
        String permName = null;
        switch(perKey){
            case 21:
                permName = "perm_read_contacts";
                break;
            case 24:
                permName = "perm_location";
                break;
            case 7:
                permName = "perm_get_install_package";
                break;
            case 14:
                permName = "perm_read_sms";
                break;
            case 11:
                permName = "perm_read_call_log";
                break;
        }

        return permName;
    }
}

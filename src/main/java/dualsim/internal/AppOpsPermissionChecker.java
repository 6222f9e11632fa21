/*
 * Decides whether the app holds a permission, returning 0 when granted and -1 when not, the same
 * values checkCallingOrSelfPermission gives. The constructor, on API 19 through 27 only, caches
 * AppOpsManager, its hidden checkOp(int, int, String) method and the MODE_ALLOWED and MODE_DEFAULT
 * values, all looked up by reflection. checkPermission uses the platform check on API 28+ or when
 * the app targets 23+. For older targets it sends keys 11, 14 and 21 through checkOpPermission.
 * Below API 23, or with a null context, it reports 0.
 */
package dualsim.internal;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class AppOpsPermissionChecker {
    protected Context context;

    protected AppOpsManager appOpsManager;

    /**
     * Filled from the platform constants by reflection; stays 0 if a lookup throws first, so both
     * modes can then compare equal.
     */
    protected int allowedMode;
    protected int defaultMode;
    protected Method checkOpMethod;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public AppOpsPermissionChecker(Context context) {
        this.context = context;
        // Reflection is set up only from KITKAT up to but excluding P, so on other versions
        // checkOpPermission always returns -1.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            this.appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                this.checkOpMethod = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Field modeAllowedField =AppOpsManager.class.getField("MODE_ALLOWED");
                Field modeDefaultField = AppOpsManager.class.getField("MODE_DEFAULT");
                modeAllowedField.setAccessible(true);
                modeDefaultField.setAccessible(true);
                // The fields are static, so the object passed to getInt is ignored.
                this.allowedMode =modeAllowedField.getInt(AppOpsManager.class);
                this.defaultMode =modeDefaultField.getInt(AppOpsManager.class);
            } catch(Throwable th){
            }
        }
    }

    /**
     * Gives 0 when App Ops allows the op, -1 for any other non-default mode, and -1 when setup
     * failed or any reflective step throws.
     */
    private int checkOpPermission(String opName, String permission){
        if(this.context != null && this.appOpsManager != null && this.checkOpMethod != null){
            try{
                //获取操作字段
                Field field = AppOpsManager.class.getField(opName);
                if(field != null){
                    field.setAccessible(true);
                    // The op's numeric code is read from the AppOpsManager constant named by
                    // opName, for example OP_READ_SMS.
                    int opCode = field.getInt(AppOpsManager.class);
                    //检测权限
                    int ret = (Integer) this.checkOpMethod.invoke(this.appOpsManager, new Object[]{Integer.valueOf(opCode),Integer.valueOf(android.os.Process.myUid()),this.context.getPackageName()});
                    // Default mode means App Ops holds no override for this uid, so the ordinary
                    // permission grant decides.
                    if(ret == this.defaultMode){
                        return this.context.checkCallingOrSelfPermission(permission);
                    } else if(ret == this.allowedMode){
                        return 0;
                    } else{
                        return -1;
                    }
                }
                return 0;
            } catch(Throwable th2){
            }
        }
        return -1;
    }

    /**
     * Example: on API 26 with targetSdkVersion 22 and perKey 14, the result comes from App Ops for
     * OP_READ_SMS.
     */
    public final int checkPermission(int perKey, String permission){
        int permType;
        //6.0以上采用系统方法，targetSdkVersion低于23时通过AppOps兼容检测
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.context != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return this.context.checkCallingOrSelfPermission(permission);
            } else if(this.context.getApplicationInfo().targetSdkVersion >= 23){
                return this.context.checkCallingOrSelfPermission(permission);
            } else {
                // Keys 11, 14 and 21 are call log, SMS and contacts, matching PermissionNames; any
                // other key goes straight to the context check.
                if(perKey == 11){
                    permType = checkOpPermission("OP_READ_CALL_LOG", permission);
                } else if(perKey == 14){
                    permType = checkOpPermission("OP_READ_SMS", permission);
                } else if(perKey == 21){
                    permType = checkOpPermission("OP_READ_CONTACTS", permission);
                } else {
                    permType = this.context.checkCallingOrSelfPermission(permission);
                }

                return permType;
            }
        }
        // Before API 23 permissions are granted at install, so the method reports granted without
        // checking.
        return 0;
    }
}

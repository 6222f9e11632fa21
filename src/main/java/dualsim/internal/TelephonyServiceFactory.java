/*
 * Obtains an ITelephony by one of five reflective strategies chosen by the bundle's model_case_id,
 * 3301 to 3305, and each strategy reads its own keys from that bundle. Every strategy returns a
 * CallResult whose status is 0 once its call finishes without throwing, even if the interface is
 * null, and -1 on a cloud SIM or any Throwable. The factory itself returns -3 for a cloud SIM or
 * an unknown id. Each strategy passes BaseResult its id, the bundle keys it reads and a matching
 * code array.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TelephonyServiceFactory extends ResultHolder<SimCallbacks.TelephonyCallback> implements SimCallbacks.TelephonyCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override // dualsim.internal.SimCallbacks.TelephonyCallback
    public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
        SimCallbacks.TelephonyCallback telephonyCallback;
        if (CloudSimChecker.isCloudSim()) {
            return new CallResult<>(-3, null);
        }
        // A missing model_case_id reads as 0 and falls to the default case; a null bundle throws
        // here.
        switch (bundle.getInt("model_case_id")) {
            case 3301:
                telephonyCallback = new DeclaredMethodFetcher();
                break;
            case 3302:
                telephonyCallback = new StaticMethodFetcher();
                break;
            case 3303:
                telephonyCallback = new ParamInvokeFetcher();
                break;
            case 3304:
                telephonyCallback = new ServiceInterfaceFetcher();
                break;
            case 3305:
                telephonyCallback = new DirectTelephonyFetcher();
                break;
            default:
                telephonyCallback = null;
                break;
        }
        return telephonyCallback == null ? new CallResult<>(-3, null) : telephonyCallback.execute(context, simId, bundle);
    }

    /**
     * Looks up the system service named by service_name and calls method_name on it with no
     * arguments. is_declared defaults to true, which reaches private methods of the service's own
     * class; false uses a public lookup.
     */
    @SdkMark(code = 58)
    public final class DeclaredMethodFetcher extends BaseResult implements SimCallbacks.TelephonyCallback {
        public DeclaredMethodFetcher() {
            super(3301, new String[]{"service_name", "method_name", "is_declared"}, new int[]{2102277, 2102277, 2102275});
        }

        @Override // dualsim.internal.SimCallbacks.TelephonyCallback
        public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
            ITelephony telephonyByDeclaredMethod;
            int status = -1;
            if (CloudSimChecker.isCloudSim()) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            String serviceName = bundle.getString("service_name");
            String methodName = bundle.getString("method_name");
            boolean isDeclared = bundle.getBoolean("is_declared", true);
            try {
                Object systemService = context.getSystemService(serviceName);
                telephonyByDeclaredMethod = (ITelephony) (isDeclared ? ReflectUtil.invokeDeclaredMethodByArgs(systemService, methodName, null)
                        : ReflectUtil.invokeMethod(systemService, methodName, null, null));
                // Reached only when the call and the cast succeed, so a null from the method is
                // still status 0.
                status = 0;
            } catch (Throwable unused) {
                telephonyByDeclaredMethod = null;
            }
            return new CallResult<>(status, telephonyByDeclaredMethod);
        }
    }

    /**
     * Builds an instance of the class named by service_name through ReflectCall, passing the
     * context as the single constructor argument, then asks ReflectCall to call method_name on it
     * with no arguments; any Throwable gives status -1.
     */
    @SdkMark(code = 58)
    public final class StaticMethodFetcher extends BaseResult implements SimCallbacks.TelephonyCallback {
        public StaticMethodFetcher() {
            super(3302, new String[]{"service_name", "method_name"}, new int[]{2102277, 2102277});
        }

        @Override // dualsim.internal.SimCallbacks.TelephonyCallback
        public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
            ITelephony telephonyByArgs;
            int status = -1;
            if (CloudSimChecker.isCloudSim()) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            String serviceName = bundle.getString("service_name");
            String methodName = bundle.getString("method_name");
            try {
                telephonyByArgs = (ITelephony) ReflectCall.invokeMethodByArgs(ReflectCall.newInstanceByArgs(serviceName, new Object[]{context}), methodName, null);
                status = 0;
            } catch (Throwable unused) {
                telephonyByArgs = null;
            }
            return new CallResult<>(status, telephonyByArgs);
        }
    }

    /**
     * Like StaticMethodFetcher but with arguments described by three parallel bundle arrays:
     * types, values and a from flag per argument.
     */
    @SdkMark(code = 58)
    public final class ParamInvokeFetcher extends BaseResult implements SimCallbacks.TelephonyCallback {
        public ParamInvokeFetcher() {
            super(3303, new String[]{"service_name", "method_name", "invoke_param_types", "invoke_param_values", "invoke_param_froms"}, new int[]{2102277, 2102277, 2102278, 2102278, 2102276});
        }

        @Override // dualsim.internal.SimCallbacks.TelephonyCallback
        public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
            ITelephony telephonyByArgs;
            int status = -1;
            if (CloudSimChecker.isCloudSim()) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            String serviceName = bundle.getString("service_name");
            String methodName = bundle.getString("method_name");
            String[] paramTypes = bundle.getStringArray("invoke_param_types");
            String[] paramValues = bundle.getStringArray("invoke_param_values");
            boolean[] paramFroms = bundle.getBooleanArray("invoke_param_froms");
            Object[] sources = {context, Integer.valueOf(simId)};
            // Mismatched type and value arrays fail at once with -1.
            if (paramTypes.length != paramValues.length) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            Object[] args = new Object[paramTypes.length];
            // Example: types {"INT","STRING"}, values {"1","x"} and froms {true,false} give
            // {simId, "x"}, because a from value is an index into sources. A type other than
            // STRING, INT or BOOLEAN leaves that argument null. Parsing runs outside the try, so a
            // malformed number or an index outside sources throws out of execute.
            for (int index = 0; index < args.length; index++) {
                if (paramFroms[index]) {
                    args[index] = sources[Integer.parseInt(paramValues[index])];
                } else if (paramTypes[index].equals("STRING")) {
                    args[index] = paramValues[index];
                } else if (paramTypes[index].equals("INT")) {
                    args[index] = Integer.valueOf(Integer.parseInt(paramValues[index]));
                } else if (paramTypes[index].equals("BOOLEAN")) {
                    args[index] = Boolean.valueOf(Boolean.parseBoolean(paramValues[index]));
                }
            }
            try {
                telephonyByArgs = (ITelephony) ReflectCall.invokeMethodByArgs(ReflectCall.newInstanceByArgs(serviceName, new Object[]{context}), methodName, args);
                status = 0;
            } catch (Throwable unused) {
                telephonyByArgs = null;
            }
            return new CallResult<>(status, telephonyByArgs);
        }
    }

    /**
     * Wraps the binder that ServiceHandles returns for service_name with the AIDL
     * Stub.asInterface; a null binder gives a null interface with status 0.
     */
    @SdkMark(code = 58)
    public final class ServiceInterfaceFetcher extends BaseResult implements SimCallbacks.TelephonyCallback {
        public ServiceInterfaceFetcher() {
            super(3304, new String[]{"service_name"}, new int[]{2102277});
        }

        @Override // dualsim.internal.SimCallbacks.TelephonyCallback
        public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
            ITelephony telephonyByService;
            int status = -1;
            if (CloudSimChecker.isCloudSim()) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            String serviceName = bundle.getString("service_name");
            try {
                telephonyByService = ITelephony.Stub.asInterface(ServiceHandles.getService(serviceName));
                status = 0;
            } catch (Throwable unused) {
                telephonyByService = null;
            }
            return new CallResult<>(status, telephonyByService);
        }
    }

    /**
     * Has no bundle keys and delegates to TelephonyHelper, which catches its own reflection errors
     * and returns null, so a failed lookup still usually reports status 0.
     */
    @SdkMark(code = 58)
    public final class DirectTelephonyFetcher extends BaseResult implements SimCallbacks.TelephonyCallback {
        public DirectTelephonyFetcher() {
            super(3305, null, null);
        }

        @Override // dualsim.internal.SimCallbacks.TelephonyCallback
        public final CallResult<ITelephony> execute(Context context, int simId, Bundle bundle) {
            ITelephony telephonyByService;
            int status = -1;
            if (CloudSimChecker.isCloudSim()) {
                return new CallResult<>(-1, (ITelephony) null);
            }
            try {
                telephonyByService = TelephonyHelper.getTelephony(context);
                status = 0;
            } catch (Throwable unused) {
                telephonyByService = null;
            }
            return new CallResult<>(status, telephonyByService);
        }
    }
}

/*
 * Reads a subscriber identifier and the mobile data state for SIM slots 0 and 1, choosing a reader
 * class by API level. getImsiIdentifyResult gets a reader from createImsiIdentify, queries both
 * slots and packs the four strings into an ImsiIdentifyResult. Each reader turns a slot into a
 * subscription id through SubscriptionManager.getSubId and caches it per slot. It then passes that
 * id to TelephonyManager methods looked up by name. Data state is reported only for the slot whose
 * id equals the default data subscription. On API 29 and up the subscriber string is built from
 * the SIM operator, the subscription id and a device UUID instead of being read from the system.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.datacollect.log.DataCollectLogger;
import com.zaltatro.datacollect.util.DeviceUuidUtil;

import java.lang.reflect.Method;

public class ImsiIdentifyUtils {

    /**
     * Flat holder for both slots; any field is null when that slot's subscription id cannot be
     * resolved, when a lookup fails, or, for a data status, when the slot is not the default data
     * subscription.
     */
    public static class ImsiIdentifyResult {
        public String imsi_0;
        public String dataStatus_0;
        public String imsi_1;
        public String dataStatus_1;

        public String toString() {
            return "imsi_0:" + imsi_0 + "\n" + "dataStatus_0:" + dataStatus_0 + "\n" +
                    "imsi_1:" + imsi_1 + "\n" + "dataStatus_1:" + dataStatus_1;
        }
    }

    /**
     * Always uses the API 29 reader on the application context and returns null below API 29;
     * exceptions thrown by the reader, such as a failed cast, are not caught here.
     */
    public static ImsiIdentifyResult getSingleSimReplaceIMSI() {
        if (Build.VERSION.SDK_INT >= 29) {
            AbsImsiIdentify identify = new ImsiIdentify_29(ComposeSingerApp.Companion.getContext());
            ImsiIdentifyUtils.ImsiIdentifyResult imsiIdentifyResult = new ImsiIdentifyResult();

            imsiIdentifyResult.imsi_0 = identify.getSubscriberIdFromSlotId(0);
            imsiIdentifyResult.dataStatus_0 = identify.getDataStateFromSlotId(0);

            imsiIdentifyResult.imsi_1 = identify.getSubscriberIdFromSlotId(1);
            imsiIdentifyResult.dataStatus_1 = identify.getDataStateFromSlotId(1);
            return imsiIdentifyResult;
        }

        return null;
    }

    /**
     * Returns null below API 21, where createImsiIdentify has no reader, or when any of the four
     * reads throws; otherwise each field may still be null on its own.
     */
    public static ImsiIdentifyResult getImsiIdentifyResult(Context context) {
        if (DataCollectLogger.isEnabled()) {
            DataCollectLogger.log("imsi-log", "getImsiIdentifyResult");
        }
        AbsImsiIdentify identify = createImsiIdentify(context);

        if (identify == null) {
            return null;
        }

        try {
            ImsiIdentifyResult imsiIdentifyResult = new ImsiIdentifyResult();

            imsiIdentifyResult.imsi_0 = identify.getSubscriberIdFromSlotId(0);
            imsiIdentifyResult.dataStatus_0 = identify.getDataStateFromSlotId(0);

            imsiIdentifyResult.imsi_1 = identify.getSubscriberIdFromSlotId(1);
            imsiIdentifyResult.dataStatus_1 = identify.getDataStateFromSlotId(1);
            return imsiIdentifyResult;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Checks run from the highest level down so each version gets the most specific reader: 29 and
     * up gives ImsiIdentify_29, 24–28 gives ImsiIdentify_25, 22–23 gives ImsiIdentify_22, exactly
     * 21 gives ImsiIdentify_21, lower gives null; e.g. API 26 fails the first test and stops at
     * the second.
     */
    private static AbsImsiIdentify createImsiIdentify(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return new ImsiIdentify_29(context);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return new ImsiIdentify_25(context);
        }
        if (Build.VERSION.SDK_INT > 21) {
            return new ImsiIdentify_22(context);
        }
        if (Build.VERSION.SDK_INT == 21) {
            return new ImsiIdentify_21(context);
        }
        return null;
    }

    /**
     * Holds the TelephonyManager fetched once at construction, typed as Object so it can be passed
     * straight to reflective calls.
     */
    private static abstract class AbsImsiIdentify {

        protected final Class TelephonyManagerClazz = TelephonyManager.class;
        protected Object telephonyManager;

        public AbsImsiIdentify(Context context) {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        protected abstract String getSubscriberIdFromSlotId(int slotId);

        protected abstract String getDataStateFromSlotId(int slotId);

    }

    /**
     * API 21 reader and base of the others; subscription ids are long values, taken from the first
     * element of the array that getSubId returns.
     */
    private static class ImsiIdentify_21 extends AbsImsiIdentify {
        protected Object mSubid_0, mSubid_1;

        ImsiIdentify_21(Context context) {
            super(context);
        }

        /**
         * A null id is not cached, so a failed lookup is retried on the next call.
         */
        protected Object getSubid_0() {
            if (mSubid_0 == null) {
                mSubid_0 = getSubId(0);
            }
            return mSubid_0;
        }

        protected Object getSubid_1() {
            if (mSubid_1 == null) {
                mSubid_1 = getSubId(1);
            }
            return mSubid_1;
        }

        @Override
        protected String getSubscriberIdFromSlotId(int slotId) {
            // Any slot other than 0 is treated as slot 1.
            return getSubscriberId((slotId == 0) ? getSubid_0() : getSubid_1());
        }

        @Override
        protected String getDataStateFromSlotId(int slotId) {
            return getDataState((slotId == 0) ? getSubid_0() : getSubid_1());
        }

        private String getSubscriberId(Object subId) {
            // If subId is null, invokeMethod falls back to a no-argument invoke of the
            // one-parameter method, which fails and yields null, the same as any other reflection
            // failure.
            Object obj = invokeMethod(TelephonyManagerClazz, telephonyManager, "getSubscriberId", getSubIdClass(), subId);
            if (obj != null) {
                return (String) obj;
            }
            return null;
        }

        protected String getDataState(Object subId) {
            // getDataState takes no subscription argument, so its answer is only attributed to the
            // slot that is the default data subscription; every other slot gets null.
            return isDefaultDataSubId(subId) ? getDataState() : null;
        }

        private String getDataState() {
            Object obj = invokeMethod(TelephonyManagerClazz, telephonyManager, "getDataState", null, null);
            if (obj != null) {
                // The int state comes back boxed, so this is its decimal text.
                return obj.toString();
            }
            return null;
        }

        /**
         * Calls the static getSubId(int) reflectively, made accessible in case it is not public,
         * and returns the raw array or null on any failure.
         */
        protected Object getSubIdFromSlotId(int slotId) {
            Object subId = null;
            try {
                Class cSubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                Method subIdMethod = cSubscriptionManager.getDeclaredMethod("getSubId", int.class);
                subIdMethod.setAccessible(true);
                subId = subIdMethod.invoke(null, slotId);
            } catch (Exception e) {
            }
            return subId;
        }

        protected Object getDefaultDataSubId() {
            Object defaultSubId = null;
            try {
                Class clsSubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                // The method name comes from getDefaultDataSubIdMethonName, which subclasses
                // override; it is invoked as a static method with no arguments.
                Method getDefaultIdMethod = clsSubscriptionManager.getDeclaredMethod(getDefaultDataSubIdMethonName());
                getDefaultIdMethod.setAccessible(true);
                defaultSubId = getDefaultIdMethod.invoke(null);
            } catch (Exception e) {
            }

            return defaultSubId;
        }

        /**
         * Must match the element type unboxed in getSubId, or the getSubscriberId and
         * getSimOperator lookups fail and return null.
         */
        protected Class getSubIdClass() {
            return long.class;
        }

        protected Object getSubId(int slotId) {
            Object subId = getSubIdFromSlotId(slotId);
            if (subId != null) {
                // Only the first id for the slot is kept; an empty array throws here, which
                // getImsiIdentifyResult catches.
                subId = ((long[]) subId)[0];
            }
            return subId;
        }

        protected boolean isDefaultDataSubId(Object subId) {
            Object defaultSubId = getDefaultDataSubId();
            {
                if (defaultSubId == null || subId == null) {
                    return false;
                }
                // Boxed equals also compares types, so a Long id never equals an Integer default
                // id.
                return subId.equals(defaultSubId);
            }

        }

        protected String getDefaultDataSubIdMethonName() {
            return "getDefaultDataSubId";
        }
    }

    /**
     * API 29 reader: int subscription ids, the default data id from getDefaultDataSubscriptionId,
     * and a synthesized subscriber string instead of one read from the system.
     */
    public static class ImsiIdentify_29 extends ImsiIdentify_21 {
        public ImsiIdentify_29(Context context) {
            super(context);
        }

        @Override
        protected String getSubscriberIdFromSlotId(int slotId) {
            // Overridden so the call binds to this class's private getSubscriberId; the inherited
            // method would call the superclass's private version, because private methods are not
            // dispatched virtually.
            return getSubscriberId((slotId == 0) ? getSubid_0() : getSubid_1());
        }

        @Override
        protected Object getSubId(int slotId) {
            Object subId = getSubIdFromSlotId(slotId);
            if (subId != null) {
                subId = ((int[]) subId)[0];
            }
            return subId;
        }

        @Override
        protected Class getSubIdClass() {
            return int.class;
        }

        private String getSubscriberId(Object subId) {
            // A null operator, e.g. when the subscription id could not be resolved, leads to a
            // null subscriber string.
            Object operator = invokeMethod(TelephonyManagerClazz, telephonyManager, "getSimOperator", getSubIdClass(), subId);
            if (DataCollectLogger.isEnabled()) {
                DataCollectLogger.log("imsi-log", "operator:" + operator);
            }
            if (operator != null) {
                return getReplaceIMEI(operator, subId);
            }

            return null;
        }

        private String getReplaceIMEI(Object operator, Object subId) {
            String uuid = DeviceUuidUtil.getUuid();
            if (DataCollectLogger.isEnabled()) {
                DataCollectLogger.log("imsi-log", "operator:" + operator + " subID:" + subId + " uuid:" + uuid);
            }

            // Joined with no separator: operator "12345", subId 1 and uuid "abc" give "123451abc".
            String replaceIMSI = operator + "" + subId + uuid;

            return replaceIMSI;
        }

        @Override
        protected Object getSubid_0() {
            if (mSubid_0 == null) {
                mSubid_0 = getSubId(0);
            }
            return mSubid_0;
        }

        @Override
        protected Object getSubid_1() {
            if (mSubid_1 == null) {
                mSubid_1 = getSubId(1);
            }
            return mSubid_1;
        }

        @Override
        protected boolean isDefaultDataSubId(Object subId) {
            Object defaultSubId = getDefaultDataSubId();
            if (DataCollectLogger.isEnabled()) {
                DataCollectLogger.log("imsi-log", "defaultSubId:" + defaultSubId);
            }
            if (defaultSubId == null || subId == null) {
                return false;
            }
            // Both values must be Integer here; any other type makes the cast throw, and
            // getImsiIdentifyResult then returns null.
            return ((Integer) defaultSubId).intValue() == ((Integer) subId).intValue();
        }

        @Override
        protected String getDataState(Object subId) {
            if (isDefaultDataSubId(subId)) {
                Object getSubId = invokeMethod(TelephonyManagerClazz, telephonyManager, "getDataState", null, null);
                if (DataCollectLogger.isEnabled()) {
                    DataCollectLogger.log("imsi-log", "get dataSub getSubId:" + getSubId);
                }
                if (getSubId != null) {
                    return getSubId.toString();
                }
            }
            return null;
        }

        @Override
        protected String getDataStateFromSlotId(int slotId) {
            return getDataState((slotId == 0) ? getSubid_0() : getSubid_1());
        }

        @Override
        protected String getDefaultDataSubIdMethonName() {
            return "getDefaultDataSubscriptionId";
        }
    }

    /**
     * API 22–23 reader: the same as ImsiIdentify_21 except ids are int, so lookups use int
     * parameters and default-id matching unboxes Integer.
     */
    private static class ImsiIdentify_22 extends ImsiIdentify_21 {
        ImsiIdentify_22(Context context) {
            super(context);
        }

        @Override
        protected Class getSubIdClass() {
            return int.class;
        }

        @Override
        protected Object getSubId(int slotId) {
            Object subId = getSubIdFromSlotId(slotId);
            if (subId != null) {
                subId = ((int[]) subId)[0];
            }
            return subId;
        }

        @Override
        protected boolean isDefaultDataSubId(Object subId) {
            Object defaultSubId = getDefaultDataSubId();
            if (defaultSubId == null || subId == null) {
                return false;
            }
            return ((Integer) defaultSubId).intValue() == ((Integer) subId).intValue();
        }
    }

    /**
     * API 24–28 reader: ImsiIdentify_22 behaviour, but the default data id is read from
     * getDefaultDataSubscriptionId.
     */
    private static class ImsiIdentify_25 extends ImsiIdentify_22 {
        ImsiIdentify_25(Context context) {
            super(context);
        }

        @Override
        protected String getDefaultDataSubIdMethonName() {
            return "getDefaultDataSubscriptionId";
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on clazz itself, not inherited ones. The
     * method is invoked with value as its single argument when value is non-null, otherwise with
     * no arguments. Any failure is printed and gives null, so callers cannot tell a failed call
     * from one that returned null.
     */
    private static Object invokeMethod(final Class clazz, Object object, String methodName, Class parameterType, Object value) {
        Object result = null;
        try {
            Method method;
            if (parameterType != null) {
                method = clazz.getDeclaredMethod(methodName, parameterType);
            } else {
                method = clazz.getDeclaredMethod(methodName);
            }
            method.setAccessible(true);
            if (value != null) {
                result = method.invoke(object, value);
            } else {
                result = method.invoke(object);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }
}

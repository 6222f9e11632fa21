/*
 * Answers dual-SIM questions: SIM presence, dual or single SIM, active SIM, usable slots, IMSI,
 * telephony interface and permission-gated values. Each one first asks CloudBundleProvider for a
 * bundle under a fixed adapter id. When a bundle exists, a QueryFactory call evaluates it, a
 * result code of 0 is reported through ActionReporter, DualSimReporter receives the outcome, and
 * the query value is returned; without a bundle a local fallback answers. Each lookup records
 * action 399378 with its name before fetching the bundle and 399379 once one is found. Most query
 * methods swallow any Throwable and return a default.
 */
package dualsim.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IActionReportService;

@SdkMark(code = 58)
public class DualSimManager {
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile DualSimManager instance = null;
    ActionReporter actionReporter = null;
    private ImsiReader imsiReader = null;
    private IActionReportService actionReportService = null;
    /**
     * Cache of the permissions that the host package requests, filled lazily by hasPermission.
     */
    private List<String> permissions = new ArrayList<>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * A failure while fetching the reporter or the report service is ignored, and the field stays
     * null.
     */
    private DualSimManager() {
        try {
            this.actionReporter = ActionReporter.getInstance();
            this.actionReportService = GourdEnv.getInstance().getService(IActionReportService.class);
            Logger.verbose("DualSimInternalManager", "create DualSimManager::constructor");
        } catch (Throwable e) {
        }
    }

    /**
     * True only for the five codes mapped below, and only when the host manifest requests the
     * matching permission; it checks requested permissions, not granted ones. If the package
     * lookup fails, the cache stays empty and the next call tries again.
     */
    private boolean hasPermission(Context context, int code) {
        String permission = null;
        if (this.permissions.size() == 0) {
            try {
                this.permissions.addAll(Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        switch (code) {
            case 7:
                permission = Manifest.permission.GET_PACKAGE_SIZE;
                break;
            case 11:
                permission = Manifest.permission.READ_CALL_LOG;
                break;
            case 14:
                permission = Manifest.permission.READ_SMS;
                break;
            case 21:
                permission = Manifest.permission.READ_CONTACTS;
                break;
            case 24:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
        }
        // An unknown code has no permission and is treated as not allowed.
        if (permission == null) {
            return false;
        }
        return this.permissions.contains(permission);
    }

    /**
     * Any Throwable from the provider becomes null, which callers treat like a missing bundle and
     * answer locally.
     */
    static Bundle getCloudBundle(int adapterId) {
        try {
            return CloudBundleProvider.getInstance().getBundle(adapterId, false);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Slot 0 picks s1, slot 1 picks s2, and any other slot, negative ones included, picks s3;
     * getImsi with slot 5, for example, asks for adapter 1008.
     */
    private static Bundle getCloudBundleForSlot(int slot, int s1, int s2, int s3) {
        try {
            if (slot == 0) {
                return CloudBundleProvider.getInstance().getBundle(s1, false);
            } else if (slot == 1) {
                return CloudBundleProvider.getInstance().getBundle(s2, false);
            } else {
                return CloudBundleProvider.getInstance().getBundle(s3, false);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Slots 0, 1 and others use cloud adapters 1003, 1004 and 1005. With a bundle the interface
     * comes from queryTelephony, unless CloudSimChecker.isCloudSim() is true, in which case null
     * is returned. Without a bundle TelephonyHelper supplies one and ignores the slot.
     */
    public static ITelephony getTelephony(Context context, int slot) {
        ITelephony iTelephony = null;
        try {
            boolean success;
            recordAction(399378, "get_telephony");
            Bundle cloudBundle = getCloudBundleForSlot(slot, 1003, 1004, 1005);
            if (cloudBundle != null) {
                recordAction(399379, "get_telephony");
                Logger.info("DualsimCloudAdapter", "use cloudsim");
                if (!CloudSimChecker.isCloudSim()) {
                    CallResult callResult = QueryFactory.queryTelephony(context, slot, cloudBundle);
                    if (callResult.code == 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    if (success) {
                        ActionReporter.report("get_telephony");
                    }
                    DualSimReporter.reportFromBundle(cloudBundle, callResult.code, new Object[]{context, Integer.valueOf(slot)});
                    iTelephony = (ITelephony) callResult.value;
                }
            } else {
                iTelephony = TelephonyHelper.getTelephony(context);
            }
        } catch (Throwable e) {
        }
        return iTelephony;
    }

    /**
     * The unlocked read skips the lock after the first call, and the second check inside the lock
     * stops two threads from both constructing an instance.
     */
    public static DualSimManager getInstance() {
        if (instance == null) {
            synchronized (DualSimManager.class) {
                if (instance == null) {
                    instance = new DualSimManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records go to the shared ReportBatcher, which DualSimAdapterCenter switches on only while
     * its constructor probes.
     */
    static void recordAction(int actionId, String value) {
        ReportBatcher.getInstance().add(actionId, value);
    }

    public static boolean setFeatureEnabled(boolean enabled) {
        return PhoneAdapterRefresh.shouldRefetchAdapter(enabled);
    }

    public static boolean isFeatureAvailable() {
        return DualSimFetchHelper.adapterInfoReady;
    }

    public static boolean isFeatureReady() {
        return DualSimFetchHelper.isDualSim();
    }

    /**
     * Returns false if PhoneAdapterRefresh.lastFetchTime is under 10000 ms ago or if a SIM is
     * detected. Otherwise it runs only when more than the report interval (86400000 ms by default)
     * has passed since the stored fetch time; it then stamps lastFetchTime and returns
     * DualSimFetchHelper.isDualSim(). For example, with no SIM found and a stored time of 0, both
     * checks pass.
     */
    public static boolean fetchSolutionSafely() {
        Logger.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely called");
        if (System.currentTimeMillis() - PhoneAdapterRefresh.lastFetchTime < 10000) {
            Logger.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely ignore");
            return false;
        }
        if (!DualSimManager.getInstance().hasSimCard()) {
            long currentTimeMillis = System.currentTimeMillis();
            SolutionPrefs.getInstance();
            if (currentTimeMillis - SolutionPrefs.getLastFetchTime() > SolutionPrefs.getReportInterval()) {
                Logger.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely executed");
                PhoneAdapterRefresh.lastFetchTime = System.currentTimeMillis();
                return DualSimFetchHelper.isDualSim();
            }
        }
        return false;
    }

    private ImsiReader getLocalProvider() {
        if (this.imsiReader == null) {
            this.imsiReader = new ImsiReader();
        }
        return this.imsiReader;
    }

    /**
     * Slots 0, 1 and others map to cloud adapters 1006, 1007 and 1008. The local fallback reads
     * getSubscriberId3 for the context and ignores the slot; any Throwable gives null.
     */
    public final String getImsi(int slot, Context context) {
        try {
            recordAction(399378, "get_imsi");
            Bundle cloudBundle = DualSimManager.getCloudBundleForSlot(slot, 1006, 1007, 1008);
            if (cloudBundle != null) {
                recordAction(399379, "get_imsi");
                Logger.info("DualsimCloudAdapter", "use cloudsim");
                CallResult queryText = QueryFactory.queryText(slot, context, cloudBundle);
                if (queryText.code == 0) {
                    ActionReporter.report("get_imsi");
                }
                // Only whether a context was supplied is reported, not the context itself.
                DualSimReporter.reportFromBundle(cloudBundle, queryText.code, new Object[]{Integer.valueOf(slot), Boolean.valueOf(context != null)});
                return (String) queryText.value;
            }
            getLocalProvider();
            return ImsiReader.getSubscriberId3(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Cloud adapter 1033 supplies the list when a bundle exists. The local path can only name slot
     * 0: it returns [0] when ImsiReader yields a subscriber id and an empty list otherwise. Any
     * Throwable gives null.
     */
    public final ArrayList<Integer> getAvailableSlots(Context context) {
        try {
            recordAction(399378, "get_available_slot");
            Bundle cloudBundle = getCloudBundle(1033);
            if (cloudBundle != null) {
                recordAction(399379, "get_available_slot");
                Logger.info("DualsimCloudAdapter", "use cloudsim");
                CallResult queryIdList = QueryFactory.queryIdList(context, cloudBundle);
                if (queryIdList.code == 0) {
                    ActionReporter.report("get_available_slot");
                }
                DualSimReporter.reportFromBundle(cloudBundle, queryIdList.code, new Object[]{Boolean.valueOf(context != null)});
                return (ArrayList) queryIdList.value;
            }
            getLocalProvider();
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i <= 0; i++) {
                if (ImsiReader.getSubscriberId3(context) != null) {
                    arrayList.add(Integer.valueOf(0));
                }
            }
            return arrayList;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Cloud adapter 1022 yields a count, and without a bundle the count is 1. A count of 0 gives
     * -1, 1 gives slot 0, 2 gives slot 1, and any other value is returned as is, so the local path
     * answers 0. A null query value fails to unbox, and the catch leaves -1.
     */
    public final int getActiveSim(Context context) {
        int activeSim = -1;
        try {
            boolean success;
            recordAction(399378, "get_active_sim");
            int count;
            Bundle cloudBundle = getCloudBundle(1022);
            if (cloudBundle != null) {
                recordAction(399379, "get_active_sim");
                Logger.info("DualsimCloudAdapter", "use cloudsim");
                CallResult queryCount = QueryFactory.queryCount(context, cloudBundle);
                if (queryCount.code == 0) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    ActionReporter.report("get_active_sim");
                }
                DualSimReporter.reportFromBundle(cloudBundle, queryCount.code, new Object[]{Boolean.valueOf(context != null)});
                count = (Integer) queryCount.value;
            } else {
                getLocalProvider();
                count = 1;
            }
            if (count != 0) {
                activeSim = count != 1 ? count != 2 ? count : 1 : 0;
            }
        } catch (Throwable e) {
        }
        return activeSim;
    }

    /**
     * Returns -1 when hasPermission refuses the code, so only codes 7, 11, 14, 21 and 24 reach the
     * lookup, through adapters 1132, 1136, 1139, 1146 and 1149. Without a bundle it returns 2.
     * Unlike the other lookups, nothing here catches exceptions thrown by the query.
     */
    public final int getSlotValue(Context context, int code) {
        int adapterId;
        if (!hasPermission(context, code)) {
            return -1;
        }
        switch (code) {
            case 7:
                adapterId = 1132;
                break;
            case 11:
                adapterId = 1136;
                break;
            case 14:
                adapterId = 1139;
                break;
            case 21:
                adapterId = 1146;
                break;
            case 24:
                adapterId = 1149;
                break;
            default:
                adapterId = 1000;
                break;
        }
        if (adapterId == 1000) {
            return 2;
        }
        String permissionName = PermissionNames.permissionName(code);
        recordAction(399378, permissionName);
        Bundle cloudBundle = getCloudBundle(adapterId);
        if (cloudBundle != null) {
            recordAction(399379, permissionName);
            CallResult queryNumber = QueryFactory.queryNumber(context, code, cloudBundle);
            if (queryNumber.code == 0) {
                int value = ((Integer) queryNumber.value).intValue();
                // The report joins the permission name and the value with "@@", so a value of 1
                // gives name@@1.
                ActionReporter.report(PermissionNames.permissionName(code) + "@@" + value);
            }
            DualSimReporter.reportFromBundle(cloudBundle, queryNumber.code, new Object[]{context, Integer.valueOf(code)});
            // A failed query with a null value falls back to the same default as the local path.
            return queryNumber.value != null ? (Integer) queryNumber.value : 2;
        }
        return 2;
    }

    /**
     * isSingleSim is called, and records its actions, only when the dual check is false.
     */
    public final boolean hasSimCard() {
        return isDualSim() || isSingleSim();
    }

    /**
     * Cloud adapter 1001 decides. With no bundle, or on any Throwable such as a null flag failing
     * to unbox, the answer is false.
     */
    public final boolean isDualSim() {
        boolean result = false;
        try {
            boolean success;
            recordAction(399378, "is_dual");
            Bundle cloudBundle = getCloudBundle(1001);
            if (cloudBundle != null) {
                recordAction(399379, "is_dual");
                Logger.info("DualsimCloudAdapter", "isDualSimCards");
                CallResult queryFlag = QueryFactory.queryFlag(cloudBundle);
                if (queryFlag.code == 0) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    ActionReporter.report("is_dual");
                }
                DualSimReporter.reportFromBundle(cloudBundle, queryFlag.code, (Object[]) null);
                result = (Boolean) queryFlag.value;
            } else {
                getLocalProvider();
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Follows the same steps as isDualSim, with cloud adapter 10005.
     */
    public final boolean isSingleSim() {
        boolean result = false;
        try {
            boolean success;
            recordAction(399378, "is_single");
            Bundle cloudBundle = getCloudBundle(10005);
            if (cloudBundle != null) {
                recordAction(399379, "is_single");
                Logger.info("DualsimCloudAdapter", "isSingleSimCard");
                CallResult queryFlag = QueryFactory.queryFlag(cloudBundle);
                if (queryFlag.code == 0) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    ActionReporter.report("is_single");
                }
                DualSimReporter.reportFromBundle(cloudBundle, queryFlag.code, (Object[]) null);
                result = ((Boolean) queryFlag.value).booleanValue();
            } else {
                getLocalProvider();
            }
        } catch (Throwable e) {
        }
        return result;
    }
}

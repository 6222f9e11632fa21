/*
 * Exposes the dual-SIM queries of DualSimManager through the numeric request codes of
 * IAdapterCenter. Construction runs each probe once with ReportBatcher switched on so that their
 * action records are collected. It then snapshots and clears the batch and may hand the snapshot
 * to the thread pool as a FlushTask. After that, getAdapterResult maps each request code to one
 * DualSimManager call, boxes the answer and logs it, always using the host context captured at
 * construction.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IActionReportService;
import tmsdk.common.gourd.vine.IAdapterCenter;
import tmsdk.common.gourd.vine.IThreadPool;

@SdkMark(code = 58)
public final class DualSimAdapterCenter implements IAdapterCenter {
    /**
     * Read once when the object is built; every later query in getAdapterResult passes this same
     * context.
     */
    private Context context = GourdEnv.getInstance().getHostContext();
    /**
     * Sent as a string through rtStrData each time request 1002 is served.
     */
    private int adapterVersion = 11;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public DualSimAdapterCenter() {
        DualSimManager manager = DualSimManager.getInstance();
        ReportBatcher batcher = ReportBatcher.getInstance();
        // If the batcher is already enabled, its pending records are kept, so the snapshot below
        // also holds records gathered before this constructor ran.
        if (!batcher.enabled) {
            batcher.pending.clear();
            batcher.seen.clear();
            batcher.enabled = true;
        }
        Context hostContext = GourdEnv.getInstance().getHostContext();
        // Codes 7, 24, 11, 21 and 14 are the five codes that hasPermission recognises, so each
        // permission-gated lookup runs once and its records enter the batch.
        manager.getSlotValue(hostContext, 7);
        manager.getSlotValue(hostContext, 24);
        manager.getSlotValue(hostContext, 11);
        manager.getSlotValue(hostContext, 21);
        manager.getSlotValue(hostContext, 14);
        manager.isDualSim();
        manager.isSingleSim();
        manager.getAvailableSlots(hostContext);
        manager.getImsi(0, hostContext);
        manager.getActiveSim(hostContext);
        DualSimManager.getTelephony(hostContext, 0);
        final ReportBatcher reportBatcher = ReportBatcher.getInstance();
        // The copy is taken before the clears below, so the flush task gets its own list that they
        // do not empty.
        final ArrayList reports = new ArrayList<>(reportBatcher.pending);
        // Disabling first stops new records from being batched while the shared collections are
        // cleared.
        reportBatcher.enabled = false;
        synchronized (reportBatcher.pending) {
            reportBatcher.pending.clear();
        }
        synchronized (reportBatcher.seen) {
            reportBatcher.seen.clear();
        }
        // only a random sample of the collected records gets reported
        if (reports.size() != 0 && reportBatcher.random.nextInt(reportBatcher.intervalMs) == 0) {
            GourdEnv.getInstance().getService(IThreadPool.class).addTask(new FlushTask(reportBatcher, reports));
        }
    }

    @Override
    public final void setRoachImpl(IAdapterCenter iAdapterCenter) {
    }

    /**
     * Unknown request codes return null; codes that take an argument read args[0] and throw if
     * it is missing or of another type.
     */
    @Override
    public final Object getAdapterResult(int code, Object... args) {
        boolean answer;
        Object result;
        switch (code) {
            // True when DualSimManager sees either a dual or a single SIM, through hasSimCard.
            case 1001:
                answer = true;
                if (!DualSimManager.getInstance().hasSimCard()) {
                    answer = false;
                }
                result = Boolean.valueOf(answer);
                break;
            case 1002:
                boolean isDualSim = DualSimManager.getInstance().isDualSim();
                // The version is reported only when the service is available; the dual-SIM answer
                // is returned either way.
                IActionReportService iActionReportService = GourdEnv.getInstance().getService(IActionReportService.class);
                if (iActionReportService != null) {
                    iActionReportService.rtStrData(399346, String.valueOf(this.adapterVersion));
                }
                result = Boolean.valueOf(isDualSim);
                break;
            case 1003:
                boolean isSingleSim = DualSimManager.getInstance().isSingleSim();
                answer = true;
                if (!isSingleSim) {
                    answer = false;
                }
                result = Boolean.valueOf(answer);
                break;
            // All three codes return the telephony interface for the slot in args[0]; getTelephony
            // chooses among three cloud adapters for slot 0, slot 1 and any other slot.
            case 1004:
            case 1005:
            case 1006:
                result = DualSimManager.getInstance().getTelephony(this.context, ((Integer) Arrays.asList(args).get(0)).intValue());
                break;
            // Like 1004–1006, these three codes share one lookup, with args[0] as the slot passed
            // to getImsi.
            case 1007:
            case 1008:
            case 1009:
                result = DualSimManager.getInstance().getImsi(((Integer) Arrays.asList(args).get(0)).intValue(), this.context);
                break;
            // -1 means no active SIM could be determined; see getActiveSim for how counts map to
            // slots.
            case 1010:
                result = Integer.valueOf(DualSimManager.getInstance().getActiveSim(this.context));
                break;
            case 1011:
                result = DualSimManager.getInstance().getAvailableSlots(this.context);
                break;
            case 1012:
                result = Boolean.valueOf(DualSimManager.isFeatureAvailable());
                break;
            case 1013:
                result = Boolean.valueOf(DualSimManager.isFeatureReady());
                break;
            case 1014:
                result = Boolean.valueOf(DualSimManager.fetchSolutionSafely());
                break;
            case 1015:
                result = Boolean.valueOf(DualSimManager.setFeatureEnabled(((Boolean) Arrays.asList(args).get(0)).booleanValue()));
                break;
            // args[0] is the permission code; codes that the host package does not request give
            // -1.
            case 1016:
                result = Integer.valueOf(DualSimManager.getInstance().getSlotValue(this.context, ((Integer) Arrays.asList(args).get(0)).intValue()));
                break;
            // Uses cloud adapter 1164 and answers true when no bundle exists; otherwise it returns
            // the queried flag, which must be non-null to unbox.
            case 1017:
                DualSimManager.getInstance();
                DualSimManager.recordAction(399378, "is_location_warning");
                Bundle cloudBundle = DualSimManager.getCloudBundle(1164);
                if (cloudBundle != null) {
                    DualSimManager.recordAction(399379, "is_location_warning");
                    CallResult queryFlag = QueryFactory.queryFlag(cloudBundle);
                    if (queryFlag.code == 0) {
                        ActionReporter.report("is_location_warning");
                    }
                    DualSimReporter.reportFromBundle(cloudBundle, queryFlag.code, (Object[]) null);
                    result = Boolean.valueOf((Boolean) queryFlag.value);
                } else {
                    result = Boolean.TRUE;
                }
                break;
            case 1018:
                // Answers false without any lookup.
                result = Boolean.FALSE;
                break;
            default:
                result = null;
                break;
        }
        // Every request is logged, including unknown codes whose result is null.
        Logger.verbose("ManagerWrapper", "IAdapter call: " + code + " result:" + result);
        return result;
    }
}

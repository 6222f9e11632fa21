/*
 * Sends per-adapter event reports as a SchemeUpload on command 4060 through ISharkQueue. Reports
 * are limited to one per adapter id per 24 hours, using a timestamp kept in SolutionPrefs.
 * reportFromBundle takes the ids from a Bundle and flattens the error params into a string before
 * calling reportEvent. Every call is logged, sent or not.
 */
package dualsim.internal;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.ISharkQueue;

@SdkMark(code = 58)
public final class DualSimReporter {

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static void reportEvent(int adapterId, int slotId, int ruleId, int errorCode, String params) {
        SolutionPrefs solutionPrefs = SolutionPrefs.getInstance();
        // One key per adapter id; adapter 7 uses REPORT_TIME_PREFIX followed by "7".
        String key = ConfigKeys.NumericKeys.REPORT_TIME_PREFIX + adapterId;
        long lastTime = solutionPrefs.getPreferences().getLong(key, 0);
        long now = System.currentTimeMillis();
        boolean needReport = false;
        // Skipped when the last report is less than 86,400,000 ms away in either direction. A
        // missing key reads as 0, far from now, so the first report goes out. The new time is
        // recorded before the upload is attempted.
        if (lastTime >= 0 && Math.abs(lastTime - now) < 24 * 60 * 60 * 1000) {
            needReport = false;
        } else {
            needReport = true;
            solutionPrefs = SolutionPrefs.getInstance();
            solutionPrefs.setSolutionTime(adapterId, now);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onReport::").append("aId=").append(adapterId).append(" sId=").append(slotId).append(" rId=")
                .append(ruleId).append(" errorcode=").append(errorCode).append(" extra=").append(params)
                .append(" canReport=").append(needReport);

        Logger.warn("DualSimDataReport", sb.toString());
        if (needReport) {
            SchemeUpload schemeUpload = new SchemeUpload();
            schemeUpload.schemeType = 99;
            ArrayList<SchemeEntry> items = new ArrayList<>();
            HashMap<Integer, String> extra = new HashMap<>();
            // Map keys 1 to 6 carry slot, rule, adapter, error code, params and an empty sixth
            // value.
            extra.put(1, String.valueOf(slotId));
            extra.put(2, String.valueOf(ruleId));
            extra.put(3, String.valueOf(adapterId));
            extra.put(4, String.valueOf(errorCode));
            extra.put(5, params);
            extra.put(6, "");

            SchemeEntry schemeEntry = new SchemeEntry();
            schemeEntry.params = extra;
            items.add(schemeEntry);

            schemeUpload.items = items;

            Logger.info("DualSimDataReport", "uploadSchemeResult()");

            ISharkQueue sharkQueue = GourdEnv.getInstance().getService(ISharkQueue.class);
            // Without a queue the method returns silently; the report time is already stored, so
            // the adapter stays blocked for 24 hours.
            if (sharkQueue == null) {
                return;
            }
            sharkQueue.sendShark(4060, ProtoCodec.encode(schemeUpload), new ReportCallback());
        }
    }

    public static void reportFromBundle(Bundle bundle, int errorCode, Object[] params){
        int adapterId = bundle.getInt("adapter_id");
        int ruleId = bundle.getInt("rule_id");
        // The Bundle's "solution_id" value is passed on as the slot id.
        int slotId = bundle.getInt("solution_id");
        String reportParams = "";
        // A zero error code sends empty params even when params are given. Example: errorCode 5
        // with params {"a", 3} gives "params=/a/3" where File.separator is "/".
        if (errorCode != 0){
            StringBuilder paramBuilder = new StringBuilder();
            if (params != null){
                paramBuilder.append("params=");
                for (Object param : params){
                    paramBuilder.append(File.separator).append(param);
                }
            }
            reportParams = paramBuilder.toString();
        }
        reportEvent(adapterId, slotId, ruleId, errorCode, reportParams);
    }

}

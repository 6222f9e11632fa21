/*
 * Builds one analytics report as a request-parameter string. The constructor copies type and fo
 * from a BiEvent and stamps the creation time. Setters let callers fill in optional fields before
 * toJson runs. toJson collects event, device, session and user values, then those fields, then the
 * caller's extra map, into one Hashtable. It passes the table to TraceTask.getGetRequestParams.
 * The table is never cleared, so a second toJson call overwrites the same keys and keeps any keys
 * added earlier.
 */
package com.zaltatro.composesinger.flutter.datareport;

import android.os.Build;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.datacollect.bi.use.BiEvent;
import com.zaltatro.datacollect.bi.use.TraceTask;
import com.zaltatro.datacollect.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public final class MyTraceTask extends TraceTask {
    /**
     * Extra parameters are copied into the table last, so a key here overrides a standard key of
     * the same name. The map may be null.
     */
    private HashMap<String, Object> biMap;
    private BiEvent function;
    private String type;
    private String status;
    private String sty;
    private String fs;
    private String ft;
    private String ehc;
    private String duration;
    private String fo;
    private String time;
    /**
     * Hashtable throws NullPointerException on a null key or value, so every value put directly
     * into it must be non-null.
     */
    private final Hashtable<String, Object> table;

    public MyTraceTask(HashMap<String, Object> biMap, BiEvent function) {
        super(function);
        this.biMap = biMap;
        this.function = function;
        table = new Hashtable<>();
        // Creation time in milliseconds, stored as a string. Repeated toJson calls report this
        // same time unless setTime replaces it.
        time = "" + System.currentTimeMillis();
        // type and fo start out as the event's values, but the setters can replace them before
        // toJson.
        type = function.type;
        fo = function.fo;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getSty() {
        return this.sty;
    }

    public final void setSty(String sty) {
        this.sty = sty;
    }

    public final String getFs() {
        return this.fs;
    }

    public final void setFs(String fs) {
        this.fs = fs;
    }

    public final String getFt() {
        return this.ft;
    }

    public final void setFt(String ft) {
        this.ft = ft;
    }

    public final String getEhc() {
        return this.ehc;
    }

    public final void setEhc(String ehc) {
        this.ehc = ehc;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getFo() {
        return this.fo;
    }

    public final void setFo(String fo) {
        this.fo = fo;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final Hashtable<String, Object> getTable() {
        return this.table;
    }

    @Override // com.zaltatro.datacollect.bi.use.TraceTask
    public String toJson() {
        Map<String, Object> table = getTable();
        // The eventId is stored under "a" in its string form, built by appending it to an empty
        // StringBuilder.
        StringBuilder append = new StringBuilder().append(this.function.eventId);
        table.put("a", append.append("").toString());

        // The event's name, report value and feature type are put directly, so each must be
        // non-null or the Hashtable throws.
        getTable().put("b", this.function.eventName);
        getTable().put("r", this.function.reportValue);
        getTable().put("ft", this.function.featureType);
        getTable().put("sys", Build.VERSION.RELEASE);
        getTable().put("model", Build.MODEL);
        getTable().put("q36", AppPrefsBase.getINSTANCE().getSharedString("QIMEI_Q36_KEY", ""));
        getTable().put("ver", SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()));
        getTable().put("uuid", SystemUtil.getUUID(ComposeSingerApp.Companion.getInstance()));
        // The device id and network lookups may throw, and any exception is swallowed so the rest
        // of the report still builds. If getMid succeeds but the network lookup fails, "imei" is
        // set and "net" is not.
        try {
            getTable().put("imei", SystemUtil.getMid(ComposeSingerApp.Companion.getInstance()));
            getTable().put("net", SystemInfoUtil.getNetworkType(ComposeSingerApp.Companion.getInstance()));
        } catch (Exception unused) {
        }
        getTable().put("time", this.time);
        getTable().put("sid", SystemInfoUtil.getSessionId(ComposeSingerApp.Companion.getInstance()));
        getTable().put("z", 0);
        Map<String, Object> table2 = getTable();
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String userId;
        // Uses the integer 0 when there is no user info or no user id, because null cannot go into
        // the Hashtable. Otherwise it uses the user id string.
        table2.put("userid", (userInfo == null || (userId = userInfo.getUserId()) == null) ? (Object) 0 : userId);

        table2.put("gitversion", "f81f6739");//标识代码版本

        // These fields may still be unset, so they go through putValue instead of a direct put.
        putValue("type", this.type, getTable());
        putValue("status", this.status, getTable());
        putValue("sty", this.sty, getTable());
        putValue("fs", this.fs, getTable());
        putValue("ehc", this.ehc, getTable());
        putValue("duration", this.duration, getTable());
        putValue("fo", this.fo, getTable());
        putValue("label", this.function.label, getTable());
        putValue("page", this.function.pageName, getTable());
        putValue("source", this.function.source, getTable());
        // Runs after every standard key, so a biMap entry named "type" replaces the value put just
        // above.
        putParams(this.biMap);
        // The returned string is built by TraceTask.getGetRequestParams from the whole table.
        return TraceTask.getGetRequestParams(getTable());
    }

    /**
     * Copies each biMap entry into the table, except the "ex" entry, whose own entries are copied
     * in its place. For example, {ex:{k:1}, p:2} adds k=1 and p=2. A null map adds nothing.
     */
    @SuppressWarnings("unchecked")
    private final void putParams(HashMap<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // "ex" holds a nested map whose entries are flattened into the table
                if ("ex".equals(entry.getKey())) {
                    // The cast is unchecked. An "ex" value that is not a HashMap throws
                    // ClassCastException, and a null one throws NullPointerException.
                    for (Map.Entry<String, Object> entry2 : ((HashMap<String, Object>) entry.getValue()).entrySet()) {
                        getTable().put(entry2.getKey(), entry2.getValue());
                    }
                } else {
                    getTable().put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}

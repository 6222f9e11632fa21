/*
 * Mutable APM record turned into an ordered map for DataCollector.apm. type is fixed at
 * construction and state defaults to 1. te and fs are left out of the map while null, so a record
 * of type 5 gives {type=5, state=1}.
 */
package com.zaltatro.datacollect.apm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One APM record of the app: type, state (1 success, 0 failure), error type te and the field fs;
 * DataCollector.apm posts it.
 */
public class ApmData {
    private final int type;
    private int state = 1;
    private String te;
    private String fs;

    public ApmData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getTe() {
        return te;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getFs() {
        return fs;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("state", state);
        // Only null leaves the key out; an empty string is still sent.
        if (te != null) {
            map.put("te", te);
        }
        if (fs != null) {
            map.put("fs", fs);
        }
        return map;
    }
}

/*
 * Collects named measurements for one APM report in a thread-safe map. startTime stores the
 * elapsed-realtime clock under the key plus "start". endTime replaces that marker with the elapsed
 * milliseconds, stored as a String under the plain key, and addParams stores arbitrary string
 * values. Every method that touches the map except toString is synchronized, so a start/end pair
 * for the same key cannot interleave.
 */
package com.zaltatro.svapm;

import android.os.SystemClock;

import com.zaltatro.svapm.common.utils.FxLog;

import java.util.concurrent.ConcurrentHashMap;

public class ApmParamsBuilder {
    private static final String START_TAG = "start";
    private ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();


    public synchronized void startTime(String key) {
        Long startTime = SystemClock.elapsedRealtime();
        params.put(key + START_TAG, startTime);
        FxLog.d(TAG, "startTime =" + key + startTime);
    }

    /**
     * Only the first endTime for a key counts; once the key holds a result, later calls change
     * nothing. Example: a start at 10000 ms and an end at 10250 ms stores "250". With no prior
     * startTime nothing is stored, and the start marker is removed in either case.
     */
    public synchronized void endTime(String key) {
        if (!params.containsKey(key)) {
            Object startTime = params.get(key + START_TAG);
            if (startTime instanceof Long && (Long) startTime > 0) {
                Long costTime = SystemClock.elapsedRealtime() - (Long) startTime;
                params.put(key, costTime + "");
                FxLog.d(TAG, "endTime costTime=" + key + costTime);
            } else {
                params.remove(key);
            }
            params.remove(key + START_TAG);
        }
    }

    public synchronized boolean isStart(String key) {
        if (params.get(key + START_TAG) != null) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized void addParams(String key, String value) {
        params.put(key, value);
    }

    /**
     * Start markers are stored as Longs, so they never come back from here. Only String values are
     * returned; any other value or a missing key yields "".
     */
    public synchronized String getParams(String key) {
        Object object = params.get(key);
        String value = "";
        if (object instanceof String) {
            value = (String) object;
        }
        return value;
    }

    public synchronized void reset() {
        params.clear();
    }

    @Override
    public String toString() {
        return "ApmParamsBuilder{" +
                "params=" + params +
                '}';
    }

    private static final String TAG = "ApmParamsBuilder";
}

/*
 * Base of the BI reports: each subclass builds its body string in toJson. putValue and
 * getGetRequestParams help build that string, and getGetRequestParams also encodes APM records.
 */
package com.zaltatro.datacollect.bi.use;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One BI report of an event; toJson gives its parameters as a query string, which
 * DataCollector.trace posts.
 */
public abstract class TraceTask {
    protected final BiEvent event;

    public TraceTask(BiEvent event) {
        this.event = event;
    }

    public BiEvent getEvent() {
        return event;
    }

    public abstract String toJson();

    /**
     * Puts only a non-empty value.
     */
    public void putValue(String key, String value, Map<String, Object> table) {
        // Both null and "" are skipped, so an empty field never appears as "key=".
        if (value != null && !value.isEmpty()) {
            table.put(key, value);
        }
    }

    /**
     * "k1=v1&k2=v2", keys and values URL-encoded.
     */
    public static String getGetRequestParams(Map<String, Object> table) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : table.entrySet()) {
            // An ampersand goes only between pairs, in the map's iteration order, e.g. {a=1, b=x
            // y} gives a=1&b=x+y.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values pass through String.valueOf, so a null value is sent as the text null.
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback is not reached.
            return s;
        }
    }
}

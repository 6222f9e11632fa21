// Stands in for com.idlefish.flutterboost.Utils of FlutterBoost 1.x (not served).
package com.idlefish.flutterboost;

import java.util.Map;

public class Utils {

    /** The url with the params that are strings, numbers or booleans appended as its query. */
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        StringBuilder targetUrl = new StringBuilder(url);
        if (urlParams != null && !urlParams.isEmpty()) {
            if (!targetUrl.toString().contains("?")) {
                targetUrl.append("?");
            }
            for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    if (!targetUrl.toString().endsWith("?")) {
                        targetUrl.append("&");
                    }
                    targetUrl.append(entry.getKey()).append("=").append(value);
                }
            }
        }
        return targetUrl.toString();
    }
}

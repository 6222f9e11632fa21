// Stands in for com.huawei.agconnect.config.AGConnectServicesConfig of Huawei AGConnect core (not served): reads
// values such as "client/app_id" from agconnect-services.json (the assets file, or the stream given by overlayWith).
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;

    private final Context context;
    private LazyInputStream overlay;
    private JSONObject values;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            instance = new AGConnectServicesConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void overlayWith(LazyInputStream inputStream) {
        overlay = inputStream;
        values = null;
    }

    /** The value at the '/'-separated path, or null when the file or the value is missing. */
    public synchronized String getString(String path) {
        Object node = load();
        for (String name : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        return node == null ? null : String.valueOf(node);
    }

    private JSONObject load() {
        if (values == null) {
            values = new JSONObject();
            try (InputStream in = overlay != null ? overlay.loadInputStream() : context.getAssets().open("agconnect-services.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    values = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                values = new JSONObject();
            }
        }
        return values;
    }
}

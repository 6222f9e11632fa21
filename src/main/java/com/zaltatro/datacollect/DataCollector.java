/*
 * Static entry point for reporting. init stores the app context, and setUserId sets the id added
 * to APM records. trace and apm each queue one post on TaskExecutor. This class keeps no queue of
 * its own and retries nothing, and reportUrl reads the host on every post.
 */
package com.zaltatro.datacollect;

import android.content.Context;

import com.zaltatro.datacollect.apm.ApmData;
import com.zaltatro.datacollect.base.ActionButtonHelper;
import com.zaltatro.datacollect.bi.use.TraceTask;
import com.zaltatro.datacollect.log.DataCollectLogger;
import com.zaltatro.datacollect.util.DeviceUuidUtil;
import com.zaltatro.datacollect.util.TaskExecutor;
import com.zaltatro.datacollect.utils.AppInfoUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the data collection SDK: BI traces and APM records are queued on the TaskExecutor
 * thread and posted, in order, as form bodies to the report server. The app's one server
 * setting, the system property "composesinger.server", points it at another host.
 */
public class DataCollector {
    private static final String TAG = "DataCollector";
    private static final String DEFAULT_HOST = "https://report.datacollect.example";

    /**
     * Volatile so a value set on one thread is seen when apm runs on another; it is never null
     * because setUserId turns null into "0".
     */
    private static volatile String sUserId = "0";

    public static void init(Context context) {
        ActionButtonHelper.setContext(context);
    }

    public static void setUserId(String userId) {
        sUserId = userId == null ? "0" : userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void trace(final TraceTask task) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // toJson runs on the executor thread, so it reads the event's fields when the
                // report is sent, not when trace is called.
                post("/v1/report/bi", task.toJson());
            }
        });
    }

    public static void apm(ApmData data) {
        // Unlike trace, the params are gathered now on the caller's thread; the insertion order
        // fixes the field order in the body: record fields first, then uid, uuid and ver.
        final Map<String, Object> params = new LinkedHashMap<>(data.toMap());
        params.put("uid", sUserId);
        params.put("uuid", DeviceUuidUtil.getUuid());
        Context context = ActionButtonHelper.getContext();
        // The version is 0 when init has not been called.
        params.put("ver", context == null ? 0 : AppInfoUtils.getVersionCode(context));
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The body is form-encoded, e.g. type=3&state=1&uid=0 followed by uuid and ver.
                post("/v1/report/apm", TraceTask.getGetRequestParams(params));
            }
        });
    }

    static String reportUrl(String path) {
        String server = System.getProperty("composesinger.server");
        // A value ending in "/" loses that one slash, so joining it with the path leaves a single
        // slash.
        String host = server == null ? DEFAULT_HOST
                : server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return host + path;
    }

    /**
     * One post; a failure is logged and the report dropped.
     */
    static boolean post(String path, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reportUrl(path)).openConnection();
            // Allows 15 s to connect and 15 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            DataCollectLogger.d(TAG, "report " + path + " -> " + code);
            // Only 2xx answers return true; redirects and error codes return false.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            DataCollectLogger.error(TAG, "report " + path + " failed: " + e);
            return false;
        } finally {
            // Disconnects on success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

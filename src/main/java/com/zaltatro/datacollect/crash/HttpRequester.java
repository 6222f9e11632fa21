/*
 * Performs one HTTP call described by a RequestPackage using HttpURLConnection. Request params are
 * appended to the URL, headers are copied, and a POST entity is written if present. The whole
 * answer body, error bodies included, goes to response.setResponseData. execute runs the call on
 * TaskExecutor unless setSynchronous(true) was called, in which case it blocks the calling thread.
 */
package com.zaltatro.datacollect.crash;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.response.StringResponse;
import com.zaltatro.datacollect.log.DataCollectLogger;
import com.zaltatro.datacollect.util.TaskExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one RequestPackage and hands the answer's bytes to its StringResponse; on the SDK's
 * report thread, or on the caller's thread once setSynchronous(true).
 */
public class HttpRequester {
    private static final String TAG = "HttpRequester";

    private final Context context;
    /**
     * Read at each execute, so a change affects only later calls.
     */
    private boolean synchronous = false;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }

    public void execute(final RequestPackage request, final StringResponse<?> response) {
        if (synchronous) {
            request(request, response);
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                request(request, response);
            }
        });
    }

    /**
     * A failure is logged and leaves the response empty.
     */
    private void request(RequestPackage request, StringResponse<?> response) {
        HttpURLConnection conn = null;
        try {
            String url = request.getUrl();
            if (!TextUtils.isEmpty(request.getRequestParams())) {
                // Joins with "&" when the URL already has a query and with "?" otherwise, e.g.
                // "a?x=1" plus "y=2" gives "a?x=1&y=2".
                url = url + (url.contains("?") ? "&" : "?") + request.getRequestParams();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // The method is used as given; only an exact "POST" gets a body below.
            conn.setRequestMethod(request.getRequestType());
            Header[] headers = request.getHttpHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            // For any other method the entity is ignored, even if the package has one.
            HttpEntity entity = "POST".equals(request.getRequestType()) ? request.getPostRequestEntity() : null;
            if (entity != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above read the error stream, so the response gets the server's
            // error body; when that stream is null the bytes stay empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                // Reads to the end in 4 KB chunks and holds the whole body in memory.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            DataCollectLogger.d(TAG, request.getUrl() + " -> " + code);
            // Called for every status code; the code itself is only logged.
            response.setResponseData(bytes.toByteArray());
        } catch (Exception e) {
            // After an exception setResponseData is never called.
            DataCollectLogger.error(TAG, request.getUrl() + " failed: " + e);
        } finally {
            // The connection is closed on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

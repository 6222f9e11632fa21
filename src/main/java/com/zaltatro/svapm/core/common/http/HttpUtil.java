/*
 * Posts an entity through HttpURLConnection and turns the reply into exactly one handler call:
 * onSuccess for 2xx, onFailure for any other status or any exception. The body is read as UTF-8
 * text and the headers are copied into Apache Header objects.
 */
package com.zaltatro.svapm.core.common.http;

import android.content.Context;

import com.zaltatro.svapm.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP on the caller's thread; the handler is called before the method returns.
 */
public class HttpUtil {
    private static final int TIMEOUT_MS = 15000;

    public static void syncPost(Context context, String url, HttpEntity entity, String contentType,
                                TextHttpResponseHandler handler) {
        HttpURLConnection conn = null;
        // Stays 0 when the failure comes before a status is read, so onFailure then receives 0.
        int code = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // An explicit content type wins; otherwise the entity's own header is used, and with
            // neither no Content-Type is sent.
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            } else if (entity != null && entity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            // The output stream is opened even without an entity, so a null entity sends an empty
            // POST body.
            OutputStream out = conn.getOutputStream();
            if (entity != null) {
                entity.writeTo(out);
            }
            out.close();
            code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null; read turns a
            // null stream into an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = read(in);
            Header[] headers = headers(conn);
            if (code >= 200 && code < 300) {
                handler.onSuccess(code, headers, body);
            } else {
                handler.onFailure(code, headers, body, new java.io.IOException("HTTP " + code));
            }
        } catch (Exception e) {
            // On any exception, headers and body are null and the status is whatever was read
            // before the failure.
            handler.onFailure(code, null, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Closes the stream it reads and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    private static Header[] headers(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // The null key holds the status line, so it is skipped; a header with several values
            // becomes several entries.
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    list.add(new BasicHeader(e.getKey(), v));
                }
            }
        }
        return list.toArray(new Header[0]);
    }
}

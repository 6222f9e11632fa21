/*
 * Base for push-server requests that sign their query with PushSdkParamGenerator and POST a string
 * body. requestSyncPost and requestPost both copy the caller's pairs into the generator and add
 * the common signature over the body. The resulting map is then sent as the query string.
 * requestSyncPost blocks and returns the response text or null. requestPost returns at once and
 * hands the result to an HttpCallback from the agent's IO thread. Both senders build the URL the
 * same way and count as success only a 2xx reply whose JSON status is 1.
 */
package com.zaltatro.sdk.push.helper;

import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.PushSdkParamGenerator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主要用于网络请求相关的工具类
 */

public abstract class AbsRequestProtocol {
    private static final String TAG = "request_protocol";

    /**
     * 用于同步post请求
     *
     * 注意：此方法必须在子线程中执行
     * @param upUrl         上传的URL
     * @param urlParams     上传URL的参数，设为URL的参数加private body的签名，会加上公共参数和签名。
     * @param requestBody   上传的数据为Body
     */
    protected String requestSyncPost(String upUrl, HashMap<String, String> urlParams, String requestBody) {

        // urlParams must be non-null because its entries are iterated; every caller pair is in the
        // generator before appendCommonSignature runs.
        PushSdkParamGenerator generator = PushSdkParamGenerator.getGenerator();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            generator.append(entry.getKey(),entry.getValue());
        }

        generator.appendCommonSignature(requestBody);
        Map<String, String> params = generator.toMapParams();
        // The log prints the caller's pairs, not the generated map, so common parameters and the
        // signature do not appear in it.
        Log.d(TAG,"url "+upUrl+" urlParams "+ Arrays.toString(urlParams.entrySet().toArray()) +" buildBody "+requestBody);
        // Returns the response body only when the server reports status 1; every other outcome
        // yields null.
        return syncPost(upUrl, params, requestBody);
    }


    /**
     * 用于异步post请求
     *
     * @param upUrl         上传的URL
     * @param urlParams     上传URL的参数，设为URL的参数加private body的签名，会加上公共参数和签名。
     * @param requestBody   上传的数据为Body
     */
    protected void requestPost(final String upUrl, final HashMap<String, String> urlParams, final String requestBody, final HttpCallback callback) {
        // Same parameter and signature steps as requestSyncPost, but the network work is handed to
        // asyncPost, so this returns before any response arrives.
        PushSdkParamGenerator generator = PushSdkParamGenerator.getGenerator();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            generator.append(entry.getKey(),entry.getValue());
        }
        generator.appendCommonSignature(requestBody);
        Map<String, String> params = generator.toMapParams();
        Log.d(TAG,"url "+upUrl+" urlParams "+ Arrays.toString(urlParams.entrySet().toArray()) +" buildBody "+requestBody);
        asyncPost(upUrl, params, requestBody, callback);
    }


    /**
     * 异步请求Http
     *
     * @param postBody      body
     */
    private void asyncPost(final String path, final Map<String, String> param, final String postBody, final HttpCallback callback) {
        // The Runnable runs on the agent's IO thread, and a non-null callback is invoked from that
        // thread.
        KGPushAgent.get().runtime().postTaskToIOThread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url;
                    // A null map sends the path unchanged; a non-empty map is appended after '?',
                    // and an empty one adds nothing.
                    if (param == null) {
                        url = new URL(path);
                    } else {
                        StringBuilder urlParams = new StringBuilder();
                        // Values are URL-encoded so reserved characters such as '&' or '=' in a
                        // value stay within the parameter.
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            urlParams.append(entry.getKey()).append("=")
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                        }
                        // Removes the last '&', e.g. "a=1&b=2&" becomes "a=1&b=2".
                        if (urlParams.length() > 0) {
                            urlParams.deleteCharAt(urlParams.lastIndexOf("&"));
                        }
                        url = new URL(path + (urlParams.length() > 0 ? ("?" + urlParams.toString()) : ""));
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    OutputStream outputStream = connection.getOutputStream();
                    PrintWriter printWriter = new PrintWriter(outputStream);
                    printWriter.print(postBody);
                    printWriter.flush();
                    printWriter.close();
                    outputStream.close();
                    // getResponseCode sends the request and waits for the reply, within the
                    // 10-second timeouts set above; a 2xx body is decoded as UTF-8 only after all
                    // chunks are gathered, so multi-byte characters stay whole.
                    int statusCode = connection.getResponseCode();
                    if (statusCode >= 200 && statusCode < 300) {
                        InputStream in = connection.getInputStream();
                        byte b[] = new byte[1024];
                        StringBuilder builder = new StringBuilder();
                        int len;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while ((len = in.read(b)) != -1) {
                            bytes.write(b, 0, len);
                        }
                        builder.append(new String(bytes.toByteArray(), Charset.forName("utf-8")));
                        in.close();
                        JSONObject jsonObject = new JSONObject(builder.toString());
                        // A status other than 1, or no status at all (read as -1), leads to onFail
                        // with the HTTP code, e.g. 200, and the message "server error".
                        int status = jsonObject.optInt("status", -1);
                        if (status == 1) {
                            InternalLogUtil.d(TAG, "syncPost success!" + builder.toString());
                            if (callback != null) {
                                callback.onSuccess(builder.toString());
                            }
                        } else {
                            InternalLogUtil.d(TAG, "server error!" + builder.toString());
                            if (callback != null) {
                                callback.onFail(statusCode, "server error");
                            }
                        }
                    } else {
                        // A non-2xx code is passed on as the onFail code, e.g. 404 with "http
                        // error"; the body is not read.
                        InternalLogUtil.d(TAG, "http error!");
                        if (callback != null) {
                            callback.onFail(statusCode, "http error");
                        }
                    }
                    connection.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                    InternalLogUtil.d(TAG, "exception error!" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 同步请求Http
     *
     * @param postBody      body
     */
    private String syncPost(String path, Map<String, String> urlParams, String postBody) {

        // Declared outside the try so the finally block can disconnect it on every path, including
        // exceptions.
        HttpURLConnection connection = null;
        try {
            URL url;
            if (urlParams == null) {
                url = new URL(path);
            } else {
                StringBuilder params = new StringBuilder();
                for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                    // Keys are appended as given and only values are encoded; URLEncoder uses form
                    // encoding, so e.g. {q=a b} becomes "q=a+b".
                    params.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }
                if (params.length() > 0) {
                    params.deleteCharAt(params.lastIndexOf("&"));
                }
                url = new URL(path + (params.length() > 0 ? ("?" + params.toString()) : ""));
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            PrintWriter printWriter = new PrintWriter(outputStream);
            printWriter.print(postBody);
            printWriter.flush();
            printWriter.close();
            outputStream.close();
            int statusCode = connection.getResponseCode();
            // Needs both a 2xx code and status 1; server errors, HTTP errors and exceptions are
            // only logged and fall through to return null.
            if (statusCode >= 200 && statusCode < 300) {

                InputStream in = connection.getInputStream();
                byte b[] = new byte[1024];
                StringBuilder builder = new StringBuilder();
                int len;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = in.read(b)) != -1) {
                    bytes.write(b, 0, len);
                }
                builder.append(new String(bytes.toByteArray(), Charset.forName("utf-8")));
                in.close();
                JSONObject jsonObject = new JSONObject(builder.toString());
                int status = jsonObject.optInt("status", -1);
                if (status == 1) {
                    InternalLogUtil.d(TAG, "syncPost success!" + builder.toString());
                    return builder.toString();
                } else {
                    InternalLogUtil.d(TAG, "server error!" + builder.toString());

                }

            } else {
                InternalLogUtil.d(TAG, "http error!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            InternalLogUtil.d(TAG, "exception error!" + e.getMessage());
        } finally {
            if (connection != null) {
                try {
                    // Anything thrown by disconnect is swallowed, so cleanup cannot replace the
                    // method's result.
                    connection.disconnect();
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }
}

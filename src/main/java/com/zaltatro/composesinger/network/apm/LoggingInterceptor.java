/*
 * Logs each request and its response to DataCollectLogger while that logger is enabled; otherwise
 * it only forwards the request. The request body is written into a separate buffer. The response
 * body is decoded from a clone of the source's buffer, so the caller still receives the whole
 * response.
 */
package com.zaltatro.composesinger.network.apm;

import com.zaltatro.datacollect.log.DataCollectLogger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

public class LoggingInterceptor implements Interceptor {

    /**
     * Set when the request is logged and read when the response is logged to work out the elapsed
     * time.
     */
    private long startTime;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (DataCollectLogger.isEnabled()) {
            startTime = System.nanoTime();
            String bodyStr = readRequestBody(request);
            DataCollectLogger.log("OkHttpStack", "Sending request: method：" + request.method() + "\nurl：" + request.url()
                    + "\nheader：" + request.headers() + "\nbody: " + bodyStr);
        }
        Response response = chain.proceed(request);
        // Any failure while reading or logging the response is ignored, so logging never changes
        // what is returned.
        try {
            if (DataCollectLogger.isEnabled()) {
                String body = readResponseBody(response);
                // Elapsed nanoseconds are divided by 1e6; for example, 12,345,678 ns prints as
                // 12.3ms.
                DataCollectLogger.log("OkHttpStack", "收到响应: code:" + response.code() + "\n" + String.format("Received response for %s in %.1fms%n%s", response.request().url(), (System.nanoTime() - startTime) / 1e6d, response.headers()) + "\nResponse: " + body);
            }
        } catch (Exception ignore) {
        }
        return response;
    }

    /**
     * Asks the source to buffer the whole body, since Long.MAX_VALUE reads to the end, then
     * decodes a clone so the buffered bytes stay for the consumer. The charset is UTF-8 unless the
     * content type names another; if reading it throws UnsupportedCharsetException, UTF-8 is kept.
     */
    private String readResponseBody(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(StandardCharsets.UTF_8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return buffer.clone().readString(charset);
    }

    /**
     * Writes the body into a fresh buffer and decodes it with the content type's charset or UTF-8;
     * returns null when the request has no body.
     */
    private String readRequestBody(Request request) throws IOException {
        String bodyStr = null;
        final RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            bodyStr = buffer.readString(charset);
        }
        return bodyStr;
    }
}

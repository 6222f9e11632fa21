package com.zaltatro.composesinger.network.apm;

import com.zaltatro.datacollect.log.DataCollectLogger;

import f.ab;
import f.ac;
import f.ad;
import f.ae;
import f.u;
import f.w;

import g.c_2;
import g.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

public class LoggingInterceptor implements u {

    /**
     * A shared field, so timings can mix when several requests run through this instance at once.
     */
    private long startTime;

    @Override
    public ad a(u.a_2 chain) throws IOException {
        ab request = chain.a();
        if (DataCollectLogger.isEnabled()) {
            // The start is taken only when logging is on; the elapsed time is printed in
            // milliseconds, nanoseconds divided by 1e6.
            startTime = System.nanoTime();
            String bodyStr = readRequestBody(request);
            DataCollectLogger.log("OkHttpStack", "Sending request: method：" + request.e() + "\nurl：" + request.d()
                    + "\nheader：" + request.f() + "\nbody: " + bodyStr);
        }
        ad response = chain.a(request);
        try {
            if (DataCollectLogger.isEnabled()) {
                String body = readResponseBody(response);
                DataCollectLogger.log("OkHttpStack", "收到响应: code:" + response.b() + "\n" + String.format("Received response for %s in %.1fms%n%s", response.a().d(), (System.nanoTime() - startTime) / 1e6d, response.f()) + "\nResponse: " + body);
            }
        } catch (Exception ignore) {
        }
        return response;
    }

    private String readResponseBody(ad response) throws IOException {
        ae responseBody = response.g();
        e_2 source = responseBody.d();
        // Buffer the entire body.
        source.b(Long.MAX_VALUE);
        c_2 buffer = source.c();
        Charset charset = StandardCharsets.UTF_8;
        w contentType = responseBody.a();
        if (contentType != null) {
            try {
                charset = contentType.a(StandardCharsets.UTF_8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reads a copy of the buffer so the caller can still consume the body.
        return buffer.u().a(charset);
    }

    private String readRequestBody(ab request) throws IOException {
        String bodyStr = null;
        final ac requestBody = request.g();
        if (requestBody != null) {
            c_2 buffer = new c_2();
            requestBody.a(buffer);
            Charset charset = StandardCharsets.UTF_8;
            w contentType = requestBody.b();
            if (contentType != null) {
                // Unlike readResponseBody, an unsupported charset here throws instead of falling
                // back to UTF-8.
                charset = contentType.a(StandardCharsets.UTF_8);
            }
            bodyStr = buffer.a(charset);
        }
        return bodyStr;
    }
}

/*
 * OkHttp interceptor that times chain.proceed and logs the encoded path, the code and the elapsed
 * milliseconds; getName returns the log tag as the name NamedInterceptor asks for.
 */
package com.zaltatro.composesinger.network.apm;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Measures each call: its path, HTTP code and time taken go to the log, and so does a call that
 * fails, before the failure is passed on.
 */
public class ApmInterceptor extends NamedInterceptor {

    private static final String TAG = "ApmInterceptor";

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            // te counts wall-clock milliseconds until proceed returns, before anyone reads the
            // body, so body download time is not included.
            Log.d(TAG, request.url().encodedPath() + " code=" + response.code() + " te=" + (System.currentTimeMillis() - start));
            return response;
        } catch (IOException e) {
            Log.d(TAG, request.url().encodedPath() + " failed te=" + (System.currentTimeMillis() - start) + " " + e);
            // Only IOException is caught and logged; any other exception passes through without a
            // log line.
            throw e;
        }
    }
}

/*
 * Wraps a Retrofit Call in LiveData that enqueues the call the first time the LiveData gains an
 * active observer. It then posts one ApiResponse, built from either the HTTP response or the
 * failure. LiveDataCallAdapterFactory creates each instance with the body type, which responseType
 * reports back to Retrofit so Retrofit can pick a converter.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallAdapter<R> implements CallAdapter {
    private final Type responseType;

    public ResponseCallAdapter(Type responseType) {
        Intrinsics.checkNotNullParameter(responseType, "responseType");
        this.responseType = responseType;
    }

    /**
     * Forwards to adaptCall.
     */
    @Override
    public Object adapt(Call call) {
        return adaptCall(call);
    }

    @Override
    public Type responseType() {
        return this.responseType;
    }

    public LiveData<ApiResponse<R>> adaptCall(final Call<R> call) {
        Intrinsics.checkNotNullParameter(call, "call");
        return new LiveData<ApiResponse<R>>() {
            // ensures the call is enqueued only once, on the first activation
            private AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // When observers leave and later return, onActive runs again but finds the flag
                // already set, so no second request is made. The returning observers receive the
                // value already posted.
                if (this.started.compareAndSet(false, true)) {
                    call.enqueue((Callback<R>) new Callback<R>() {
                        public void onResponse(Call<R> call, Response<R> response) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(response, "response");
                            // postValue hands the value to the main thread, so this works
                            // whichever thread runs the callback.
                            postValue(ApiResponse.FACTORY.create(response));
                        }

                        public void onFailure(Call<R> call, Throwable throwable) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(throwable, "throwable");
                            // A failure also becomes an ApiResponse, so observers receive a single
                            // value type for both success and failure.
                            postValue(ApiResponse.FACTORY.create(throwable));
                        }
                    });
                }
            }
        };
    }
}

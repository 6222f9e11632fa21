package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps each call in a LiveData that emits one ApiResponse, for success and failure alike.
 */
public final class ResponseCallAdapter<R> implements h.c_2 {
    private final Type responseType;

    public ResponseCallAdapter(Type responseType) {
        e.f.b.k.d(responseType, "responseType");
        this.responseType = responseType;
    }

    /**
     * Forwards to adapt.
     */
    @Override
    public Object b(h.b_2 call) {
        return adapt(call);
    }

    @Override
    public Type a() {
        return this.responseType;
    }

    public LiveData<ApiResponse<R>> adapt(final h.b_2<R> call) {
        e.f.b.k.d(call, "call");
        return new LiveData<ApiResponse<R>>() {
            // ensures the call is enqueued only once, on the first activation
            private AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // If all observers leave and the LiveData is later re-activated, it keeps the
                // earlier value instead of sending the request again.
                if (this.started.compareAndSet(false, true)) {
                    call.a((h.d_2<R>) new h.d_2<R>() {
                        public void onResponse(h.b_2<R> call, h.s<R> response) {
                            e.f.b.k.d(call, "call");
                            e.f.b.k.d(response, "response");
                            // Uses postValue, so this works on whatever thread the callback runs.
                            postValue(ApiResponse.FACTORY.create(response));
                        }

                        public void onFailure(h.b_2<R> call, Throwable throwable) {
                            e.f.b.k.d(call, "call");
                            e.f.b.k.d(throwable, "throwable");
                            // A failure still emits a value, built from the throwable.
                            postValue(ApiResponse.FACTORY.create(throwable));
                        }
                    });
                }
            }
        };
    }
}

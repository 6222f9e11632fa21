/*
 * Supplies Retrofit with call adapters for service methods whose return type is
 * LiveData<ApiResponse<T>>, giving each such method a ResponseCallAdapter keyed on the body type
 * T. Retrofit asks the factory once per method, and this factory rejects any LiveData whose type
 * argument is not a parameterized ApiResponse.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // Returning null tells Retrofit that this factory does not apply, so Retrofit tries the
        // next registered factory.
        if (!Intrinsics.areEqual(getRawType(returnType), LiveData.class)) {
            return null;
        }
        // The cast assumes the LiveData return type carries a type argument. For
        // LiveData<ApiResponse<Song>> this yields ApiResponse<Song>.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (!Intrinsics.areEqual(getRawType(observableType), ApiResponse.class)) {
            throw new IllegalArgumentException("type must be a resource");
        } else if (observableType instanceof ParameterizedType) {
            // For ApiResponse<Song> this is Song, the type Retrofit's converter parses the
            // response body into.
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
            Intrinsics.checkNotNullExpressionValue(bodyType, "bodyType");
            return new ResponseCallAdapter(bodyType);
        } else {
            throw new IllegalArgumentException("resource must be parameterized");
        }
    }
}

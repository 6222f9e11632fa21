package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;

import h.t;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class LiveDataCallAdapterFactory extends h.c_2.a_2 {
    @Override
    public h.c_2<?, ?> a(Type returnType, Annotation[] annotations, t retrofit) {
        e.f.b.k.d(returnType, "returnType");
        e.f.b.k.d(annotations, "annotations");
        e.f.b.k.d(retrofit, "retrofit");
        // Return types other than LiveData get null instead of an exception.
        if (!e.f.b.k.a(h.c_2.a_2.a(returnType), LiveData.class)) {
            return null;
        }
        // The return type must carry a type argument; a raw LiveData fails this cast.
        Type observableType = h.c_2.a_2.a(0, (ParameterizedType) returnType);
        if (!e.f.b.k.a(h.c_2.a_2.a(observableType), ApiResponse.class)) {
            throw new IllegalArgumentException("type must be a resource");
        } else if (observableType instanceof ParameterizedType) {
            // For example, LiveData<ApiResponse<BaseListResultEntity<BgmItem>>> gives a body type
            // of BaseListResultEntity<BgmItem>.
            Type bodyType = h.c_2.a_2.a(0, (ParameterizedType) observableType);
            e.f.b.k.b(bodyType, "bodyType");
            return new ResponseCallAdapter(bodyType);
        } else {
            throw new IllegalArgumentException("resource must be parameterized");
        }
    }
}

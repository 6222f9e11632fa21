package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.repository.ValueLiveData;

// Wraps the given production id in a LiveData holding that value.
public final class ProductionIdMapper<I, O> implements Function1 {
    public final LiveData toLiveData(String it) {
        return new ValueLiveData(it);
    }

    @Override
    public Object invoke(Object input) {
        return this.toLiveData((String)input);
    }
}

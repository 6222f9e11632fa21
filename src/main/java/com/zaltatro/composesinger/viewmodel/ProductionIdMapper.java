package com.zaltatro.composesinger.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.repository.ValueLiveData;

// Wraps the given production id in a LiveData holding that value.
public final class ProductionIdMapper<I, O> implements Function {
    public final LiveData toLiveData(String it) {
        return new ValueLiveData(it);
    }

    @Override
    public Object apply(Object input) {
        return this.toLiveData((String)input);
    }
}

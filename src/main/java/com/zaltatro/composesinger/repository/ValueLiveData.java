/*
 * LiveData that holds one fixed value and posts it each time it becomes active. Every new round of
 * observers receives that value, including when it is null.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

public final class ValueLiveData<T> extends LiveData<T> {
    private final T value;

    public ValueLiveData(T value) {
        this.value = value;
    }

    @Override
    protected void onActive() {
        super.onActive();
        postValue(this.value);
    }
}

/*
 * Observer that casts each received value to Resource and otherwise ignores it.
 */
package com.zaltatro.composesinger.ui.universe;

import androidx.lifecycle.Observer;

import com.zaltatro.composesinger.vo.Resource;

public final class NoOpObserver<T> implements Observer<T> {
    @Override
    public final void onChanged(T t) {
        Resource it = (Resource) t;
    }
}

/*
 * Wraps MutableLiveData so that each setValue raises a pending flag, and each observer passed to
 * observe is wrapped so it fires only if it can clear that flag. The first wrapped observer to get
 * a value consumes it; later observers, and redelivery after a lifecycle restart, are skipped.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * LiveData that delivers each value set through setValue() only once, to the first observer that
 * receives it.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        super.observe(owner, t -> dispatchIfPending(this,observer,t));
    }

    private static final void dispatchIfPending(SingleLiveEvent event,final Observer observer,Object t) {
        Intrinsics.checkNotNullParameter(event, "this$0");
        Intrinsics.checkNotNullParameter(observer, "$observer");
        // compareAndSet clears the flag atomically, so only one wrapped observer receives each
        // value.
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}

// Stands in for com.huawei.agconnect.config.LazyInputStream of Huawei AGConnect core (not served).
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    InputStream loadInputStream() {
        return get(context);
    }
}

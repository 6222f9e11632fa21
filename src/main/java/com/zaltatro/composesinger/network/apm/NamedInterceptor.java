/*
 * Base for interceptors that are equal when getName returns equal strings, so List.contains or
 * remove treats two instances with one name as the same.
 */
package com.zaltatro.composesinger.network.apm;

import okhttp3.Interceptor;

public abstract class NamedInterceptor implements Interceptor {

    public abstract String getName();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NamedInterceptor)) {
            return false;
        }
        NamedInterceptor o = (NamedInterceptor) obj;
        return this.getName().equals(o.getName());
    }
}

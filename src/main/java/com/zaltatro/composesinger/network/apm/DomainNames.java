/*
 * Static version of the interceptor's header rule: null when Domain-Name is absent, its value when
 * present once, IllegalArgumentException when repeated; LoginStatusInterceptor uses it to pick
 * per-domain error codes.
 */
package com.zaltatro.composesinger.network.apm;

import okhttp3.Request;

import java.util.List;

public final class DomainNames {
    public static final String getDomainName(Request request) {
        List<String> list = request.headers("Domain-Name");
        if (list != null) {
            if (list.size() != 0) {
                boolean multiple = false;
                if (list.size() > 1) {
                    multiple = true;
                }
                if (!multiple) {
                    return request.header("Domain-Name");
                }
                throw new IllegalArgumentException("Only one Domain-Name in the headers");
            }
        }
        return null;
    }
}

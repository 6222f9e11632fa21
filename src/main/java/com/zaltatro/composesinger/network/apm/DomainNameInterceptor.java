/*
 * Rewrites the scheme, host and leading path of a request that carries a Domain-Name header, using
 * the map from header value to base URL given to the constructor. intercept gets the header
 * through getDomainName and looks up the base URL. If the base parses, it rebuilds the request URL
 * with the base's path segments placed before the request's own, drops the header and forwards the
 * new request. Requests with no header, an unmapped name or a base that does not parse go on
 * unchanged.
 */
package com.zaltatro.composesinger.network.apm;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DomainNameInterceptor implements Interceptor {

    /**
     * The caller's map is kept by reference and read on each request, so later changes to it apply
     * to later calls.
     */
    private Map<String, String> domainMap;

    public DomainNameInterceptor(Map<String, String> domainMap) {
        this.domainMap = domainMap;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String domainName = getDomainName(oldRequest);
        if (!TextUtils.isEmpty(domainName)) {
            String newDomain = domainMap.get(domainName);
            if (!TextUtils.isEmpty(newDomain)) {
                HttpUrl newUrl = HttpUrl.parse(newDomain);
                if (newUrl != null) {
                    // Either list may hold empty segments, for example from a trailing slash; the
                    // loops below skip them.
                    List<String> newUrlList = newUrl.pathSegments();
                    List<String> oldUrlList = oldRequest.url().pathSegments();

                    // Query and fragment of the original URL carry over; only scheme and host come
                    // from the base.
                    HttpUrl.Builder builder = oldRequest.url()
                            .newBuilder()
                            .scheme(newUrl.scheme())
                            .host(newUrl.host());
                    // Example: a base path /api/ (segments api and an empty one) and a request
                    // path /v1/list give api/v1/list/, and the last slash is then cut to
                    // api/v1/list.
                    StringBuilder pathBuilder = new StringBuilder();
                    if (!newUrlList.isEmpty()) {
                        // 先追加新域名的path部分
                        for (int i = 0; i < newUrlList.size(); i++) {
                            if (!newUrlList.get(i).isEmpty()) {  // 判断不为空
                                pathBuilder.append(newUrlList.get(i));
                                pathBuilder.append("/");
                            }
                        }

                        //追加上 源url的path部分
                        for (int i = 0; i < oldUrlList.size(); i++) {
                            if (!oldUrlList.get(i).isEmpty()) { // 判断不为空
                                pathBuilder.append(oldUrlList.get(i));
                                pathBuilder.append("/");
                            }
                        }
                        // Removes one segment from the front for each old segment, counting empty
                        // ones, so the builder's path is cleared before the joined path is added.
                        for (int i = 0; i < oldUrlList.size(); i++) {
                            // 删除之前的path
                            builder.removePathSegment(0);
                        }
                        //去掉多余的"/"
                        pathBuilder.deleteCharAt(pathBuilder.length() - 1);
                    }
                    // 设置新的path
                    HttpUrl newFullUrl = builder.addPathSegments(pathBuilder.toString()).build();
                    // The header is removed so later interceptors and the server never see the
                    // routing name.
                    Request newRequest = oldRequest.newBuilder()
                            .url(newFullUrl).removeHeader("Domain-Name")
                            .build();
                    return chain.proceed(newRequest);
                }
            }
        }
        return chain.proceed(oldRequest);
    }

    /**
     * Returns null with no header and the value when it appears once. It throws
     * IllegalArgumentException when the header is repeated, and that exception propagates out of
     * intercept.
     */
    private String getDomainName(Request request) {
        List<String> header = request.headers("Domain-Name");
        String value;
        if (header == null || header.size() == 0) {
            return null;
        } else if (header.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        } else {
            value = request.header("Domain-Name");
        }
        return value;
    }
}

/*
 * Read-only view of one request for senders to consume: URL, "GET" or "POST" type, tag, Apache
 * headers, query string and POST entity.
 */
package com.zaltatro.common.network.protocol;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * One request: its address, method, headers, query parameters and POST body.
 */
public interface RequestPackage {

    String getUrl();

    /**
     * "GET" or "POST"
     */
    String getRequestType();

    String getRequestTag();

    Header[] getHttpHeaders();

    String getRequestParams();

    HttpEntity getPostRequestEntity();
}

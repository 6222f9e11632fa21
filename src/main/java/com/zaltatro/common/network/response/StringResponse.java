/*
 * Holds a response body decoded as UTF-8 text, for subclasses to parse.
 */
package com.zaltatro.common.network.response;

import java.nio.charset.StandardCharsets;

/**
 * A response read as text; subclasses parse responseString.
 */
public class StringResponse<T> {

    protected String responseString;

    public void setResponseData(byte[] data) {
        // Null data leaves responseString null rather than empty; malformed UTF-8 bytes become
        // replacement characters instead of throwing.
        responseString = data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}

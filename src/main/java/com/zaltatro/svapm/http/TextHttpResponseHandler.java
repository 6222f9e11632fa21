/*
 * HttpUtil.syncPost calls exactly one of these per request, on the caller's thread, before it
 * returns.
 */
package com.zaltatro.svapm.http;

import org.apache.http.Header;

/**
 * Receives the body of a request as text.
 */
public abstract class TextHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable error);
}

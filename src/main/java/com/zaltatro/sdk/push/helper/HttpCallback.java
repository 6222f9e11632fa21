/*
 * Receives a request's outcome: response text, or failure code and message.
 */
package com.zaltatro.sdk.push.helper;

public interface HttpCallback {
    public void onSuccess(String response);
    public void onFail(Integer code, String msg) ;
}
